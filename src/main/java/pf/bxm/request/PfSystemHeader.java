package pf.bxm.request;

import bxm.request.DefaultSystemHeader;

/**
 * Request and response header of Product Factory: the BXM system header with the SSO user id.<br/>
 */
public class PfSystemHeader extends DefaultSystemHeader {

	private static final long serialVersionUID = 5120932856171735716L;

	/** id of the signed-on user, from the SSO cookie */
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
