/*
 * Closes the web view screen when the back image is clicked.
 */
package com.draneza.community.app.pay;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	BackClickListener(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
