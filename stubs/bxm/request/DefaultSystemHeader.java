/* Stand-in for BXM's system header (BXM is not served by any registry): what a request names and how it ended. */
package bxm.request;

import java.util.Locale;

public class DefaultSystemHeader implements ContextHeader {

	private static final long serialVersionUID = 1L;

	private String uuid;
	private String application;
	private String service;
	private String operation;
	private Locale locale;
	private String remoteAddr;
	/** one of EndpointResult's return codes */
	private int returnCode;
	/** message of the error that ended the request */
	private String message;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getRemoteAddr() {
		return remoteAddr;
	}

	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
