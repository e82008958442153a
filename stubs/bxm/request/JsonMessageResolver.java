/* Stand-in for BXM's JSON resolver type (BXM is not served by any registry): the members pf-bxm implements and calls. */
package bxm.request;

import bxm.container.ApplicationContainer;

import java.io.InputStream;
import java.io.OutputStream;

public interface JsonMessageResolver {

	ResolvedRequest resolveJsonRequest(Class<?> headerClass, InputStream inStream, ApplicationContainer container, String remoteAddr) throws Exception;

	void resolveJsonResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream) throws Exception;
}
