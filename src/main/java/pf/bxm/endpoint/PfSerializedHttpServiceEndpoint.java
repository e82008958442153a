/*
 * Servlet that answers HTTP requests whose body is a serialized object, sitting between the
 * servlet container and the application container. init takes the container from the
 * servlet-context attribute "framework-instance" and prepares the header class, the request and
 * response resolvers and an optional interceptor. service reads the body through the request
 * resolver, stamps it with container data, runs it through ServiceExecutor and builds an OK or
 * error response. Its finally block always writes that response through the response resolver
 * unless a ThreadDeath was caught, and then calls afterCompletion and clears the application's
 * dirty state.
 */
package pf.bxm.endpoint;

import bxm.common.util.StringUtils;
import bxm.container.ApplicationContainer;
import bxm.container.ServiceExecutor;
import bxm.request.ContextHeader;
import bxm.request.DefaultSystemHeader;
import bxm.request.EndpointResult;
import bxm.request.RequestInterceptor;
import bxm.request.RequestResolver;
import bxm.request.RequestTrace;
import bxm.request.ResolvedRequest;
import bxm.request.ResolvedResponse;
import bxm.request.ResponseResolver;
import bxm.request.SerializedRequestResolver;
import bxm.request.SerializedResponseResolver;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet endpoint that serves serialized-object requests.<br/>
 */
public class PfSerializedHttpServiceEndpoint extends HttpServlet {

	private static final long serialVersionUID = 2999287693707296436L;

	/** default logger */
	private Logger logger = LoggerFactory.getLogger(PfSerializedHttpServiceEndpoint.class);

	/** container reference from the servlet context */
	private ApplicationContainer container;
	/** request, response header class of container */
	private Class<?> headerClass = DefaultSystemHeader.class;



	/**
	 * Stay null unless init loads the class from an init parameter or the container.
	 */
	private Class<?> requestResolverClass;
	private Class<?> responseResolverClass;
	private Class<?> requestInterceptorClass;

	/**
	 * Built once in init and shared by every request thread; the serialized resolvers are the
	 * defaults when no class name is configured.
	 */
	private RequestResolver requestResolver;
	private ResponseResolver responseResolver;
	/**
	 * Null when the container names no interceptor class; service checks for null before each of
	 * the three callbacks.
	 */
	private RequestInterceptor requestInterceptor;


	@Override
	public void init() throws ServletException {
		// Keeps the GenericServlet setup so that getServletConfig and getServletContext work
		// below.
		super.init();

		// If the attribute is missing, container is null and the next call inside the try throws,
		// so the catch logs it and the check below logs again.
		container = (ApplicationContainer)getServletContext().getAttribute("framework-instance");

		try {
			// If loading fails, headerClass keeps its DefaultSystemHeader default, but the
			// remaining steps of this try are skipped.
			headerClass = Thread.currentThread().getContextClassLoader().loadClass(container.getRequestHeaderClassName());

			String requestResolverClassName = getServletConfig().getInitParameter("request-resolver-classname");
			logger.debug("requestResolverClassName param  = [{}]", requestResolverClassName);
			// A blank or missing parameter selects the stock resolver; a named class needs a
			// public no-argument constructor for newInstance.
			if(StringUtils.hasText(requestResolverClassName)) {
				requestResolverClass = Thread.currentThread().getContextClassLoader().loadClass(requestResolverClassName);
				requestResolver = (RequestResolver)requestResolverClass.newInstance();
			}
			else
				requestResolver = new SerializedRequestResolver();

			String responseResolverClassName = getServletConfig().getInitParameter("response-resolver-classname");
			logger.debug("responseResolverClassName param  = [{}]", responseResolverClassName);			
			if(StringUtils.hasText(responseResolverClassName)) {
				responseResolverClass = Thread.currentThread().getContextClassLoader().loadClass(responseResolverClassName);
				responseResolver = (ResponseResolver)responseResolverClass.newInstance();
			}
			else
				responseResolver = new SerializedResponseResolver();


			// The interceptor is optional and is named by the container, not by the servlet
			// config.
			if(StringUtils.hasText(container.getRequestInterceptorClassName())){
				requestInterceptorClass = Thread.currentThread().getContextClassLoader().loadClass(container.getRequestInterceptorClassName());
				requestInterceptor = (RequestInterceptor)requestInterceptorClass.newInstance();
			}

		}
		catch(Throwable e) {
			// Any Throwable is only logged, so init still finishes, and a resolver after the
			// failing step stays null.
			getServletContext().log("framework instance preparation is failed.", e);
			logger.warn("framework instance preparation is failed.", e);
		}

		if(container == null) {
			getServletContext().log("framework instance preparation is failed.");
			logger.warn("framework instance preparation is failed.");
		}		
	}

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Taken before parsing, so it serves both as the request time and as the start of the
		// elapsed-time measure.
		long now = System.currentTimeMillis();
		ResolvedResponse resolvedResponse = null;
		ResolvedRequest resolvedRequest = null;
		Object result = null;
		// Set only for ThreadDeath, so the finally block writes nothing.
		boolean skipResponse = false;
		Throwable error = null;


		try {

			resolvedRequest = requestResolver.resolveSerializedObjectRequest(headerClass, request.getInputStream(), container, request.getRemoteAddr());

			// A locale sent in the message wins; otherwise the servlet request's locale, from
			// Accept-Language or the server default, is used.
			if(resolvedRequest.header.getLocale() == null) {
				resolvedRequest.header.setLocale(request.getLocale());
			}

			resolvedRequest.nodeName = container.getNodeName();
			resolvedRequest.containerName = container.getContainerName();
			resolvedRequest.contextName = container.getContextName();
			resolvedRequest.requestTime = now;

			// preProcess sees the request only after the container stamps are set.
			if(requestInterceptor != null) requestInterceptor.preProcess(resolvedRequest);


			result = ServiceExecutor.execute(container, resolvedRequest);

			// The response keeps the request's header and message type, so the reply matches the
			// incoming format.
			resolvedResponse = new ResolvedResponse(resolvedRequest.header, result, EndpointResult.RETURN_OK, resolvedRequest.messageType);

			if(requestInterceptor != null) requestInterceptor.postProcess(resolvedRequest, resolvedResponse);

		} catch(Throwable th) {

			logger.error("service for request [{}] is failed.", new Object[]{request, th});
			error = th;

			// Prefer the request's own header; if parsing failed, resolvedRequest is null and a
			// fresh headerClass instance is made instead, with DefaultSystemHeader as the last
			// resort.
			Object o = (resolvedRequest != null && resolvedRequest.header != null ? resolvedRequest.header : null);
			try { if(o == null) o = (ContextHeader)headerClass.newInstance(); } catch(Throwable e) { }
			if(o == null) o = new DefaultSystemHeader();

			// RuntimeException and Error map to a platform error and checked exceptions to a
			// service error, both with the CHAR message type.
			if(th instanceof RuntimeException || th instanceof Error)
				resolvedResponse = new ResolvedResponse((ContextHeader)o, result, EndpointResult.RETURN_PLATFORM_ERROR, th, RequestTrace.MessageType.CHAR);
			else
				resolvedResponse = new ResolvedResponse((ContextHeader)o, result, EndpointResult.RETURN_SERVICE_ERROR, th, RequestTrace.MessageType.CHAR);

			resolvedResponse.nodeName = container.getNodeName();
			resolvedResponse.containerName = container.getContainerName();
			resolvedResponse.contextName = container.getContextName();


			// ThreadDeath is rethrown so the thread can stop.
			if(th instanceof ThreadDeath) {
				skipResponse = true;

				throw (ThreadDeath)th;
			}

			// Ends the catch path; the finally block still sends the error response built above.
			return;
		} finally {
			// The elapsed time is set on whichever response exists, so it covers parsing,
			// execution and error handling.
			long elapsedTime = System.currentTimeMillis()-now;
			resolvedResponse.elapsedTime = elapsedTime;

			logger.debug("service for request [{}] is ended. [{}]", request, elapsedTime);
			if(skipResponse) return;


			try {

				// afterCompletion runs only after a successful write; error is null on the normal
				// path.
				responseResolver.resolveSerializedObjectResponse(resolvedRequest, resolvedResponse, response.getOutputStream());
				if(requestInterceptor != null) requestInterceptor.afterCompletion(resolvedRequest, resolvedResponse, error);

			} catch(Exception e) {
				logger.error("build service response stream failed.", e);

				// The fallback always uses a fresh header and null data, and keeps the request's
				// message type when the request was parsed, or SERIALIZED_OBJ when it was not.
				Object o = null;
				try { o = (ContextHeader)headerClass.newInstance(); } catch(Throwable e1) {  }
				if(o == null) o = new DefaultSystemHeader();
				resolvedResponse = new ResolvedResponse((ContextHeader)o, null, EndpointResult.RETURN_PLATFORM_ERROR, e, (resolvedRequest != null ? resolvedRequest.messageType : RequestTrace.MessageType.SERIALIZED_OBJ));



				// A second write failure is only logged, so service returns without raising it.
				try {
					responseResolver.resolveSerializedObjectResponse(resolvedRequest, resolvedResponse, response.getOutputStream());					
				} catch(Exception ne) {
					logger.error("build service response stream failed.", ne);
				}


			}


			// Runs after the response is written, on each path that reaches here, but only when
			// the request named a resolved application.
			if(resolvedRequest != null && resolvedRequest.application != null) {
				resolvedRequest.application.dirtyClear();
			}
		}
	}
}
