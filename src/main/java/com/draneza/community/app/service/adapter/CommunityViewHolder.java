/*
 * Caches the name view of one community row so a recycled row can skip findViewById.
 */
package com.draneza.community.app.service.adapter;

import android.widget.TextView;

/**
 * 小区列表视图持有者
 */
class CommunityViewHolder {

	final CommunityAdapter adapter;
	TextView nameText;		// 小区名称文本框

	CommunityViewHolder(CommunityAdapter adapter) {
		this.adapter = adapter;
	}
}
