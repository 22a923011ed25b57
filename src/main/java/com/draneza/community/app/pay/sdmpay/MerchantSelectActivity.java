/*
 * Lets the user pick one merchant from a list passed in under the extra merchantSelect and sends
 * back the chosen position. initData hands that list to MerchantAdapter for the ListView. A row
 * tap returns the position under the same extra key with result code 1 and closes the screen. The
 * back image closes it without setting a result.
 */
package com.draneza.community.app.pay.sdmpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.pay.adapter.MerchantAdapter;
import com.draneza.community.app.pay.bean.MerchantBean;

import java.util.ArrayList;

public class MerchantSelectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	ListView merchantList;
	MerchantAdapter merchantAdapter;
	RelativeLayout titleLayout;
	TextView titleText;
	ImageView backImage;
	ArrayList<MerchantBean> merchants;

	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);
		titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
		backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);
		merchantList = (ListView) findViewById(R.id.lvMerchant);
	}

	@Override
	public void initData() {
		// The extra must be an ArrayList of MerchantBean put in as a Serializable, or the cast
		// fails.
		merchants = (ArrayList<MerchantBean>) getIntent().getSerializableExtra(
				"merchantSelect");
		merchantAdapter = new MerchantAdapter(this, merchants);
		merchantList.setAdapter(merchantAdapter);
		titleText.setText(getResources().getString(R.string.merchantSelect));
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(this);
		merchantList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgVBack:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Only the index goes back, so the caller must look it up in the same list it sent;
		// position 0 is the first row.
		intent.putExtra("merchantSelect", position);
		// Result code 1 is not RESULT_OK (-1), so the caller must check for 1 to see a choice.
		setResult(1, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_pay_merchantselect);
		initViews();
		initData();
		initListeners();
	}

}
