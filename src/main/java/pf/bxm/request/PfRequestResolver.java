package pf.bxm.request;

import bxm.app.Application;
import bxm.common.util.StringUtils;
import bxm.common.util.SystemUtils;
import bxm.container.ApplicationContainer;
import bxm.request.ContextHeader;
import bxm.request.DefaultXmlRequestResolver;
import bxm.request.FixedLengthDataRequestResolver;
import bxm.request.InvalidRequestMessageException;
import bxm.request.JsonMessageResolver;
import bxm.request.RequestResolver;
import bxm.request.RequestTrace;
import bxm.request.ResolvedRequest;
import bxm.request.ResolvedResponse;
import bxm.request.SerializedRequestResolver;
import bxm.service.Service;
import bxm.service.ServiceOperation;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML, fixed-length and serialized requests are delegated to the framework's resolvers. JSON
 * requests are parsed here, and JSON responses are not supported.
 */
public class PfRequestResolver implements RequestResolver, JsonMessageResolver {

    /**
     * logging
     */
    private Logger logger = LoggerFactory.getLogger(PfRequestResolver.class);


    /**
     * fixed length data request resolver
     */
    private RequestResolver fixedLengthDataRequestResolver = new FixedLengthDataRequestResolver();

    /**
     * serialized data request resolver
     */
    private RequestResolver serializedDataRequestResolver = new SerializedRequestResolver();

    /**
     * xml data request resolver
     */
    private RequestResolver xmlDataRequestResolver = new DefaultXmlRequestResolver();

    /**
     * json mapper used to parse the request envelope
     */
    private ObjectMapper containerMapper;


    public PfRequestResolver() {

        // This mapper reads only the envelope and header. Request data is bound later with the
        // application's own mapper.
        this.containerMapper = new ObjectMapper();
        containerMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
    }


	/**
	 * resolve http xml request from inputstream
	 * @param headerClass request header class
	 * @param inStream inputstream from client
	 * @param charSet char encoding
	 * @param container container instance
	 * @param remoteAddr remote(client) address
	 * @return resolved request object
	 * @throws Exception error
	 */
    @SuppressWarnings("rawtypes")
    @Override
    public ResolvedRequest resolveXmlRequest(Class<?> headerclass, InputStream inStream, String charSet, ApplicationContainer container, String remoteAddr) throws Exception {
        return xmlDataRequestResolver.resolveXmlRequest(headerclass, inStream, charSet, container, remoteAddr);
    }


	/**
	 * resolve http fld request from inputstream
	 * @param headerClass request header class
	 * @param inStream inputstream from client
	 * @param charSet char encoding
	 * @param container container instance
	 * @param remoteAddr remote(client) address
	 * @return resolved request object
	 * @throws Exception error
	 */
    @SuppressWarnings("rawtypes")
    @Override
    public ResolvedRequest resolveFldRequest(Class<?> headerclass, InputStream inStream, String charSet, ApplicationContainer container, String remoteAddr) throws Exception {
        return fixedLengthDataRequestResolver.resolveFldRequest(headerclass, inStream, charSet, container, remoteAddr);
    }


	/**
	 * resolve http serialized request from inputstream
	 * @param headerClass request header class
	 * @param inStream inputstream from client
	 * @param container container instance
	 * @param remoteAddr remote(client) address
	 * @return resolved request object
	 * @throws Exception
	 */
    @SuppressWarnings("rawtypes")
    @Override
    public ResolvedRequest resolveSerializedObjectRequest(Class<?> headerclass, InputStream inStream, ApplicationContainer container, String remoteAddr) throws Exception {
        return serializedDataRequestResolver.resolveSerializedObjectRequest(headerclass, inStream, container, remoteAddr);
    }
    
    
    
	/**
	 * resolve http json request from inputstream
	 * @param headerClass request header class
	 * @param inStream inputstream from client
	 * @param container container instance
	 * @param remoteAddr remote(client) address
	 * @return resolved request object
	 * @throws Exception
	 */	
	@Override
	public ResolvedRequest resolveJsonRequest(Class<?> headerClass,
			InputStream inStream, ApplicationContainer container,
			String remoteAddr) throws Exception 
	{		
		logger.debug("resolveJsonRequest start.");
		
		ContextHeader cheader = null;
		Application application = null;
		Service service = null;
		ServiceOperation operation = null;
		ClassLoader classLoader = null;
		Class<?> inputTypeClass = null;
		Object reqDataObj = null;		
		JsonParser parser = null;
		ObjectMapper dataMapper = null;
				
		try 
		{
			parser = containerMapper.getFactory().createParser(inStream);		
				
			// The body must open as an object whose first token is a field name, so an empty
			// object or a top-level array is rejected. Example: {"header":{...},"input":{...}}.
			if(parser.nextToken() != JsonToken.START_OBJECT || (parser.nextToken() != JsonToken.FIELD_NAME)) 
				throw new InvalidRequestMessageException("invalid request message. not started startobject");
			
			
			// the first nested object is the header, the following ones are request data
			for(boolean headerRead = false; parser.nextToken() != null; ) 
			{
				// Only tokens that open an object are handled; every other token is skipped.
				if(parser.getCurrentToken() != JsonToken.START_OBJECT)
					continue;
				
				if(headerRead == false) 
				{
					try 
					{
						// The header is bound with containerMapper, the codec of the parser it
						// created.
						cheader = (ContextHeader)parser.readValueAs(headerClass);
						
					} 
					catch(Throwable th) 
					{
						logger.debug(th.getMessage(), th);
						throw new InvalidRequestMessageException(th.getMessage(), th);
					}
					
					
					
					// A missing or blank uuid is replaced with a generated one.
					if(!StringUtils.hasText(cheader.getUuid())) cheader.setUuid(SystemUtils.generateGUID());
					
					cheader.setRemoteAddr(remoteAddr);
					logger.debug("request header [{}].", cheader);
					
					
					// The header selects the application, service and operation. The operation's
					// input type is then loaded through the application's class loader.
					application = container.lookupApplication(cheader.getApplication(), remoteAddr);
					service = application.lookupService(cheader.getService());
					logger.debug("operation list [{}].", service.getOperations());
					
					operation = service.lookupOperation(cheader.getOperation());
					classLoader = application.getClassLoaderRef().getClassLoader();
	        
					inputTypeClass = classLoader.loadClass(operation.getInputTypeName());
					
					// The data mapper is created once and cached on the application, and the
					// response side shares it. It ignores unknown properties, so extra fields in
					// request data do not fail binding.
					if((dataMapper = (ObjectMapper)application.getObjectMapper()) == null) 
					{
						
						dataMapper = new ObjectMapper();
						dataMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
						dataMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						
						application.setObjectMapper(dataMapper);						
					}
					
					headerRead = true;
					
				}
				else 
				{
					// From here on, objects are bound with the application's mapper instead of
					// containerMapper.
					parser.setCodec(dataMapper);
				
					try 
					{						
						// Each further object overwrites reqDataObj, so only the last data object
						// is kept.
						reqDataObj = parser.readValueAs(inputTypeClass);
					} 
					catch(Throwable th) 
					{
						logger.debug(th.getMessage(), th);
						throw new InvalidRequestMessageException(th.getMessage(), th);
					}
				}
			}	
			
			// Both a header and at least one data object are required.
			if(cheader == null || reqDataObj == null)
				throw new InvalidRequestMessageException("invalid request message. insufficient header or request data");
			
			
			return new ResolvedRequest(application,	service,	operation, cheader, reqDataObj,	RequestTrace.MessageType.CHAR);
			
		} 
		finally 
		{
			// The parser is always closed, and errors on close are ignored.
			if(parser != null) {try { parser.close(); } catch(IOException e) { } }
		}
	}

	
	/**
	 * json response is not supported by this resolver
	 */	
	@Override
	public void resolveJsonResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream) throws Exception {
		// Always throws, whatever the arguments.
		throw new IllegalAccessException("not supported");
		
	}

}
