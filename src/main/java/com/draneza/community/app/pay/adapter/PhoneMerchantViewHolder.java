/*
 * Keeps the single name view of one phone merchant row so PhoneMerchantAdapter can reuse it.
 */
package com.draneza.community.app.pay.adapter;

import android.widget.TextView;

class PhoneMerchantViewHolder
{
	final PhoneMerchantAdapter adapter;
	
	PhoneMerchantViewHolder(PhoneMerchantAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	TextView nameText;
}
