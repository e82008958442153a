/* Stand-in for BXM's request resolver type (BXM is not served by any registry): the XML and fixed-length formats are BXM's own and are not rebuilt here. */
package bxm.request;

import bxm.container.ApplicationContainer;

import java.io.InputStream;

public interface RequestResolver {

	default ResolvedRequest resolveXmlRequest(Class<?> headerClass, InputStream inStream, String charSet, ApplicationContainer container, String remoteAddr) throws Exception {
		throw new UnsupportedOperationException("the XML format is BXM's own and is not rebuilt in the BXM stand-in");
	}

	default ResolvedRequest resolveFldRequest(Class<?> headerClass, InputStream inStream, String charSet, ApplicationContainer container, String remoteAddr) throws Exception {
		throw new UnsupportedOperationException("the fixed-length format is BXM's own and is not rebuilt in the BXM stand-in");
	}

	default ResolvedRequest resolveSerializedObjectRequest(Class<?> headerClass, InputStream inStream, ApplicationContainer container, String remoteAddr) throws Exception {
		throw new UnsupportedOperationException("serialized objects are resolved by SerializedRequestResolver");
	}
}
