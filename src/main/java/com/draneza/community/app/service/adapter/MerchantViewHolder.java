/*
 * Holds the name and divider views of one merchant row so MerchantAdapter can reuse them.
 */
package com.draneza.community.app.service.adapter;

import android.widget.TextView;

/**
 * 商户视图封装类
 */
class MerchantViewHolder {

	final MerchantAdapter adapter;
	TextView nameText;		// 商户名称文本框
	TextView lineView;		// 分割线文本框

	MerchantViewHolder(MerchantAdapter adapter) {
		this.adapter = adapter;
	}
}
