/*
 * Cancel button of the logout prompt. It only closes the dialog, so the user stays logged in.
 */
package com.draneza.community.app.more.activity;

import android.content.DialogInterface;

class MoreLogoutCancelListener implements DialogInterface.OnClickListener {
	final MoreMainActivity activity;

	MoreLogoutCancelListener(MoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
