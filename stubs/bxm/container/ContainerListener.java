/* Stand-in for BXM's start-up (BXM is not served by any registry): builds the container when the web application starts. */
package bxm.container;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ContainerListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent event) {
		try {
			event.getServletContext().setAttribute("framework-instance", new ApplicationContainer(event.getServletContext()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("applications cannot be deployed", e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}
}
