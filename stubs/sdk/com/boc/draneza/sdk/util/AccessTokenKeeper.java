/*
 * Stand-in for the bank's login SDK (not available here): keeps the token in the app's preferences.
 */
package com.boc.draneza.sdk.util;

import android.content.Context;

public class AccessTokenKeeper {
	private static final String PREFS = "draneza_sdk_token";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("token", token.token).putString("expiresIn", token.expiresIn)
				.putString("userId", token.userId).commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
