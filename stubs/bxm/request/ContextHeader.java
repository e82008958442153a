/* Stand-in for BXM's request header type (BXM is not served by any registry): the members pf-bxm calls. */
package bxm.request;

import java.io.Serializable;
import java.util.Locale;

public interface ContextHeader extends Serializable {

	String getUuid();

	void setUuid(String uuid);

	String getApplication();

	String getService();

	String getOperation();

	Locale getLocale();

	void setLocale(Locale locale);

	void setRemoteAddr(String remoteAddr);

	void setReturnCode(int returnCode);

	void setMessage(String message);
}
