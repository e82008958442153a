/*
 * Response resolver that hands XML, fixed-length and serialized responses to the stock resolvers
 * and writes JSON itself. The JSON reply is a single object with a "header" field, followed by a
 * data field when there is data to write. The header is written with this resolver's own mapper,
 * while the data uses the application's mapper, which is created on first use and kept on the
 * application. Reading JSON requests is rejected here.
 */
package pf.bxm.request;

import bxm.common.util.ClassUtils;
import bxm.container.ApplicationContainer;
import bxm.request.DefaultXmlResponseResolver;
import bxm.request.FixedLengthDataResponseResolver;
import bxm.request.JsonMessageResolver;
import bxm.request.ResolvedRequest;
import bxm.request.ResolvedResponse;
import bxm.request.ResponseResolver;
import bxm.request.SerializedResponseResolver;
import bxm.request.support.IOmmFieldType;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PfResponseResolver implements ResponseResolver, JsonMessageResolver {

    /**
     * logging
     */
    private Logger logger = LoggerFactory.getLogger(PfResponseResolver.class);


    /**
     * fixed length data response resolver
     */
    private ResponseResolver fixedLengthDataResponseResolver = new FixedLengthDataResponseResolver();

    /**
     * serialized data response resolver
     */
    private ResponseResolver serializedDataResponseResolver = new SerializedResponseResolver();

    /**
     * xml data response resolver
     */
    private ResponseResolver xmlDataResponseResolver = new DefaultXmlResponseResolver();

    /**
     * json mapper used to write the response envelope
     */
    private ObjectMapper containerMapper;



    public PfResponseResolver() {

        // Mapper for the envelope and header only; indented output makes the JSON multi-line.
        this.containerMapper = new ObjectMapper();
        containerMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
    }


	/**
	 * set response header field properties on all delegate resolvers
	 * @param props field properties
	 */
    @Override
    public void setHeaderFieldProperties(Map<String, IOmmFieldType> props) {
        // Header field properties go to all three delegates; the JSON writer below does not read
        // them.
        fixedLengthDataResponseResolver.setHeaderFieldProperties(props);
        serializedDataResponseResolver.setHeaderFieldProperties(props);
        xmlDataResponseResolver.setHeaderFieldProperties(props);
    }


    @Override
    public void resolveXmlResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream, String charSet) throws Exception {
        xmlDataResponseResolver.resolveXmlResponse(request, response, outStream, charSet);
    }

    @Override
    public void resolveFldResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream, String charSet) throws Exception {

        fixedLengthDataResponseResolver.resolveFldResponse(request, response, outStream, charSet);
    }

    @Override
    public void resolveSerializedObjectResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream) throws Exception {
        serializedDataResponseResolver.resolveSerializedObjectResponse(request, response, outStream);
    }

    @Override
    public ResolvedRequest resolveJsonRequest(Class<?> headerclass, InputStream inStream, ApplicationContainer container, String remoteAddr) throws Exception {
        // This class only writes JSON; any attempt to read a JSON request through it throws.
        throw new IllegalAccessException("not supported");

    }

    @Override
    public void resolveJsonResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream) throws Exception {
        logger.debug("response header [{}].", response.header);
        JsonGenerator generator = null;

        try {
            // The output is always UTF-8 whatever the request used, since this method takes no
            // charset.
            generator = containerMapper.getFactory().createGenerator(outStream, JsonEncoding.UTF8);

            generator.writeStartObject();
            // The header is written even for error responses, so the client always gets it.
            generator.writeObjectField("header", response.header);

            // With no request, application or data, as on the fallback error path, the reply has
            // the header only.
            if (request != null && request.application != null && response.responseData != null) {
                ObjectMapper dataMapper = null;
                // The mapper is stored on the application and is also looked up by the request
                // side, so whichever side creates it first decides its settings.
                if ((dataMapper = (ObjectMapper) request.application.getObjectMapper()) == null) {
                    dataMapper = new ObjectMapper();
                    dataMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
                    request.application.setObjectMapper(dataMapper);
                }

                logger.debug("response data [{}].", response.responseData);
                // Switches the codec so that the data, unlike the header, is serialized with the
                // application's mapper.
                generator.setCodec(dataMapper);
                // The data field's name comes from the data object's class through
                // ClassUtils.getShortName, so a client must key on that name rather than on a
                // fixed one.
                generator.writeObjectField(ClassUtils.getShortName(response.responseData.getClass()), response.responseData);
            }

            generator.writeEndObject();
        } finally {
            if (generator != null) {
                try {
                    // Closing the generator flushes the buffered JSON, and with Jackson's defaults
                    // it also closes the output stream; errors here are ignored.
                    generator.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
