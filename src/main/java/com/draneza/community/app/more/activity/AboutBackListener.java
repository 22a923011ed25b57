/*
 * Back button handler for the About screen; finishing it returns to the previous activity.
 */
package com.draneza.community.app.more.activity;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
	final AboutAppActivity activity;

	AboutBackListener(AboutAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
