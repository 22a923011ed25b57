/*
 * Lists bank cards as rows showing each card's account number, and marks one row as selected with
 * a checked image, white text and a highlighted background, while the other rows get the unchecked
 * look. Rows are recycled through a holder kept in the view's tag. setCards swaps the list and
 * redraws. The selection index is kept apart from the list and is not adjusted when the list
 * changes.
 */
package com.draneza.community.app.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.community.R;
import com.draneza.community.app.pay.bean.BankCardBean;

import java.util.List;

public class BankCardAdapter extends BaseAdapter
{
	List<BankCardBean> cards;
	Context context;
	/**
	 * Starts at 0, so the first card shows as selected until another index is set.
	 */
	int selectedPosition = 0;
	
	public BankCardAdapter(Context context, List<BankCardBean> cards)
	{
		this.context = context;
		this.cards = cards;
	}
	
	/**
	 * Only stores the index and does not notify the view, so rows already drawn keep their old
	 * look until the list redraws, for example after setCards.
	 */
	public void setSelectedPosition(int pos)
	{
		selectedPosition = pos;
	}
	
	public void setCards(List<BankCardBean> cards)
	{
		this.cards = cards;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return cards.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cards.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BankCardViewHolder holder;
		
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcard_list, null);
			holder = new BankCardViewHolder(this);

			holder.selectedImage = (ImageView) convertView.findViewById(R.id.imgVCardSelected);
			holder.numberText = (TextView) convertView.findViewById(R.id.tvCardPartNum);
			holder.container = (LinearLayout) convertView.findViewById(R.id.lytBankCard);

			convertView.setTag(holder);
		}
		else
		{
			holder = (BankCardViewHolder) convertView.getTag();
		}
		
		// Both branches set all three views, because a recycled row may still carry the selected
		// look from another position.
		if (position == selectedPosition)
		{
			holder.selectedImage.setBackgroundResource(R.drawable.image_y);
			holder.numberText.setTextColor(Color.WHITE);
			holder.container.setBackgroundResource(R.drawable.bg_bankcard_select_shape);
		}
		else
		{
			holder.selectedImage.setBackgroundResource(R.drawable.image_n);
			holder.numberText.setTextColor(Color.BLACK);
			holder.container.setBackgroundResource(R.drawable.bg_bankcard_shape);
		}
		
		holder.numberText.setText(cards.get(position).getAccno());
		return convertView;
	}

}
