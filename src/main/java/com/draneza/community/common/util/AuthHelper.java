/*
 * Keeps the session and AppConstants in step with the login SDK: a completed login fills both
 * through KeepTokenListener, and logout empties both. Also recognises the expired-token reply.
 */
package com.draneza.community.common.util;

import android.app.Activity;
import android.content.Context;

import com.boc.draneza.sdk.api.OAuthClient;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.boc.draneza.sdk.util.AccessTokenKeeper;
import com.draneza.community.common.PaymentSession;
import com.draneza.community.common.config.AppConstants;

import java.util.Map;

/**
 * 通过银行的登录SDK登录、退出
 */
public class AuthHelper {
	// 开放平台返回的授权失效状态码
	static final String tokenErrorCode = "0401";

	/** 登录完成后先记下令牌与用户，再交给listener */
	public static void authorize(Activity activity, PaymentSession session, ResponseListener listener) {
		OAuthClient.authorize(activity, new KeepTokenListener(session, listener));
	}

	/** 令牌与用户随之后的请求与银行页面发出 */
	public static void keepToken(PaymentSession session, String token, String userId) {
		// A null token counts as logged out, and userId is stored as given, even when the token is
		// null.
		session.setLoggedIn(token != null);
		session.setUserId(userId);
		AppConstants.accessToken = token;
		AppConstants.userId = userId;
	}

	public static void logoutAndClear(Context context, PaymentSession session) {
		keepToken(session, null, null);
		// The in-memory state is cleared first, then what AccessTokenKeeper holds for this
		// context.
		AccessTokenKeeper.clear(context);
	}

	/** 返回的head.stat为授权失效 */
	@SuppressWarnings("unchecked")
	public static boolean isTokenError(String body) {
		// Unparsable text gives an empty map, so head is null and the result is false.
		Object head = JsonUtil.parseJsonObjectMap(body).get("head");
		// String.valueOf makes a numeric stat of 401 read "401", which does not match "0401".
		return head instanceof Map && tokenErrorCode.equals(String.valueOf(((Map<String, Object>) head).get("stat")));
	}
}
