/*
 * Shows a bill before payment. On open it sends one request built from the session's merchant. A
 * successful reply is read with ResponseParser into a new PayeeBean carrying amount, barcode,
 * biller code and name, which is put on session and shown alongside the merchant's billing number
 * and period. The next button opens BankCardSelectActivity if the session is logged in, and
 * otherwise starts AuthHelper.authorize with a ConfirmPayInfoListener.
 */
package com.draneza.community.app.pay.sdmpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.pay.BankCardSelectActivity;
import com.draneza.community.app.pay.bean.MerchantBean;
import com.draneza.community.app.pay.bean.PayeeBean;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.parser.ResponseParser;
import com.draneza.community.common.util.AuthHelper;
import com.draneza.community.common.util.AppUtils;
import com.draneza.community.common.util.DialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmPayInfoActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout titleLayout;
	TextView titleText;
	TextView billingNumberText;
	TextView barCodeText;
	TextView merchantText;
	TextView debtsSumText;
	TextView dateText;
	ImageView backImage;
	Button nextButton;

	String url;
	Map<String, Object> requestParams;
	List<Map<String, Object>> billList;
	Map<String, Object> billInfo;
	PayeeBean paymentInfo;
	MerchantBean merchant;

	/**
	 * Created once in initData and reused for every reply.
	 */
	ResponseParser resultParser;

	@Override
	public void onRequestResult(Integer requestCode, String requestUrl, String responseText) {
		super.onRequestResult(requestCode, requestUrl, responseText);
		switch (requestCode) {
		case -4:
			// Code -4 always goes to handleSessionTimeout with true, whatever the URL.
			AppUtils.handleSessionTimeout(responseText, this, session, true);
			break;
		case 0:
			if (resultParser.parse(responseText)) {
				String errCode = resultParser.getValue("ERR_CODE");
				String errMsg = resultParser.getValue("ERR_MSG");
				if (AppConfig.successCode.equals(errCode)) {
					// Only this URL fills the bill; a successful reply for any other URL changes
					// nothing.
					if ("https://openapi.bank.example/mciscsp1234".equals(requestUrl)) {
						paymentInfo = new PayeeBean();
						// AMOUNT goes into the amount field and BARCODE into barcode.
						// ConfirmPayActivity reads them back from these fields, so both sides must
						// change together.
						paymentInfo.setAmount(resultParser.getValue("AMOUNT"));
						paymentInfo.setBarcode(resultParser.getValue("BARCODE"));
						paymentInfo.setCode(resultParser.getValue("BILLER_ORGCODE"));
						paymentInfo.setName(resultParser.getValue("BILLER_ORGNAME"));
						// Stored on session so that ConfirmPayActivity can fetch it with getPayee().
						session.setPayee(paymentInfo);
						billingNumberText.setText(merchant.getBillingNumber());
						barCodeText.setText(paymentInfo.getBarcode());
						merchantText.setText(paymentInfo.getName());
						debtsSumText.setText(paymentInfo.getAmount() + "元");
						dateText.setText(merchant.getYear() + "年"
								+ merchant.getMonth() + "月");
					}
				} else {
					DialogUtil.showAlertDialog(this, errMsg);
				}
			} else {
				// A reply that ResponseParser cannot parse gets the same generic alert as an
				// unexpected request code.
				DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
			}
			break;
		default:
			DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
			break;
		}
	}

	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);
		titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
		backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);
		nextButton = (Button) findViewById(R.id.btnNext);
		billingNumberText = (TextView) findViewById(R.id.tvPayNum);
		barCodeText = (TextView) findViewById(R.id.tvBarCode);
		merchantText = (TextView) findViewById(R.id.tvPayMerchant);
		debtsSumText = (TextView) findViewById(R.id.tvDebtsSum);
		dateText = (TextView) findViewById(R.id.tvDate);
	}

	@Override
	public void initData() {
		resultParser = new ResponseParser();
		titleText.setText(getResources().getString(R.string.payConfirm));
		merchant = session.getMerchant();
		requestParams = new HashMap<String, Object>();
		requestBillInfo();
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * The request carries no txnId; the name 1234 passed last also ends the URL that the success
	 * branch waits for.
	 */
	void requestBillInfo() {
		url = "https://openapi.bank.example/mciscsp";

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}

		requestParams.put("billerOrgcode", merchant.getBillerOrgcode());
		requestParams.put("billingNumber", merchant.getBillingNumber());
		requestParams.put("billingYear", merchant.getYear());
		requestParams.put("billingMonth", merchant.getMonth());

		sendRequest(requestParams, this, url, 1, "1234");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			// Logged-in users go straight to card selection; otherwise AuthHelper.authorize runs
			// with a ConfirmPayInfoListener instead.
			if (session.isLoggedIn()) {
				Intent intent = new Intent(this, BankCardSelectActivity.class);
				intent.setFlags(4);
				startActivity(intent);
			} else {
				AuthHelper.authorize(this, session,new ConfirmPayInfoListener(this));
			}
			break;
		case R.id.imgVBack:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_pay_confirmpayinfo);
		// initViews must run first, since initData writes the title and its request's reply fills
		// these views.
		initViews();
		initData();
		initListeners();
	}

}
