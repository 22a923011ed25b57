/*
 * Holds the name and divider views of one merchant row for reuse by MerchantAdapter.
 */
package com.draneza.community.app.pay.adapter;

import android.widget.TextView;

class MerchantViewHolder
{
	final MerchantAdapter adapter;
	
	MerchantViewHolder(MerchantAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	TextView nameText;
	TextView lineView;
}
