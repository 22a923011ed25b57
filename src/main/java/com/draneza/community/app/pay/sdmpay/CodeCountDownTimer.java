/*
 * Runs the resend countdown for the SMS verification code on ConfirmPayActivity. It updates that
 * activity's text on each tick, and when the countdown ends it enables the resend layout again.
 */
package com.draneza.community.app.pay.sdmpay;

import android.os.CountDownTimer;

/**
 * 短信验证码倒计时
 * 
 */

class CodeCountDownTimer extends CountDownTimer {
    final ConfirmPayActivity activity; 
    
    CodeCountDownTimer(ConfirmPayActivity activity, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.authCodeText.setText("获取短信验证码");
        activity.authCodeLayout.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,500 ms left shows 59.
        activity.authCodeText.setText(millisUntilFinished / 1000L + " 秒后重新获取");
    }
}
