/* Stand-in for BXM's service executor (BXM is not served by any registry): runs the operation of a resolved request. */
package bxm.container;

import bxm.request.ResolvedRequest;

import java.lang.reflect.InvocationTargetException;

public class ServiceExecutor {

	/**
	 * invoke the request's operation with its data, its header being current
	 * @return the operation's result
	 * @throws Throwable the exception that the operation threw
	 */
	public static Object execute(ApplicationContainer container, ResolvedRequest request) throws Throwable {
		LApplicationContext.CURRENT_HEADER.set(request.header);
		try {
			return request.operation.method.invoke(request.service.instance, request.requestData);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		} finally {
			LApplicationContext.CURRENT_HEADER.remove();
		}
	}
}
