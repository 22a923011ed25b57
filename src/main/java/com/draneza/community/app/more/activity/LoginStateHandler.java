/*
 * On message 0, which is posted after a login succeeds, switches the More screen to its logged-in
 * layout. Other message values are ignored.
 */
package com.draneza.community.app.more.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoginStateHandler extends Handler {
	final MoreMainActivity activity;

	LoginStateHandler(MoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 0:
			activity.loginResultLayout.setVisibility(View.GONE);
			activity.passCardLayout.setVisibility(View.VISIBLE);
			activity.logoutButton.setVisibility(View.VISIBLE);
			break;
		}
	}
}
