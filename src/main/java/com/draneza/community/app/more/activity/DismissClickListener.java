/*
 * Dialog button listener that closes the dialog whichever button was pressed, holding the activity
 * it was built with.
 */
package com.draneza.community.app.more.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
	final MoreMainActivity activity;
	DismissClickListener(MoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog , int which){
		dialog.dismiss();
	}
}
