/* Stand-in for BXM's response resolver type (BXM is not served by any registry): the XML and fixed-length formats are BXM's own and are not rebuilt here. */
package bxm.request;

import bxm.request.support.IOmmFieldType;

import java.io.OutputStream;
import java.util.Map;

public interface ResponseResolver {

	/** layouts of header fields serve the fixed-length and XML formats, which are not rebuilt here */
	default void setHeaderFieldProperties(Map<String, IOmmFieldType> props) {
	}

	default void resolveXmlResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream, String charSet) throws Exception {
		throw new UnsupportedOperationException("the XML format is BXM's own and is not rebuilt in the BXM stand-in");
	}

	default void resolveFldResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream, String charSet) throws Exception {
		throw new UnsupportedOperationException("the fixed-length format is BXM's own and is not rebuilt in the BXM stand-in");
	}

	default void resolveSerializedObjectResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream) throws Exception {
		throw new UnsupportedOperationException("serialized objects are written by SerializedResponseResolver");
	}
}
