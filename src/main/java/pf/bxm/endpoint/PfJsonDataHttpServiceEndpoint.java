/*
 * Serves each HTTP call through the framework container, taking either a JSON body or a multipart
 * form whose fields are regrouped into a header/input JSON object and whose file part is kept in a
 * thread slot. init() loads the header, resolver, interceptor and trace classes the container
 * names and makes one instance of each, shared by every request. service() resolves the request,
 * runs the interceptor hooks around ServiceExecutor.execute, maps any throwable to an error
 * response, and can copy raw request and response bytes for image logging. Thread slots set during
 * the call are cleared in finally before the response is written.
 */
package pf.bxm.endpoint;

import bxm.common.util.StringUtils;
import bxm.container.ApplicationContainer;
import bxm.container.ServiceExecutor;
import bxm.request.CannotCreateImageLoggingException;
import bxm.request.ContextHeader;
import bxm.request.DefaultSystemHeader;
import bxm.request.EndpointResult;
import bxm.request.InvalidRequestMessageException;
import bxm.request.JsonMessageResolver;
import bxm.request.RequestInterceptor;
import bxm.request.RequestResolver;
import bxm.request.RequestTrace;
import bxm.request.ResolvedRequest;
import bxm.request.ResolvedResponse;
import bxm.request.ResponseResolver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

import pf.bxm.config.PfBxmContext;
import pf.bxm.config.PfXSSRequestWrapper;
import pf.bxm.config.SsoConfiguration;
import pf.bxm.request.PfSystemHeader;

public class PfJsonDataHttpServiceEndpoint extends HttpServlet {

	private static final long serialVersionUID = 7779227680619593019L;

	private final Logger logger = LoggerFactory.getLogger(PfJsonDataHttpServiceEndpoint.class);

	private ApplicationContainer container;						//		BXM Container 영역
	/**
	 * Loaded in init(); service() also instantiates it to build an error header when the request
	 * never resolved.
	 */
	private Class<?> headerClass;
	private Class<?> requestResolverClass;
	private Class<?> responseResolverClass;
	private Class<?> requestInterceptorClass;
	private Class<?> requestTraceClass;
	private RequestResolver requestResolver;
	private ResponseResolver responseResolver;
	private RequestInterceptor requestInterceptor;
	private RequestTrace requestTrace;
	private ObjectMapper containerMapper;

	/**
	 * Carries the multipart form fields, as JSON text, to code on the same thread; set only for
	 * multipart requests and removed in service()'s finally block.
	 */
	public static final ThreadLocal<String> uploadParameter = new ThreadLocal<String>();
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.GenericServlet#init()
	 */
	@Override
	public void init() throws ServletException {
		super.init();
		// The container comes from the servlet context attribute "framework-instance"; if it is
		// absent, the first getter call below throws NullPointerException, which the catch logs,
		// and the null check afterwards logs again.
		this.container = (ApplicationContainer) this.getServletContext().getAttribute("framework-instance");
		try {
			// Each class is loaded through the thread's context class loader and created with its
			// no-argument constructor; a missing class or constructor throws and ends setup at
			// that point.
			this.headerClass = Thread.currentThread().getContextClassLoader().loadClass(this.container.getRequestHeaderClassName());
			this.requestResolverClass = Thread.currentThread().getContextClassLoader().loadClass(this.container.getRequestResolverClassName());
			this.requestResolver = (RequestResolver) this.requestResolverClass.newInstance();
			this.responseResolverClass = Thread.currentThread().getContextClassLoader().loadClass(this.container.getResponseResolverClassName());
			this.responseResolver = (ResponseResolver) this.responseResolverClass.newInstance();
			// The resolver gets the header field properties only once, because this single
			// instance serves every request.
			this.responseResolver.setHeaderFieldProperties(this.container.getHeaderFieldProperties());

			// The interceptor is optional: with no class name it stays null and service() skips
			// all three of its hooks.
			if (StringUtils.hasText(this.container.getRequestInterceptorClassName())) {
				this.requestInterceptorClass = Thread.currentThread().getContextClassLoader().loadClass(this.container.getRequestInterceptorClassName());
				this.requestInterceptor = (RequestInterceptor) this.requestInterceptorClass.newInstance();
			}

			this.requestTraceClass = Thread.currentThread().getContextClassLoader().loadClass(this.container.getRequestTraceClassName());
			this.requestTrace = (RequestTrace) this.requestTraceClass.newInstance();

			this.containerMapper = new ObjectMapper();
			this.containerMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
		} catch (Throwable e) {
			// Any failure is only logged, so init() still returns normally and the servlet keeps
			// whichever fields were set before the failure.
			this.getServletContext().log("framework instance preparation is failed.", e);
			this.logger.warn("framework instance preparation is failed.", e);
		}

		// A missing container attribute gets its own log line besides the exception already logged
		// above.
		if (this.container == null) {
			this.getServletContext().log("framework instance preparation is failed.");
			this.logger.warn("framework instance preparation is failed.");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Starts as the raw request and is replaced by a wrapper for multipart requests; every
		// later read goes through this variable.
		HttpServletRequest delRequest = request;
		
		// Start time, used for requestTime and later for elapsedTime in the finally block.
		final long now = System.currentTimeMillis();
		ResolvedResponse resolvedResponse = null;
		ResolvedRequest resolvedRequest = null;
		Object result = null;
		// Set only in the ThreadDeath case, so that finally closes the output stream without
		// writing a response.
		boolean skipResponse = false;

		Throwable error = null;
		
		JSONObject param = null;
		
		// A new resolver is created on each call only to test whether the request is multipart.
		boolean isMultipart = new CommonsMultipartResolver().isMultipart(request);
		//		파일 업로드
		if(isMultipart){
			try {
				@SuppressWarnings("unchecked")
				List<FileItem> multiparts = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
				MultipartFile file = null;
				param = new JSONObject();
				JSONObject header = new JSONObject();
				JSONObject input = new JSONObject();
				JSONObject commonHeader = new JSONObject();
				for (FileItem item : multiparts) {
					if (!item.isFormField()) {
						file = new CommonsMultipartFile(item);
						// With several file parts, each one overwrites the thread slot, so only
						// the last stays visible.
						PfBxmContext.uploadFile.set(file);
						logger.debug("@ Bxm file Upload Infor . file Name ::: {}", file.getName());
						logger.debug("@ Bxm file Upload Infor . file isEmpty ::: {}", file.isEmpty());
						logger.debug("@ Bxm file Upload Infor . file size ::: {}", file.getSize());
						logger.debug("@ Bxm file Upload Infor . file original file name ::: {}", file.getOriginalFilename());
					} else {
						logger.debug("item.getFieldName()========= {}", item.getFieldName());
						// item.getName() will return null; for input other than files
						if ("application".equals(item.getFieldName()) || "service".equals(item.getFieldName()) || "operation".equals(item.getFieldName())) { // Header
							header.put(item.getFieldName(), item.getString());
						}else if("loginTntInstId".equals(item.getFieldName()) || "motherTntInstId".equals(item.getFieldName())
								|| "lastModifier".equals(item.getFieldName())   ){
							commonHeader.put(item.getFieldName(), item.getString());
						}
						else {
							input.put(item.getFieldName(), item.getString());
						}
					}
					// These puts run for every item, so after the last item param holds all fields
					// gathered; with no parts at all they never run and param stays empty.
					input.put("commonHeader", commonHeader);
					param.put("header", header);
					param.put("input", input);
				}

				logger.debug("@@@@@@@@ BXM Upload File Parameter ========" + param.toString());
				uploadParameter.set(param.toString());
			} catch (Throwable t) {
				// A failed parse only prints its stack trace; uploadParameter stays unset and the
				// request still goes on to JSON resolution below.
				t.printStackTrace();
			}
			delRequest = new PfXSSRequestWrapper(request);
		}

		// Set before the try so downstream code on this thread can write to the response; removed
		// in finally.
		PfBxmContext.response.set(response);
		
		// Created only when image logging is on; otherwise it stays null and every use below is
		// guarded by the same flag.
		final ByteArrayOutputStream requestImageBuffer = this.container.isImageLogging() ? new ByteArrayOutputStream() : null;

		try {
			// Creates a session if the request has none yet.
			delRequest.getSession(true);
			final InputStream rawStream = delRequest.getInputStream();
			// With image logging on, each byte the resolver reads is also copied into
			// requestImageBuffer; the -1 end marker is not copied.
			final InputStream inputStream = (!this.container.isImageLogging()) ? rawStream : new InputStream() {
				@Override
				public int read() throws IOException {
					final int c = rawStream.read();
					if (c > -1)
						requestImageBuffer.write(c);
					return c;
				}
			};

			// A configured resolver that does not implement JsonMessageResolver fails here with
			// ClassCastException, which the catch reports as a platform error.
			resolvedRequest = ((JsonMessageResolver) this.requestResolver).resolveJsonRequest(this.headerClass, inputStream, this.container, delRequest.getRemoteAddr());
			
			 logger.debug("current request trace {}/{}/{}/{}/{}", new Object[]{delRequest.getRemoteAddr(), resolvedRequest.header.getUuid(),
	                  resolvedRequest.header.getApplication(), resolvedRequest.header.getService(), resolvedRequest.header.getOperation()});                        
			// The client's request locale is used only when the message header carried none.
			if (resolvedRequest.header.getLocale() == null)
				resolvedRequest.header.setLocale(delRequest.getLocale());
			resolvedRequest.nodeName = this.container.getNodeName();
			resolvedRequest.containerName = this.container.getContainerName();
			resolvedRequest.contextName = this.container.getContextName();

			resolvedRequest.requestTime = now;
			
			// log request image data

			if (this.container.isImageLogging() && requestTrace != null) {
				// A false result from storing the request image aborts the request, and that
				// exception type later stops the response image from being traced.
				if (!requestTrace.traceRequestMessage(this.container.getDataSoruce(), resolvedRequest, requestImageBuffer.toByteArray()))
					throw new CannotCreateImageLoggingException("Invalid request");
			}
			// check request.

			if (this.requestInterceptor != null) {
				this.requestInterceptor.preProcess(resolvedRequest);
			}

			Map<String, List<String>> byPassServiceList = new HashMap<String, List<String>>();
			List<String> byPassOperationList = null;
			
			//PublishService List add BXM Operation
			byPassOperationList = new ArrayList<String>();
			byPassOperationList.add("updatePublishState");
			byPassOperationList.add("updatePublishResult");
			byPassServiceList.put("PublishService", byPassOperationList);
			
			//ProjectMasterService List add BXM Operation
			byPassOperationList = new ArrayList<String>();
			byPassOperationList.add("queryListProjectMaster");
			byPassOperationList.add("updateProjectMasterRelChngReqNo");
			byPassServiceList.put("ProjectMasterService", byPassOperationList);
			
			List<String> opList = byPassServiceList.get(resolvedRequest.header.getService());
			
			((PfSystemHeader)resolvedRequest.header).setUserId(SsoConfiguration.getSsoId(delRequest));
			
			// Runs the service named in the header; its return value becomes the response body
			// with RETURN_OK.
			result = ServiceExecutor.execute(this.container, resolvedRequest);

			// Built only after execution succeeds, so postProcess sees a normal response; a
			// failure jumps to the catch and postProcess is skipped.
			resolvedResponse = new ResolvedResponse(resolvedRequest.header, result, EndpointResult.RETURN_OK, resolvedRequest.messageType);

			if (this.requestInterceptor != null) {
				this.requestInterceptor.postProcess(resolvedRequest, resolvedResponse);
			}
		} catch (Throwable t) {
t.printStackTrace();

			// Failures from any step above, from resolution through postProcess and including
			// Errors, land here.
			this.logger.error("service for request [{}] is failed.", new Object[] { delRequest, t });

			error = t;

			// Prefers the resolved header so the error response keeps the request's identity;
			// otherwise tries a fresh instance of the configured header class, then falls back to
			// DefaultSystemHeader.
			Object header = ((resolvedRequest != null) && (resolvedRequest.header != null)) ? resolvedRequest.header : null;

			try {
				if (header == null)
					header = (ContextHeader) this.headerClass.newInstance();
			} catch (Throwable thr) {

			}

			if (header == null)
				header = new DefaultSystemHeader();

			// RuntimeException and Error count as platform errors, checked exceptions as service
			// errors. Example: a NullPointerException gives RETURN_PLATFORM_ERROR, an IOException
			// gives RETURN_SERVICE_ERROR; result is whatever execute returned, or null.
			if ((t instanceof RuntimeException) || (t instanceof Error)) {
				resolvedResponse = new ResolvedResponse((ContextHeader) header, result, EndpointResult.RETURN_PLATFORM_ERROR, t, RequestTrace.MessageType.CHAR);
			} else {
				resolvedResponse = new ResolvedResponse((ContextHeader) header, result, EndpointResult.RETURN_SERVICE_ERROR, t, RequestTrace.MessageType.CHAR);
			}

			resolvedResponse.nodeName = this.container.getNodeName();
			resolvedResponse.containerName = this.container.getContainerName();
			resolvedResponse.contextName = this.container.getContextName();

			// A malformed request message is answered with a redirect to the root path instead of
			// an error body; the finally block still runs after this return.
			if (t instanceof InvalidRequestMessageException) {
				response.sendRedirect("/");
				return;
			}

			if (t instanceof ThreadDeath) {
				// skipResponse makes the finally block close the output stream and return without
				// writing a response.
				skipResponse = true;
				throw (ThreadDeath) t;
			}
		} finally {
			// Thread slots are cleared first, since a pooled server thread would otherwise carry
			// this request's response, file and parameters into the next request.
			PfBxmContext.response.remove();
			PfBxmContext.uploadFile.remove();
			uploadParameter.remove();
			// Elapsed time covers parsing, execution and error handling, but not the writing of
			// the response.
			final long elapsedTime = System.currentTimeMillis() - now;
			resolvedResponse.elapsedTime = elapsedTime;

			this.logger.debug("service for request [{}] is ended. [{}].", delRequest, Long.valueOf(elapsedTime));

			final ByteArrayOutputStream responseImageBuffer = this.container.isImageLogging() ? new ByteArrayOutputStream() : null;

			final OutputStream rawStream = response.getOutputStream();
			// Mirrors the request side: with image logging on, each written byte goes to the
			// client and into responseImageBuffer.
			final OutputStream outputStream = (!this.container.isImageLogging()) ? rawStream : new OutputStream() {
				@Override
				public void write(int b) throws IOException {
					rawStream.write(b);
					responseImageBuffer.write(b);
				}
			};

			if (skipResponse) {
				try {
					outputStream.close();
				} catch (Exception ex) {
					;
				}
				return;
			}

			// When resolution itself failed, resolvedRequest is still null when it is passed to
			// the response resolver here.
			try {
				((JsonMessageResolver) this.responseResolver).resolveJsonResponse(resolvedRequest, resolvedResponse, outputStream);

				if (this.container.isImageLogging() && requestTrace != null) {
					// The response image is skipped when storing the request image failed, so a
					// response is not traced without its request.
					if ((error == null) || (!(error instanceof CannotCreateImageLoggingException)))
						requestTrace.traceResponseMessage(this.container.getDataSoruce(), resolvedRequest, resolvedResponse, responseImageBuffer.toByteArray());
				}
				if (this.requestInterceptor != null) {
					// Receives the original error, or null when the call succeeded.
					this.requestInterceptor.afterCompletion(resolvedRequest, resolvedResponse, error);
				}
			} catch (Exception ex) {
				// If writing or tracing fails, a second attempt writes a bare platform-error
				// response with a fresh header and no result; bytes already written stay in the
				// stream and the image buffer, and a second failure is only logged.
				this.logger.error("build service response stream failed.", ex);

				Object header = null;

				try {
					header = (ContextHeader) this.headerClass.newInstance();
				} catch (Throwable thr) {
					;
				}
				if (header == null)
					header = new DefaultSystemHeader();

				resolvedResponse = new ResolvedResponse((ContextHeader) header, null, EndpointResult.RETURN_PLATFORM_ERROR, RequestTrace.MessageType.CHAR);
				try {
					((JsonMessageResolver) this.responseResolver).resolveJsonResponse(resolvedRequest, resolvedResponse, outputStream);

					if (this.container.isImageLogging() && requestTrace != null) {
						requestTrace.traceResponseMessage(this.container.getDataSoruce(), resolvedRequest, resolvedResponse, responseImageBuffer.toByteArray());
					}
				} catch (Exception e) {
					this.logger.error("build service response stream failed.", e);
				}
			}
		}

	}

}
