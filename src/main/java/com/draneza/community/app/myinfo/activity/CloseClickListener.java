/*
 * Finishes the pay details screen when the view it is attached to is clicked.
 */
package com.draneza.community.app.myinfo.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	final PayDetailsActivity activity;
	CloseClickListener(PayDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
