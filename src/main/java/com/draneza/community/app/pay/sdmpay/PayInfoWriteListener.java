/*
 * Completes the authorization that PayInfoWriteActivity starts when the session is not logged in.
 * On completion it stores the access token and user id in static AppConstants and in the
 * activity's session, marks the session logged in, and opens ConfirmPayInfoActivity. Cancel, error
 * and exception do nothing, so the user stays on the fill-in screen and can press Next again.
 */
package com.draneza.community.app.pay.sdmpay;

import android.content.Intent;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.community.common.config.AppConstants;

class PayInfoWriteListener implements ResponseListener {
    final PayInfoWriteActivity activity;
    
    PayInfoWriteListener(PayInfoWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
    
    @Override
    public void onComplete(ResponseBean response) {
        BOCOPOAuthInfo authInfo = null;
        if (response instanceof BOCOPOAuthInfo) {
            authInfo = (BOCOPOAuthInfo) response;
        }
        AppConstants.accessToken = authInfo.getAccess_token();
        AppConstants.userId = authInfo.getUserId();
        // Marking the session logged in makes the next Next press in PayInfoWriteActivity go
        // straight to confirmation.
        activity.session.setLoggedIn(true);                 //是否授权
        activity.session.setUserId(authInfo.getUserId());
        // This is the same target as the already-authorized path. The merchant bean was stored in
        // session before authorize was called.
        Intent intent = new Intent(activity,ConfirmPayInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onError(Error error) {
    }

    @Override
    public void onException(Exception exception) {
    }
}
