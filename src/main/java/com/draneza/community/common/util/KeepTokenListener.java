/*
 * ResponseListener wrapper built by AuthHelper.authorize: it records the token and user from a
 * BOCOPOAuthInfo result, then passes every callback on to the wrapped listener unchanged.
 */
package com.draneza.community.common.util;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.community.common.PaymentSession;

/**
 * 登录成功时记下令牌与用户，再交给界面的listener
 */
class KeepTokenListener implements ResponseListener {
	final PaymentSession session;
	final ResponseListener listener;

	KeepTokenListener(PaymentSession session, ResponseListener listener) {
		this.session = session;
		this.listener = listener;
	}

	@Override
	public void onCancel() {
		listener.onCancel();
	}

	@Override
	public void onComplete(ResponseBean bean) {
		// Other result types are passed on without touching the session, so the login state stays
		// as it was.
		if (bean instanceof BOCOPOAuthInfo) {
			BOCOPOAuthInfo auth = (BOCOPOAuthInfo) bean;
			AuthHelper.keepToken(session, auth.getAccess_token(), auth.getUserId());
		}
		listener.onComplete(bean);
	}

	@Override
	public void onError(Error error) {
		listener.onError(error);
	}

	@Override
	public void onException(Exception e) {
		listener.onException(e);
	}
}
