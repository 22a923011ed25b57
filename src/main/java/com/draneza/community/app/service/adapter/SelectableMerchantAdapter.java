/*
 * Shows merchant names from map items and gives one selected row a different background colour,
 * with white for the rest; every row but the last gets a divider. The selection starts at 0, and
 * setSelectedPosition changes it and redraws the list, so getView reads the current value on each
 * bind.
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
 * 选择商户列表适配器
 */
public class SelectableMerchantAdapter extends BaseAdapter {

	Context context;	// 上下文对象
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();// 数据集合
	/**
	 * The value is not range checked, so one outside 0 to count minus 1 just leaves every row
	 * white.
	 */
	private int selectedPosition = 0;	// 默认选中位置

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Without this call the highlight would stay on the old row until the list redraws for
		// some other reason.
		notifyDataSetChanged();
	}

	public SelectableMerchantAdapter(Context context, List<Map<String, Object>> items) {
		super();
		this.context = context;
		this.items = items;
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
		SelectableMerchantViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_merchant_list, null);
			holder = new SelectableMerchantViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvMechant);
			holder.lineView = (TextView) convertView.findViewById(R.id.tvLine);
			convertView.setTag(holder);
		} else {
			holder = (SelectableMerchantViewHolder) convertView.getTag();
		}
		// String concatenation turns a missing name into the text null.
		holder.nameText.setText("" + items.get(position).get("name"));
		if (position == items.size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		// Both colours are set on each bind because a recycled view may still carry another row's
		// highlight.
		if (selectedPosition == position) {
			holder.nameText.setBackgroundResource(R.color.myinfo_backgroup);
		} else {
			holder.nameText.setBackgroundResource(R.color.white);
		}
		return convertView;
	}
}
