/* Stand-in for BXM's ClassUtils (BXM is not served by any registry): the call pf-bxm makes, handed on to Spring. */
package bxm.common.util;

public class ClassUtils {

	public static String getShortName(Class<?> clazz) {
		return org.springframework.util.ClassUtils.getShortName(clazz);
	}
}
