/*
 * Stand-in for the bank's login SDK (not available here): the result of a sign-in.
 */
package com.boc.draneza.sdk.api.bean.oauth;

import com.boc.draneza.sdk.api.bean.ResponseBean;

public class BOCOPOAuthInfo extends ResponseBean {
	private final String accessToken;
	private final String userId;

	public BOCOPOAuthInfo(String accessToken, String userId) {
		this.accessToken = accessToken;
		this.userId = userId;
	}

	public String getAccess_token() {
		return accessToken;
	}

	public String getUserId() {
		return userId;
	}
}
