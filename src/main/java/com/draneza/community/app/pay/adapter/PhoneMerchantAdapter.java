/*
 * Lists merchants by biller org name as selectable rows: the row at selectedPosition gets a
 * highlighted background and white text, and the others get a plain background and grey text.
 * setMerchants and setSelectedPosition both store their value and ask the view to redraw, so the
 * highlight moves at once. Rows are recycled through a holder kept in the view's tag.
 */
package com.draneza.community.app.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.community.R;
import com.draneza.community.app.pay.bean.MerchantBean;

import java.util.List;

public class PhoneMerchantAdapter extends BaseAdapter
{
	List<MerchantBean> merchants;
	Context context;
	/**
	 * Left at the int default of 0, so the first row starts highlighted; an index outside 0 to
	 * getCount() - 1 matches no row and highlights nothing.
	 */
	int selectedPosition;
	
	public PhoneMerchantAdapter(Context context, List<MerchantBean> merchants)
	{
		this.context = context;
		this.merchants = merchants;
	}
	
	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	public void setMerchants(List<MerchantBean> merchants)
	{
		this.merchants = merchants;
		notifyDataSetChanged();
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
		PhoneMerchantViewHolder holder;
		
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_phonemerchant_list, null);
			holder = new PhoneMerchantViewHolder(this);

			holder.nameText = (TextView) convertView.findViewById(R.id.tvPhoneMerchant);

			convertView.setTag(holder);
		}
		else
		{
			holder = (PhoneMerchantViewHolder) convertView.getTag();
		}
		
		// Each branch sets both the background and the text colour, so a recycled row never keeps
		// the look of the row it last showed.
		if (position == selectedPosition)
		{
			holder.nameText.setBackgroundResource(R.drawable.bg_phonemerchant_select_shape);
			holder.nameText.setTextColor(Color.WHITE);
		}
		else
		{
			holder.nameText.setBackgroundResource(R.drawable.bg_payinfo_shape);
			holder.nameText.setTextColor(Color.parseColor("#A7A7A9"));
		}
		
		holder.nameText.setText(merchants.get(position).getBillerOrgName());
		return convertView;
	}

}
