/* Stand-in for BXM's application context (BXM is not served by any registry): the header of the request that the current thread runs. */
package bxm.container;

import bxm.request.ContextHeader;

public class LApplicationContext {

	/** set by ServiceExecutor while an operation runs */
	static final ThreadLocal<ContextHeader> CURRENT_HEADER = new ThreadLocal<ContextHeader>();

	public static ContextHeader getCurrentApplicationHeader() {
		return CURRENT_HEADER.get();
	}
}
