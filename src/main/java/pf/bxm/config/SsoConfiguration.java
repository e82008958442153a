package pf.bxm.config;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Single sign-on settings of Product Factory.<br/>
 */
public class SsoConfiguration {

	/** cookie that carries the id of the signed-on user */
	public static final String SSO_ID_COOKIE = "SSO_ID";

	/**
	 * id of the signed-on user
	 * @param request http request
	 * @return the value of the SSO_ID cookie, null without one
	 */
	public static String getSsoId(HttpServletRequest request) {
		if (request.getCookies() == null)
			return null;
		for (Cookie cookie : request.getCookies()) {
			if (SSO_ID_COOKIE.equals(cookie.getName()))
				return cookie.getValue();
		}
		return null;
	}
}
