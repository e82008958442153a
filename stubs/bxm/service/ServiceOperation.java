/* Stand-in for a BXM service operation (BXM is not served by any registry): a method of a service class. */
package bxm.service;

import java.lang.reflect.Method;

public class ServiceOperation {

	/** the method that runs the operation */
	public final Method method;

	public ServiceOperation(Method method) {
		this.method = method;
	}

	/** @return class name of the operation's input */
	public String getInputTypeName() {
		return method.getParameterTypes()[0].getName();
	}
}
