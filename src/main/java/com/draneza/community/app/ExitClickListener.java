/*
 * Dialog button handler that calls MainActivity.exitApp, whatever dialog or button it is given.
 */
package com.draneza.community.app;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitApp();
	}

}
