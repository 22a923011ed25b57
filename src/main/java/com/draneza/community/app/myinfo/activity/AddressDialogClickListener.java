/*
 * Button handler for a confirm dialog. It calls requestDeleteAddress on the held activity and then
 * dismisses the dialog, whichever button index was pressed.
 */
package com.draneza.community.app.myinfo.activity;

import android.content.DialogInterface;

class AddressDialogClickListener implements DialogInterface.OnClickListener {
	AddressDialogClickListener(final MyInfoAdressInfoActivity activity) {
		this.activity = activity;
	}

	final MyInfoAdressInfoActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestDeleteAddress();
		dialog.dismiss();
	}

}
