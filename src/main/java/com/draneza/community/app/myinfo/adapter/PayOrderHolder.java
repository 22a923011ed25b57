/*
 * Caches one payment row's type, amount and date text views.
 */
package com.draneza.community.app.myinfo.adapter;

import android.widget.TextView;

class PayOrderHolder {
	TextView type;
	TextView amount;
	TextView date;
}
