/* Stand-in for BXM's StringUtils (BXM is not served by any registry): the call pf-bxm makes, handed on to Spring. */
package bxm.common.util;

public class StringUtils {

	public static boolean hasText(String str) {
		return org.springframework.util.StringUtils.hasText(str);
	}
}
