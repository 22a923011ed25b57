/*
 * Ends the splash screen. On message 0 it passes the update and carousel responses, with their
 * states, to MainActivity as intent extras. It then finishes the splash, so Back does not return
 * to it; other message values are ignored.
 */
package com.draneza.community.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final StartActivity activity;

	SplashHandler(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("version", activity.versionInfo);
			intent.putExtra("versionState", activity.versionState);
			intent.putExtra("lb", activity.carouselInfo);
			intent.putExtra("lbState", activity.carouselState);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
