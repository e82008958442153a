/* Stand-in for BXM's serialized response resolver (BXM is not served by any registry): writes the Java-serialized header, then the response data. */
package bxm.request;

import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedResponseResolver implements ResponseResolver {

	@Override
	public void resolveSerializedObjectResponse(ResolvedRequest request, ResolvedResponse response, OutputStream outStream) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(outStream);
		out.writeObject(response.header);
		out.writeObject(response.responseData);
		out.flush();
	}
}
