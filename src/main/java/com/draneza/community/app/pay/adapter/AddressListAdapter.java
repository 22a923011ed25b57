/*
 * Feeds a list view with community entries, one row per entry showing its locations text followed
 * directly by its address. A row is inflated once, and its text view is stored in a holder set as
 * the row's tag, so recycled rows reuse that holder instead of looking the view up again. setItems
 * replaces the backing list and asks the view to redraw.
 */
package com.draneza.community.app.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.community.R;
import com.draneza.community.app.pay.bean.CommunityInfoBean;

import java.util.List;

/**
 * 小区列表Adapter
 */
public class AddressListAdapter extends BaseAdapter
{
	/**
	 * Must be non-null, because getCount reads its size directly.
	 */
	List<CommunityInfoBean> items;
	Context context;
	
	public AddressListAdapter(Context context, List<CommunityInfoBean> items)
	{
		this.context = context;
		this.items = items;
	}
	
	public void setItems(List<CommunityInfoBean> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are only positions, so they shift whenever setItems swaps in a different list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AddressViewHolder holder;
		
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, null);
			holder = new AddressViewHolder(this);

			holder.addressText = (TextView) convertView.findViewById(R.id.tvAddressContent);

			convertView.setTag(holder);
		}
		else
		{
			holder = (AddressViewHolder) convertView.getTag();
		}
		
		// The two strings are joined with no separator; for example, locations "North" and address
		// "12" give "North12".
		holder.addressText.setText(items.get(position).getLocations() + items.get(position).getAddress());
		return convertView;
	}

}
