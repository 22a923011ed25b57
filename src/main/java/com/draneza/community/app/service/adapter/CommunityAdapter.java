/*
 * Supplies the rows of the community list: each row is a map whose cmuyname value is shown in one
 * text view, and recycled rows keep that view in a CommunityViewHolder stored as their tag.
 */
package com.draneza.community.app.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小区列表适配器
 */
public class CommunityAdapter extends BaseAdapter {

	private LayoutInflater inflater;							// 布局服务
	/**
	 * The constructor replaces this default with the caller's list and keeps the reference as
	 * given, so a null list makes getCount throw.
	 */
	private List<Map<String, Object>> items =					// 列表数据
			new ArrayList<Map<String, Object>>();

	public CommunityAdapter(Context context, List<Map<String, Object>> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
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
		// The row id is just its position, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityViewHolder holder;
		// A view is inflated only when none is recycled, and otherwise the holder in its tag saves
		// the lookup.
		if (convertView == null) {
			holder = new CommunityViewHolder(this);
			convertView = inflater.inflate(R.layout.service_community_list_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvCommunityName);
			convertView.setTag(holder);
		} else {
			holder = (CommunityViewHolder) convertView.getTag();
		}

		Map<String, Object> item = items.get(position);
		// A missing name shows as an empty string rather than the text null.
		String cmuy = toStringOrEmpty(item.get("cmuyname"));
		holder.nameText.setText(cmuy);
		return convertView;
	}
}
