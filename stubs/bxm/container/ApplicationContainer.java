/* Stand-in for BXM's application container (BXM is not served by any registry): its settings and the applications deployed in it. */
package bxm.container;

import bxm.app.Application;
import bxm.request.support.IOmmFieldType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

/**
 * Settings are the web application's context-params; a system property of the same name overrides one.<br/>
 * Applications are deployed from the setting bxm.applications: "name=ServiceClass,ServiceClass ..." for each application.
 */
public class ApplicationContainer {

	private final ServletContext servletContext;
	private final Map<String, Application> applications = new HashMap<String, Application>();

	public ApplicationContainer(ServletContext servletContext) throws ReflectiveOperationException {
		this.servletContext = servletContext;
		for (String deployment : setting("bxm.applications").trim().split("\\s+")) {
			String[] nameAndServices = deployment.split("=", 2);
			applications.put(nameAndServices[0], new Application(nameAndServices[0], Thread.currentThread().getContextClassLoader(), nameAndServices[1]));
		}
	}

	private String setting(String name) {
		return System.getProperty(name, servletContext.getInitParameter(name));
	}

	public Application lookupApplication(String applicationName, String remoteAddr) {
		Application application = applications.get(applicationName);
		if (application == null)
			throw new IllegalArgumentException("application [" + applicationName + "] is not deployed");
		return application;
	}

	public String getRequestHeaderClassName() {
		return setting("bxm.request-header-class");
	}

	public String getRequestResolverClassName() {
		return setting("bxm.request-resolver-class");
	}

	public String getResponseResolverClassName() {
		return setting("bxm.response-resolver-class");
	}

	public String getRequestInterceptorClassName() {
		return setting("bxm.request-interceptor-class");
	}

	public String getRequestTraceClassName() {
		return setting("bxm.request-trace-class");
	}

	/** @return layouts of header fields, which serve the fixed-length and XML formats that the stand-in does not rebuild */
	public Map<String, IOmmFieldType> getHeaderFieldProperties() {
		return Collections.emptyMap();
	}

	public boolean isImageLogging() {
		return Boolean.parseBoolean(setting("bxm.image-logging"));
	}

	/** @return data source of the request trace: the stand-in has no database */
	public DataSource getDataSoruce() {
		return null;
	}

	public String getNodeName() {
		return setting("bxm.node-name");
	}

	public String getContainerName() {
		return setting("bxm.container-name");
	}

	public String getContextName() {
		return setting("bxm.context-name");
	}
}
