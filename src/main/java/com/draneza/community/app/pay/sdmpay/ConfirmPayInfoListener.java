/*
 * Handles the authorization callback for ConfirmPayInfoActivity. On completion it copies the
 * access token and user id into the static AppConstants fields and into the activity's session,
 * and marks the session logged in. It then saves the activity's paymentInfo as the payee and opens
 * BankCardSelectActivity. The cancel, error and exception callbacks do nothing, so the user stays
 * on the current screen.
 */
package com.draneza.community.app.pay.sdmpay;

import android.content.Intent;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.community.app.pay.BankCardSelectActivity;
import com.draneza.community.common.config.AppConstants;

class ConfirmPayInfoListener implements ResponseListener {
    final ConfirmPayInfoActivity activity;
    
    ConfirmPayInfoListener(ConfirmPayInfoActivity activity) {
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
        /*****授权完成，保存信息******/
        AppConstants.accessToken = authInfo.getAccess_token();
        AppConstants.userId = authInfo.getUserId();
        
        // Once the session is logged in, later pay flows skip authorization, for example the Next
        // button in PayInfoWriteActivity checks isLoggedIn.
        activity.session.setLoggedIn(true);                 //是否授权
        activity.session.setUserId(authInfo.getUserId());
        
        activity.session.setPayee(activity.paymentInfo);          //保存缴费信息
        Intent intent = new Intent(activity, BankCardSelectActivity.class);
        intent.setFlags(4);
        activity.startActivity(intent);
    }
    
    @Override
    public void onError(Error error) {
        
    }

    @Override
    public void onException(Exception exception) {
    }
}
