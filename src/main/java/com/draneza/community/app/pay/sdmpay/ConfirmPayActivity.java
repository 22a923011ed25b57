/*
 * Runs the last step of a bill payment in three server calls that all reply through
 * onRequestResult. Opening the screen sends SaveBiller, built from the session's merchant and
 * payee and the card passed in the intent, and the reply fills the screen and the bill fields kept
 * here. Tapping the code row sends SendSMS to the phone from that reply. The confirm button then
 * sends PayBiller with those fields and the typed code. All three senders share one url field and
 * one requestParams map, and the replies are told apart by the request URL string.
 */
package com.draneza.community.app.pay.sdmpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.pay.bean.BankCardBean;
import com.draneza.community.app.pay.bean.MerchantBean;
import com.draneza.community.app.pay.bean.PayeeBean;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.parser.ResponseParser;
import com.draneza.community.common.util.AppUtils;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set from the input box on each confirm tap, just before sendPayBillerRequest reads it.
	 */
	String smsCode="";
	@SuppressLint("HandlerLeak")
	Handler handler = new ConfirmPayHandler(this);
	
	String url;
	/**
	 * Shared by all three senders, and each one clears it first, so it only ever holds one
	 * request's keys; it is created in initData, so no sender may run before that.
	 */
	Map<String, Object> requestParams;
	Map<String, Object> responseBody;
	
	TextView titleText;
	ImageView backImage;
	RelativeLayout titleLayout;

	TextView payNumText;
	TextView barCodeText;
	TextView merchantText;
	TextView debtsSumText;
	TextView cardNumText;
	TextView dateText;
	RelativeLayout authCodeLayout;
	EditText authCodeInput;
	TextView authCodeText;
	Button confirmButton;
	ProgressBar progressBar;
	MerchantBean merchant;
	PayeeBean paymentInfo;
	BankCardBean bankCard;
	
	/**
	 * phone and the bill fields below are copied from a successful SaveBiller reply; SendSMS and
	 * PayBiller send these rather than the session beans, so they stay null until that reply has
	 * arrived.
	 */
	String phone;
	String barcode;
	String billingNumber;
	String billerOrgcode;
	String billId;
	String amount;
	String billingYear;
	String billingMonth;
	String billerOrgName;
	
	ResponseParser resultParser ;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	CodeCountDownTimer timer;	// 验证码倒计时，页面销毁时取消

	@Override
	public void onRequestResult(Integer requestCode, String requestUrl,
			String responseText) {
		super.onRequestResult(requestCode, requestUrl, responseText);
		switch (requestCode) {    
		// Code -4 goes to handleSessionTimeout: SaveBiller passes true, SendSMS and PayBiller pass
		// false, and any other URL is ignored.
		case -4:   
			if("https://openapi.bank.example/mciscspSaveBiller".equals(requestUrl)){
				AppUtils.handleSessionTimeout(responseText, this, session, true);
			}else if("https://openapi.bank.example/mciscspSendSMS".equals(requestUrl)
					||"https://openapi.bank.example/mciscspPayBiller".equals(requestUrl)){
				AppUtils.handleSessionTimeout(responseText, this, session, false);
			}
			break;
		case 0:
			// The PayBiller reply is read through ResponseParser keys ERR_CODE and ERR_MSG rather
			// than the head/body JSON of the other two replies; the break inside this branch keeps
			// it out of the JSON parsing below.
			if("https://openapi.bank.example/mciscspPayBiller".equals(requestUrl)){
				resultParser = new ResponseParser();
				if(resultParser.parse(responseText)){
					String errCode = resultParser.getValue("ERR_CODE");
					String errMsg = resultParser.getValue("ERR_MSG");
					if(AppConfig.successCode.equals(errCode)){
						startActivity(new Intent(this,PayResultActivity.class));
						// 支付成功后关闭本页，返回时不能再次支付同一账单
						finish();
						// Remember the biller and account for each payment type
						if("01".equals(merchant.getPayType())){
							preferencesEditor.putString("Scode", merchant.getBillerOrgcode());
							preferencesEditor.putString("Saccount", merchant.getBillingNumber());
						}else if("02".equals(merchant.getPayType())){
							preferencesEditor.putString("Dcode", merchant.getBillerOrgcode());
							preferencesEditor.putString("Daccount", merchant.getBillingNumber());
						}else if("03".equals(merchant.getPayType())){
							preferencesEditor.putString("Mcode", merchant.getBillerOrgcode());
							preferencesEditor.putString("Maccount", merchant.getBillingNumber());
						}
						// commit writes the preferences synchronously on this thread, after finish
						// has only been requested.
						preferencesEditor.commit();
					}else{
						DialogUtil.showMessageDialog(this, errMsg); 
					}
				}
				break;
			}
			// Reached by SaveBiller, SendSMS and any other URL with code 0; the reply must hold a
			// head map with stat and result, and for SaveBiller a body map with every key read
			// below.
			responseBody = JsonUtil.parseJsonObjectMap(responseText);
			String stat = ((Map<String, Object>)responseBody.get("head")).get("stat").toString().trim();        
			String result = ((Map<String, Object>)responseBody.get("head")).get("result").toString().trim();
			// stat decides success; result is only used as the SaveBiller failure text.
			if(AppConfig.successCode.equals(stat)){
				if("https://openapi.bank.example/mciscspSaveBiller".equals(requestUrl)){
					billId = ((Map<String, Object>)responseBody.get("body")).get("billId").toString().trim();
					phone = ((Map<String, Object>)responseBody.get("body")).get("phone").toString().trim();
					// billId and phone are also stored on session, besides the fields used by
					// later requests here.
					session.setBillId(billId);
					session.setUserPhone(phone);

					billingNumber = ((Map<String, Object>)responseBody.get("body")).get("billingNumber").toString().trim();
					billerOrgcode = ((Map<String, Object>)responseBody.get("body")).get("billerOrgcode").toString().trim();
					barcode = ((Map<String, Object>)responseBody.get("body")).get("barcode").toString().trim();
					billerOrgName = ((Map<String, Object>)responseBody.get("body")).get("billerOrgName").toString().trim();
					amount = ((Map<String, Object>)responseBody.get("body")).get("amount").toString().trim();
					billingYear = ((Map<String, Object>)responseBody.get("body")).get("billingYear").toString().trim();
					billingMonth = ((Map<String, Object>)responseBody.get("body")).get("billingMonth").toString().trim();
					// accNo is only displayed and is not kept for PayBiller.
					String accNo = ((Map<String, Object>)responseBody.get("body")).get("accNo").toString().trim();
					
					payNumText.setText(billingNumber);
					barCodeText.setText(barcode);
					merchantText.setText(billerOrgName);
					// Example: an amount of 35.50 is shown as 35.50元.
					debtsSumText.setText(amount+"元");
					dateText.setText(billingYear+"年"+billingMonth+"月");
					cardNumText.setText(accNo);
				}else if("https://openapi.bank.example/mciscspSendSMS".equals(requestUrl)){
					authCodeText.setVisibility(View.VISIBLE);
					// A disabled view does not deliver clicks, so after a successful send the code
					// row cannot trigger another SendSMS from onClick.
					authCodeLayout.setEnabled(false);
					progressBar.setVisibility(View.GONE);
					Toast.makeText(this, "短信验证码已发送", Toast.LENGTH_SHORT).show();
					// 验证码倒计时
					timer = new CodeCountDownTimer(this, 60000L, 1000L);
					timer.start();
				}
			}else{
				if("https://openapi.bank.example/mciscspSaveBiller".equals(requestUrl)){
					DialogUtil.showAlertDialog(this, result);
				}else if("https://openapi.bank.example/mciscspSendSMS".equals(requestUrl)){
					// On failure the row stays enabled, so the user can tap to retry; the label
					// returns and the spinner is hidden.
					authCodeText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					Toast.makeText(this, "短信验证码发送失败，请稍候重试。", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Any other code: SaveBiller gets an alert, SendSMS restores the label and spinner as on
		// failure, and anything else, PayBiller included, gets a message dialog.
		default:
			if("https://openapi.bank.example/mciscspSaveBiller".equals(requestUrl)){
				DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
			}else if("https://openapi.bank.example/mciscspSendSMS".equals(requestUrl)){
				authCodeText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				Toast.makeText(this, "短信验证码发送失败，请稍候重试。", Toast.LENGTH_SHORT).show();
			}else{
				DialogUtil.showMessageDialog(this, "操作失败,请稍候重试。");
			}
			break;
		}
	}

	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);
		titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
		backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);

		confirmButton = (Button) findViewById(R.id.btnConfirmPay);
		
		payNumText = (TextView) findViewById(R.id.tvPayNum);
		barCodeText = (TextView) findViewById(R.id.tvBarCode);
		merchantText = (TextView) findViewById(R.id.tvPayMerchant);
		debtsSumText = (TextView) findViewById(R.id.tvDebtsSum);
		cardNumText = (TextView) findViewById(R.id.tvCardNum);
		dateText = (TextView) findViewById(R.id.tvDate);
		
		authCodeLayout = (RelativeLayout) findViewById(R.id.lytAuthCode);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		authCodeText = (TextView) findViewById(R.id.tvAuthCode);
		authCodeInput = (EditText) findViewById(R.id.etAuthCode);
	}

	@Override
	public void initData() {
		// Private preferences file where a successful payment stores the last biller code and
		// billing number for each pay type.
		preferences = getSharedPreferences("SDMPay", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		titleText.setText(getResources().getString(R.string.pay));
		
		// The card's getLmtamt value is what both SaveBiller and PayBiller send as acctNo.
		bankCard = (BankCardBean)getIntent().getSerializableExtra("bankCard");
		merchant = session.getMerchant();
		paymentInfo=session.getPayee();
		
		requestParams = new HashMap<String, Object>();
		// SaveBiller goes out as soon as the screen opens. The views must already be bound, and
		// session.getMerchant(), session.getPayee() and the bankCard extra must already be set.
		sendSaveBillerRequest();
	}
	
	@Override
	public void initListeners() {
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		authCodeLayout.setOnClickListener(this);
	}

	/**
	 * Builds SaveBiller from three sources: the payee bean for amount, code, name and barcode, the
	 * merchant for number, year, month and payType, and the session for the phone.
	 */
	void sendSaveBillerRequest() {
		url = "https://openapi.bank.example/mciscsp";
		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}
		requestParams.put("txnId", "SaveBiller");

		// The payee bean is reused as a carrier: ConfirmPayInfoActivity stores the bill amount in
		// its amount field and the barcode in its barcode field.
		requestParams.put("amount", paymentInfo.getAmount());
		requestParams.put("acctNo", bankCard.getLmtamt());
		requestParams.put("billerOrgcode", paymentInfo.getCode());
		requestParams.put("billerOrgName", paymentInfo.getName());
		requestParams.put("barcode", paymentInfo.getBarcode());
		requestParams.put("billingNumber", merchant.getBillingNumber());
		requestParams.put("billingYear", merchant.getYear());
		requestParams.put("billingMonth", merchant.getMonth());
		requestParams.put("phone", session.getUserPhone());
		requestParams.put("payType", merchant.getPayType());
		
		sendRequest(requestParams, this, url, 1, "SaveBiller");
	}

	/**
	 * Sends the values from the SaveBiller reply, not the session beans, plus smsCode from
	 * onClick, so SaveBiller must have succeeded first or billId and the rest go out null.
	 */
	void sendPayBillerRequest() {
		url = "https://openapi.bank.example/mciscsp";
		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}
		
		requestParams.put("txnId", "PayBiller");
		requestParams.put("billId", billId);
		requestParams.put("amount", amount);
		requestParams.put("acctNo", bankCard.getLmtamt());
		requestParams.put("billerOrgcode", billerOrgcode);
		requestParams.put("barcode", barcode);
		requestParams.put("billingYear", billingYear);
		requestParams.put("billingMonth", billingMonth);
		requestParams.put("smscode", smsCode);

		sendRequest(requestParams, this, url, 1, "PayBiller");
	}
	
	/**
	 * Swaps the label for the spinner before sending; each reply branch in onRequestResult that
	 * handles SendSMS swaps them back.
	 */
	void sendSmsCodeRequest() {
		authCodeText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		url = "https://openapi.bank.example/mciscsp";

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}
		requestParams.put("txnId", "SendSMS");
		// phone is sent under the key mobleno and is only set once SaveBiller has succeeded.
		requestParams.put("mobleno", phone);
		
		sendRequest(requestParams, this, url, 0, "SendSMS");

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lytAuthCode: 
			sendSmsCodeRequest();
			break;
		case R.id.btnConfirmPay:
			smsCode=authCodeInput.getText().toString().trim();
			// A blank or whitespace-only code stops here with a dialog and sends nothing.
			if(TextUtils.isEmpty(smsCode)){
				DialogUtil.showMessageDialog(this, "请输入短信验证码");
				return;
			}
			sendPayBillerRequest();
			break;
		case R.id.imgVBack:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_pay_confirmpay);
		// Views are bound before initData, because initData sets the title and sends SaveBiller,
		// whose reply writes into these views; listeners are attached last.
		initViews();
		initData();
		initListeners();
	}
	
	@Override
	protected void onDestroy() {
		// timer is only created after a successful SendSMS, so it may still be null here.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}

}
