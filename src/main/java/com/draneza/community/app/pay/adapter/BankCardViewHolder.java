/*
 * Caches the image, number and container views of one bank card row, so BankCardAdapter does not
 * look them up again when the row is reused.
 */
package com.draneza.community.app.pay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BankCardViewHolder
{
	final BankCardAdapter adapter;
	
	BankCardViewHolder(BankCardAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	ImageView selectedImage;
	TextView numberText;
	LinearLayout container;
}
