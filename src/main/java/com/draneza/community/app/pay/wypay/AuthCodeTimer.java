/*
 * Counts down the cooldown after an SMS code is sent, rewriting the payment page's label each tick
 * and, at the end, restoring it and re-enabling the code layout.
 */
package com.draneza.community.app.pay.wypay;

import android.os.CountDownTimer;

/**
 * 短信验证码计时器
 */
class AuthCodeTimer extends CountDownTimer {

	final WYPayInfoActivity activity;

	AuthCodeTimer(WYPayInfoActivity activity, long millisInFuture, long countDownInterval) {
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
		// Integer division drops the fraction, so 59,400 ms left shows as 59.
		activity.authCodeText.setText((millisUntilFinished / 1000) + " 秒后重新获取");
	}
}
