/* Stand-in for a BXM application (BXM is not served by any registry): its services, class loader and data mapper. */
package bxm.app;

import bxm.service.Service;

import java.util.HashMap;
import java.util.Map;

public class Application {

	/** reference to the class loader of an application */
	public interface ClassLoaderRef {
		ClassLoader getClassLoader();
	}

	private final String name;
	private final ClassLoader classLoader;
	/** services by the short name of their class */
	private final Map<String, Service> services = new HashMap<String, Service>();
	private Object objectMapper;

	/**
	 * deploy an application
	 * @param name application name
	 * @param classLoader loader of its classes
	 * @param serviceClassNames its service classes, separated by commas
	 * @throws ReflectiveOperationException a service class cannot be loaded or created
	 */
	public Application(String name, ClassLoader classLoader, String serviceClassNames) throws ReflectiveOperationException {
		this.name = name;
		this.classLoader = classLoader;
		for (String className : serviceClassNames.split(",")) {
			Service service = new Service(classLoader.loadClass(className.trim()));
			services.put(service.getName(), service);
		}
	}

	public Service lookupService(String serviceName) {
		Service service = services.get(serviceName);
		if (service == null)
			throw new IllegalArgumentException("service [" + serviceName + "] is not in application [" + name + "]");
		return service;
	}

	public ClassLoaderRef getClassLoaderRef() {
		return () -> classLoader;
	}

	public Object getObjectMapper() {
		return objectMapper;
	}

	public void setObjectMapper(Object objectMapper) {
		this.objectMapper = objectMapper;
	}

	/** end of a request: the stand-in keeps no state of a request in the application, so there is nothing to clear */
	public void dirtyClear() {
	}
}
