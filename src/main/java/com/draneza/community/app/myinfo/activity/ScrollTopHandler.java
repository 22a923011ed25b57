/*
 * Scrolls the activity's scrollView back to the top on every message, whatever its what or
 * payload.
 */
package com.draneza.community.app.myinfo.activity;

import android.os.Handler;
import android.os.Message;

class ScrollTopHandler extends Handler{
	final MyInfoMainActivity activity;
	ScrollTopHandler(MyInfoMainActivity activity) {
		// The no-argument Handler constructor binds to the looper of the thread that creates it.
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.scrollView.scrollTo(0, 0);//调整scrollView到顶部
	}
}
