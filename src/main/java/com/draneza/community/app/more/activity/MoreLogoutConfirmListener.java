/*
 * Confirm button of the logout prompt. It clears the login through AuthHelper, closes the dialog
 * and shows the logged-out layout, which matches what onResume shows when the session is not
 * logged in.
 */
package com.draneza.community.app.more.activity;

import android.content.DialogInterface;
import android.view.View;

import com.draneza.community.common.util.AuthHelper;

class MoreLogoutConfirmListener implements DialogInterface.OnClickListener {
	final MoreMainActivity activity;

	MoreLogoutConfirmListener(MoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AuthHelper.logoutAndClear(activity, activity.session);
		dialog.dismiss();
		activity.loginResultLayout.setVisibility(View.VISIBLE);
		activity.passCardLayout.setVisibility(View.GONE);
		activity.logoutButton.setVisibility(View.GONE);
	}

}
