/*
 * Handles a tap in PhoneMerchantActivity's amount dialog: shows the chosen option and sets the
 * activity's amount to that option minus its last character, so "100元" becomes "100".
 */
package com.draneza.community.app.pay.phonepay;

import android.content.DialogInterface;

class SumSelectListener implements DialogInterface.OnClickListener
{
	private PhoneMerchantActivity activity;
	SumSelectListener(PhoneMerchantActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sumText.setText(activity.sumOptions[which]);
		activity.amount = activity.sumOptions[which].substring(0, activity.sumOptions[which].length()-1);
	}
	
}
