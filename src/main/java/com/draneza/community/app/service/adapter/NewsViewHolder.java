/*
 * Caches the image, title and date views of one news row, which NewsAdapter.getView fills on each
 * bind.
 */
package com.draneza.community.app.service.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 小区服务新闻列表视图持有者
 */
class NewsViewHolder {

	final NewsAdapter adapter;
	ImageView imageView;					// 新闻首图项
	TextView contentText;					// 新闻内容文本框
	TextView timeText;						// 新闻日期文本框

	NewsViewHolder(NewsAdapter adapter) {
		this.adapter = adapter;
	}
}
