/*
 * Caches the MainCheckView of one service row so ServiceAdapter can rebind it without a lookup.
 */
package com.draneza.community.app.service.adapter;

import com.draneza.community.app.view.MainCheckView;

/**
 * 小区服务视图持有者
 */
class ServiceViewHolder {

	final ServiceAdapter adapter;
	MainCheckView checkView;			// 主页复用布局

	ServiceViewHolder(ServiceAdapter adapter) {
		this.adapter = adapter;
	}
}
