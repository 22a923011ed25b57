/*
 * Shows payment records from PayOrderBean objects. Each row shows the bill date, the amount
 * followed by the yuan sign, and a fee-type label chosen from the bean's two-digit pay type code.
 * Rows are recycled via a PayOrderHolder tag, and setList replaces the list and triggers a redraw.
 */
package com.draneza.community.app.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.community.R;
import com.draneza.community.app.myinfo.bean.PayOrderBean;

import java.util.List;

public class PayOrderAdapter extends BaseAdapter {

	Context context;
	List<PayOrderBean> list;

	public PayOrderAdapter(Context context, List<PayOrderBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<PayOrderBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PayOrderHolder holder;
		// Inflation and the view lookups happen only for a new row; later calls reuse the views
		// cached here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_payorder_list, null);
			holder = new PayOrderHolder();
			holder.type = (TextView) convertView.findViewById(R.id.tvPayType);
			holder.amount = (TextView) convertView.findViewById(R.id.tvPaySum);
			holder.date = (TextView) convertView.findViewById(R.id.tvPayDate);
			convertView.setTag(holder);
		} else {
			holder = (PayOrderHolder) convertView.getTag();
		}

		holder.date.setText(list.get(position).getBillDate());
		holder.amount.setText(list.get(position).getAmount() + "元");
		String billType = list.get(position).getPayType();
		// Codes "01" to "06" map to fixed labels for water, electricity, gas, phone top-up,
		// property and parking fees. Calling equals on the literal tolerates a null code, which,
		// like any other unknown code, falls through to an empty label.
		if ("01".equals(billType)) {
			holder.type.setText("水费");
		} else if ("02".equals(billType)) {
			holder.type.setText("电费");
		} else if ("03".equals(billType)) {
			holder.type.setText("燃气费");
		} else if ("04".equals(billType)) {
			holder.type.setText("手机充值");
		} else if ("05".equals(billType)) {
			holder.type.setText("物业费");
		} else if ("06".equals(billType)) {
			holder.type.setText("停车费");
		} else {
			holder.type.setText("");
		}

		return convertView;
	}

}
