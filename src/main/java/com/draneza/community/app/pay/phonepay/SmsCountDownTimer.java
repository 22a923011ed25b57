/*
 * Counts down the SMS resend wait on PhoneConfirmPayActivity, writing the remaining whole seconds
 * into its code text on each tick and, at the end, restoring the prompt and re-enabling the row
 * that requests a new code.
 */
package com.draneza.community.app.pay.phonepay;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer {
	private PhoneConfirmPayActivity activity;
		SmsCountDownTimer(PhoneConfirmPayActivity activity, long millisInFuture, long countDownInterval) {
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
			activity.authCodeText.setText((millisUntilFinished / 1000) + " 秒后重新获取");
		}
	}
