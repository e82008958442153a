/* Stand-in for a BXM service (BXM is not served by any registry): one instance of a service class, whose public one-argument methods are its operations. */
package bxm.service;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Service {

	/** the service object that operations are invoked on */
	public final Object instance;
	private final Map<String, ServiceOperation> operations = new HashMap<String, ServiceOperation>();

	public Service(Class<?> serviceClass) throws ReflectiveOperationException {
		this.instance = serviceClass.newInstance();
		for (Method method : serviceClass.getDeclaredMethods()) {
			if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 1)
				operations.put(method.getName(), new ServiceOperation(method));
		}
	}

	public String getName() {
		return instance.getClass().getSimpleName();
	}

	public ServiceOperation lookupOperation(String operationName) {
		ServiceOperation operation = operations.get(operationName);
		if (operation == null)
			throw new IllegalArgumentException("operation [" + operationName + "] is not in service [" + getName() + "]");
		return operation;
	}

	public Collection<String> getOperations() {
		return operations.keySet();
	}
}
