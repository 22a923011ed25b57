/*
 * Handles a pick in the arrears-month dialog: it closes the dialog and writes the chosen entry of
 * the activity's months array into either the wy or the tcf fields.
 */
package com.draneza.community.app.pay.wypay;

import android.content.DialogInterface;

/**
 * 欠费月份事件监听
 */
class DebtsChoiceListener implements DialogInterface.OnClickListener {

	private final boolean isWy;

	final WYDebtsSearchActivity activity;

	DebtsChoiceListener(WYDebtsSearchActivity activity, boolean isWy) {
		this.activity = activity;
		this.isWy = isWy;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// isWy picks the wy fields; otherwise the tcf fields.
		if (isWy) {
			activity.wyMonthText.setText(activity.months[which]);
			// The stored month drops the entry's last two characters, and an entry shorter than
			// two characters throws here.
			activity.wyMonth = activity.months[which].substring(0, activity.months[which].length() - 2);
		} else {
			activity.tcfMonthText.setText(activity.months[which]);
			activity.tcfMonth = activity.months[which].substring(0, activity.months[which].length() - 2);
		}
	}
}
