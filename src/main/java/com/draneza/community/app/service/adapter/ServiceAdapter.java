/*
 * Fills the community service rows: each map item gives a name and an image url, and bindView
 * hands both to a MainCheckView along with a fixed text background and a fixed drawable. The image
 * loader comes from the caller and is shared by all rows, and recycled rows keep their view in a
 * ServiceViewHolder tag.
 */
package com.draneza.community.app.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draneza.community.R;
import com.draneza.community.app.view.MainCheckView;
import com.draneza.community.common.imgUtil.ImageCacheLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小区服务适配器
 */
public class ServiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;			// 布局服务
	/**
	 * Given by the constructor and used by every bindView call.
	 */
	ImageCacheLoader imageLoader;				// 图片加载器
	private List<Map<String, Object>> items =	// 列表数据
			new ArrayList<Map<String, Object>>();

	public ServiceAdapter(Context context, List<Map<String, Object>> items, ImageCacheLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = imageLoader;
	}

	/**
	 * 将对象转换成字符串
	 * 
	 * @param obj 任意对象
	 * @return 如果为空,返回空字符串;否则,返回对应的字符串表示
	 */
	private String toStringOrEmpty(Object obj) {
		return (obj != null) ? obj.toString() : "";
	}

	/**
	 * 绑定数据到视图
	 * 
	 * @param checkView 复用控件
	 * @param text 文字
	 * @param imageUrl 图片URL
	 * @param textBackground 文字背景
	 */
	void bindView(MainCheckView checkView, String text, String imageUrl, int textBackground) {
		// Sets the text, background and image on every call, so a recycled view gets this row's
		// values rather than an earlier row's.
		checkView.setCheckText(text);
		checkView.setTextBackground(textBackground);
		checkView.loadImage(imageLoader, R.drawable.service_type_sqgg_selector, imageUrl);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder;
		if (convertView == null) {
			holder = new ServiceViewHolder(this);
			convertView = inflater.inflate(R.layout.service_service_list_item, null);
			holder.checkView = (MainCheckView) convertView.findViewById(R.id.lytService);
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}

		Map<String, Object> item = items.get(position);
		// A missing imgurl or infoname becomes an empty string before binding.
		String url = toStringOrEmpty(item.get("imgurl"));
		String text = toStringOrEmpty(item.get("infoname"));
		// Every row uses the same text background, bg_text_payselect.
		bindView(holder.checkView, text, url, R.drawable.bg_text_payselect);
		return convertView;
	}
}
