/*
 * Shows merchants as a list of rows, each with its biller org name and a divider beneath it,
 * except the last row. No method here replaces the list after construction. Rows are recycled
 * through a holder stored in the view's tag.
 */
package com.draneza.community.app.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.community.R;
import com.draneza.community.app.pay.bean.MerchantBean;

import java.util.List;

public class MerchantAdapter extends BaseAdapter
{
	List<MerchantBean> merchants;
	Context context;
	
	public MerchantAdapter(Context context, List<MerchantBean> merchants)
	{
		this.context = context;
		this.merchants = merchants;
	}
	
	@Override
	public int getCount()
	{
		return merchants.size();
	}

	@Override
	public Object getItem(int position)
	{
		return merchants.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MerchantViewHolder holder;
		
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_merchant_list, null);
			holder = new MerchantViewHolder(this);

			holder.nameText = (TextView) convertView.findViewById(R.id.tvMechant);
			holder.lineView = (TextView) convertView.findViewById(R.id.tvLine);

			convertView.setTag(holder);
		}
		else
		{
			holder = (MerchantViewHolder) convertView.getTag();
		}
		
		holder.nameText.setText(merchants.get(position).getBillerOrgName());
		
		// With three merchants, only position 2 hides its divider. The else branch matters because
		// a recycled view may come from the last row, where the divider was hidden.
		if (position == merchants.size() - 1)
			holder.lineView.setVisibility(View.GONE);
		else
			holder.lineView.setVisibility(View.VISIBLE);
		
		return convertView;
	}

}
