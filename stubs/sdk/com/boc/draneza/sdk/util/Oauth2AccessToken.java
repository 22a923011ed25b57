/*
 * Stand-in for the bank's login SDK (not available here): a token handed to the app at its start.
 */
package com.boc.draneza.sdk.util;

public class Oauth2AccessToken {
	String token, expiresIn, userId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
