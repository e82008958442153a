/* Stand-in for BXM's SystemUtils (BXM is not served by any registry): the call pf-bxm makes. */
package bxm.common.util;

import java.util.UUID;

public class SystemUtils {

	/** @return a new globally unique id for a request */
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
