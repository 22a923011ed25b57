/*
 * Lists merchants from AdInfoBean items, one name per row, with a divider shown under every row
 * except the last; recycled rows keep their views in a MerchantViewHolder tag.
 */
package com.draneza.community.app.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.community.R;
import com.draneza.community.app.service.bean.AdInfoBean;

import java.util.List;

/**
 * 商户列表适配器
 */
public class MerchantAdapter extends BaseAdapter {

	Context context;			// 上下文对象	
	/**
	 * The list is kept as passed, and a null list makes getCount throw.
	 */
	List<AdInfoBean> items;		// 数据集合

	public MerchantAdapter(Context context, List<AdInfoBean> items) {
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
		MerchantViewHolder holder;
		// A view is inflated only when none is recycled, and otherwise the holder in its tag is
		// reused.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_merchant_list, null);
			holder = new MerchantViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvMechant);
			holder.lineView = (TextView) convertView.findViewById(R.id.tvLine);
			convertView.setTag(holder);
		} else {
			holder = (MerchantViewHolder) convertView.getTag();
		}
		holder.nameText.setText(items.get(position).getName());
		// Both branches are needed because a recycled view may still carry GONE from the last row;
		// with 5 items, only position 4 hides the line.
		if (position == items.size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
