/*
 * Shows one payment order passed in the payDetail extra and picks one of two layouts by its pay
 * type. Type "05" property fees and "06" parking fees use the wy views; every other type uses the
 * utility and phone views. onCreate binds the views, fills them from the bean and then wires the
 * back button to close the screen.
 */
package com.draneza.community.app.myinfo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.myinfo.bean.PayOrderBean;

/**
 * 缴费详情界面
 * */

public class PayDetailsActivity extends BaseActivity {
	RelativeLayout titleLayout;
	/**
	 * Only one of sdmPhoneLayout and wyLayout is made visible, decided in initData; phoneLayout is
	 * hidden for every type except "04".
	 */
	LinearLayout sdmPhoneLayout, wyLayout, phoneLayout;
	ImageView backImage;
	TextView titleText, merchantText, payNumText, debtsSumText, phoneText,
			dateText, stateText, payDateText,// 缴水费，电费，燃气费，话费所用
			wyMerchantText, wyAddressText, wyFeeText, wyCompanyText,
			wyPayDateText, wyPayNumText, wyDebtsSumText, wyStateText;// 缴物业费，停车费所用

	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);

		sdmPhoneLayout = (LinearLayout) findViewById(R.id.lytSDMPhone);
		wyLayout = (LinearLayout) findViewById(R.id.lytWY);
		phoneLayout = (LinearLayout) findViewById(R.id.lytPhone);

		titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
		backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);

		// 缴水费、电费、燃气费、话费所用控件
		merchantText = (TextView) findViewById(R.id.tvPayMerchant);
		payNumText = (TextView) findViewById(R.id.tvPayNum);
		debtsSumText = (TextView) findViewById(R.id.tvDebtsSum);
		phoneText = (TextView) findViewById(R.id.tvPhone);
		dateText = (TextView) findViewById(R.id.tvDate);
		stateText = (TextView) findViewById(R.id.tvState);
		payDateText = (TextView) findViewById(R.id.tvPayDate);

		// 缴物业费、停车费所用控件
		wyMerchantText = (TextView) findViewById(R.id.tvPayMerchantWY);
		wyAddressText = (TextView) findViewById(R.id.tvAddressWY);
		wyFeeText = (TextView) findViewById(R.id.tvFPWY);
		wyCompanyText = (TextView) findViewById(R.id.tvWYCompany);
		wyPayDateText = (TextView) findViewById(R.id.tvPayDateWY);
		wyPayNumText = (TextView) findViewById(R.id.tvPayNumWY);
		wyDebtsSumText = (TextView) findViewById(R.id.tvDebtsSumWY);
		wyStateText = (TextView) findViewById(R.id.tvStateWY);
	}

	@Override
	public void initData() {
		PayOrderBean payOrderBean = (PayOrderBean) getIntent()
				.getSerializableExtra("payDetail");
		titleText.setText("缴费详情");
		// With no bean, only the title is set and both layouts keep the visibility given in the
		// layout file.
		if (payOrderBean != null) {
			String billAmount = payOrderBean.getAmount();
			String payType = payOrderBean.getPayType();
			if ("05".equals(payType) || "06".equals(payType)) {// 物业费、停车费
				wyLayout.setVisibility(View.VISIBLE);
				sdmPhoneLayout.setVisibility(View.GONE);

				if ("05".equals(payType)) {
					wyMerchantText.setText("物业费");
				} else {
					wyMerchantText.setText("停车费");
				}
				wyAddressText.setText(payOrderBean.getPayaddress());
				wyFeeText.setText(payOrderBean.getIvtitle());
				wyCompanyText.setText(payOrderBean.getBillerOrgName());
				wyPayDateText.setText(payOrderBean.getBillDate());
				wyPayNumText.setText(payOrderBean.getAcctNo());
				// An empty or null amount shows blank rather than a bare currency unit; otherwise
				// the unit is appended, so "35.5" shows as "35.5元".
				if (TextUtils.isEmpty(billAmount)) {
					wyDebtsSumText.setText("");
				} else {
					wyDebtsSumText.setText(billAmount + "元");
				}
				// Only state "1" counts as paid; any other value, including null, shows as unpaid.
				if ("1".equals(payOrderBean.getState())) {
					wyStateText.setText("缴费成功");
				} else {
					wyStateText.setText("未缴费");
				}
			} else {// 水、电、燃气、话费
				sdmPhoneLayout.setVisibility(View.VISIBLE);
				wyLayout.setVisibility(View.GONE);

				merchantText.setText(payOrderBean.getBillerOrgName());
				payNumText.setText(payOrderBean.getAcctNo());

				if (TextUtils.isEmpty(billAmount)) {
					debtsSumText.setText("");
				} else {
					debtsSumText.setText(billAmount + "元");
				}
				phoneText.setText(payOrderBean.getPhone());
				// The billing period is built by joining the year and month values with the year
				// and month characters.
				dateText.setText(payOrderBean.getBillingYear() + "年"
						+ payOrderBean.getBillingMonth() + "月");
				payDateText.setText(payOrderBean.getBillDate());

				if (!"04".equals(payType)) {// 除话费外隐藏电话布局
					phoneLayout.setVisibility(View.GONE);
				}
				// This block uses the same paid rule as the property branch, with its own wording
				// for the paid state.
				if ("1".equals(payOrderBean.getState())) {
					stateText.setText("已缴费");
				} else {
					stateText.setText("未缴费");
				}
			}
		}
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_paydetails);
		initViews();
		initData();
		initListeners();
	}
}
