/*
 * Handler bound to a ConfirmPayActivity whose handleMessage takes no action for any message it
 * receives.
 */
package com.draneza.community.app.pay.sdmpay;

import android.os.Handler;
import android.os.Message;

/**
 * 缴费确认Handler
 * 
 */

class ConfirmPayHandler extends Handler {
    final ConfirmPayActivity activity;
    
    ConfirmPayHandler(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
