/*
 * Backs a list of address names, where the map key read for each row depends on the type code
 * fixed at construction; type 115, for example, reads "uname". Views are recycled through a
 * MyInfoAddressHolder tag. The divider line is hidden on the last row, and the arrow icon is
 * hidden for type 117.
 */
package com.draneza.community.app.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyInfoAddressAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();;
	private int type;

	public MyInfoAddressAdapter(Context context,
			List<Map<String, Object>> data, int type) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.type = type;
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

		final MyInfoAddressHolder holder;
		if (convertView == null) {
			holder = new MyInfoAddressHolder();
			convertView = inflater.inflate(R.layout.myinfo_adress_str_item,
					null);
			holder.myadress = (TextView) convertView
					.findViewById(R.id.tvAdress);
			holder.arrow = (ImageView) convertView.findViewById(R.id.ivArrow);
			holder.line = (ImageView) convertView.findViewById(R.id.ivLine);
			convertView.setTag(holder);
		} else {
			holder = (MyInfoAddressHolder) convertView.getTag();
		}
		String addressname = "";
		Map<String, Object> map = data.get(position);
		// A type matching none of the cases leaves the row text empty.
		switch (type) {
		case 114:
			addressname = toText(map.get("cmuyname"));
			break;
		case 115:
			addressname = toText(map.get("uname"));
			break;
		case 116:
			addressname = toText(map.get("bname"));
			break;
		case 117:
			addressname = toText(map.get("dname"));
			// Nothing here makes the arrow visible again. Because the type is fixed per adapter,
			// every row of a type 117 list hides it, while other types keep the layout's own
			// setting.
			holder.arrow.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// INVISIBLE rather than GONE keeps the last row the same height as the others while
		// dropping its divider. The else branch restores the line on recycled views that were last
		// before.
		if (position == (data.size() - 1)) {
			holder.line.setVisibility(View.INVISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		holder.myadress.setText(addressname);
		return convertView;
	}

	private String toText(Object obj) {
		return obj == null ? "" : obj.toString();
	}

}
