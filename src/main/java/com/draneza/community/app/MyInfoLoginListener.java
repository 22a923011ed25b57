/*
 * Handles the result of an OAuth login started from MainActivity for the personal info entry. On
 * success it stores the access token and user id in the AppConstants statics and in the session,
 * then opens MyInfoMainActivity. Cancel and failure callbacks leave everything unchanged.
 */
package com.draneza.community.app;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.community.app.myinfo.activity.MyInfoMainActivity;
import com.draneza.community.common.config.AppConstants;

class MyInfoLoginListener implements ResponseListener {
	final MainActivity activity;

	MyInfoLoginListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(ResponseBean response) {
		BOCOPOAuthInfo dranezaAuth = (response instanceof BOCOPOAuthInfo) ? (BOCOPOAuthInfo) response
				: null;
		AppConstants.accessToken = dranezaAuth.getAccess_token();
		AppConstants.userId = dranezaAuth.getUserId();
		activity.session.setLoggedIn(true);
		activity.session.setUserId(dranezaAuth.getUserId());
		activity.launchActivity(activity, MyInfoMainActivity.class);
	}

	@Override
	public void onError(Error e) {

	}

	@Override
	public void onException(Exception e) {

	}
}
