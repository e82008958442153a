/* Stand-in for BXM's serialized request resolver (BXM is not served by any registry): reads a Java-serialized header, then the request data. */
package bxm.request;

import bxm.app.Application;
import bxm.common.util.StringUtils;
import bxm.common.util.SystemUtils;
import bxm.container.ApplicationContainer;
import bxm.service.Service;

import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedRequestResolver implements RequestResolver {

	@Override
	public ResolvedRequest resolveSerializedObjectRequest(Class<?> headerClass, InputStream inStream, ApplicationContainer container, String remoteAddr) throws Exception {
		ObjectInputStream in = new ObjectInputStream(inStream);
		ContextHeader header = (ContextHeader) in.readObject();
		Object requestData = in.readObject();

		if (!StringUtils.hasText(header.getUuid()))
			header.setUuid(SystemUtils.generateGUID());
		header.setRemoteAddr(remoteAddr);

		Application application = container.lookupApplication(header.getApplication(), remoteAddr);
		Service service = application.lookupService(header.getService());
		return new ResolvedRequest(application, service, service.lookupOperation(header.getOperation()), header, requestData, RequestTrace.MessageType.SERIALIZED_OBJ);
	}
}
