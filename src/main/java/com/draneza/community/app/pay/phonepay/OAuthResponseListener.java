/*
 * Handles the reply to the authorization that PhoneMerchantActivity starts when the session is not
 * logged in. On completion it copies the access token and user id into AppConstants and the
 * session, marks the session logged in and resumes the recharge. Cancel, error and exception
 * callbacks do nothing.
 */
package com.draneza.community.app.pay.phonepay;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.community.common.config.AppConstants;

class OAuthResponseListener implements ResponseListener
{
	private PhoneMerchantActivity activity;
	OAuthResponseListener(PhoneMerchantActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onComplete(ResponseBean bean) {
		BOCOPOAuthInfo auth = null;
		if(bean instanceof BOCOPOAuthInfo)
			auth = (BOCOPOAuthInfo)bean;
		AppConstants.accessToken = auth.getAccess_token();
        AppConstants.userId = auth.getUserId();

		activity.session.setLoggedIn(true);
		activity.session.setUserId(auth.getUserId());
		
		activity.requestRecharge();
	}

	@Override
	public void onError(Error error) {
		
	}

	@Override
	public void onException(Exception e) {
		
	}
}
