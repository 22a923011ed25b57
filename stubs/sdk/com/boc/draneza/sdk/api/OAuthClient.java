/*
 * Stand-in for the bank's login SDK (a sign-in service that can't be had here): signing in
 * completes at once with a fresh token for the user id that the system property
 * "draneza.sdk.user" names (default u1001).
 */
package com.boc.draneza.sdk.api;

import android.app.Activity;

import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;

import java.util.UUID;

public class OAuthClient {
	public static void authorize(Activity activity, ResponseListener listener) {
		String userId = System.getProperty("draneza.sdk.user", "u1001");
		// Unlike an OAuth sign-in, the token here is a random UUID made locally rather than one
		// issued by a server, and the activity is never used.
		listener.onComplete(new BOCOPOAuthInfo(UUID.randomUUID().toString(), userId));
	}
}
