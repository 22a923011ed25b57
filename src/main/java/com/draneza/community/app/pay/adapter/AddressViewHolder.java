/*
 * Caches the address text view of one row so AddressListAdapter can reuse it.
 */
package com.draneza.community.app.pay.adapter;

import android.widget.TextView;

class AddressViewHolder
{
	final AddressListAdapter adapter;
	
	AddressViewHolder(AddressListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	TextView addressText;
}
