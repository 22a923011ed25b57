/*
 * Backs a list of address entries, where each item is a map whose "locations" and "address" values
 * fill two text views. The last row gets a different background drawable from the others. Rows
 * reuse recycled views through a MyInfoHolder stored as the view tag. setData swaps in a whole new
 * list and asks the list view to redraw.
 */
package com.draneza.community.app.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The constructor replaces this with the caller's list, so the adapter reads that same list
	 * object.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();;

	public MyInfoAdapter(Context context,List<Map<String, Object>>data) {
		inflater = LayoutInflater.from(context);
		this.data=data;
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MyInfoHolder holder;

		// Only a fresh row inflates the layout and looks up its views. A recycled row takes the
		// cached holder from its tag, which works because every row view is created here.
		if (convertView == null) {
			holder = new MyInfoHolder();
			convertView = inflater.inflate(R.layout.myinfo_adress_item, null);
			holder.adressType = (TextView) convertView.findViewById(R.id.tvAreaId);
			holder.adressDetil = (TextView) convertView.findViewById(R.id.tvAdressInfo);
			holder.Backgroup = (RelativeLayout) convertView.findViewById(R.id.rytAdress);
			convertView.setTag(holder);
		} else {
			holder = (MyInfoHolder) convertView.getTag();
		}
		
		Map<String, Object>map= data.get(position);		
		String address;
	
		address=toText(map.get("address"));
		holder.adressType.setText(toText(map.get("locations")));
		holder.adressDetil.setText(address);
		// The last position (index 4 of 5 items, say) uses the alternate background. The else
		// branch must reset it, because a recycled view may have been the last row before.
		if(position==(data.size()-1)){
			holder.Backgroup.setBackgroundResource(R.drawable.myinfo_adress_down_backgroup2);
		}else{
			holder.Backgroup.setBackgroundResource(R.drawable.myinfo_adress_down_backgroup);
		}
		
		return convertView;
	}

	/**
	 * A missing key or null value shows as empty text instead of the string "null".
	 */
	private String toText(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
