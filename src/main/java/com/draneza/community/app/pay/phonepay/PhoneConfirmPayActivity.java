/*
 * Confirms and pays a phone top-up in three server calls. initData takes merchant, amount, bank
 * card and phone from session and sends SaveBiller at once; its reply fills the screen and
 * supplies billId, mobileNo, amount and billerOrgCode. Tapping the code row sends SendSMS to
 * mobileNo and starts a 60-second SmsCountDownTimer, and the confirm button sends PayPhoneBiller
 * with the typed code. All requests share the params map and url field, and onRequestResult tells
 * the replies apart by requestId, which matches the url followed by the tag passed to sendRequest.
 */
package com.draneza.community.app.pay.phonepay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.draneza.community.app.pay.sdmpay.PayResultActivity;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.parser.ResponseParser;
import com.draneza.community.common.util.AppUtils;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认支付页面
 */
public class PhoneConfirmPayActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Both are read from session in initData; bankCard supplies acctNo and merchant supplies the
	 * SaveBiller merchant code and name.
	 */
	BankCardBean bankCard;
	MerchantBean merchant;
	String billId;//支付接口返回的帐单编号(billId)
	/**
	 * amount starts as the session value and is replaced by the amount in the SaveBiller reply;
	 * billerOrgCode and mobileNo are set only by that reply, so SendSMS and PayPhoneBiller depend
	 * on SaveBiller having succeeded first.
	 */
	String amount,billerOrgCode,mobileNo,phone;
	/**
	 * One map reused by every request builder, each clearing it before filling its own keys.
	 */
	Map<String,Object> params;
	/**
	 * authCode stays empty until the confirm button reads the input field.
	 */
	String url, authCode="";
	
	RelativeLayout titleLayout, authCodeLayout;
	TextView titleText,phoneNumText,merchantText,amountText,cardNoText,authCodeText;
	ImageView backImage;
	ProgressBar progressBar;
	EditText authCodeInput;
	Button confirmButton;
	
	ResponseParser responseParser;
	Map<String,Object> responseMap;
	
	SharedPreferences phoneNoPrefs;//存储最近一次充值的手机号，方便下次充值。
	SharedPreferences.Editor prefsEditor;
	SmsCountDownTimer timer;	// 验证码倒计时，页面销毁时取消
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_pay_phoneconfirmpay);
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void initViews() {
		titleLayout=(RelativeLayout)findViewById(R.id.lytTitle);
		titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
		backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);
		
		phoneNumText = (TextView) findViewById(R.id.tvPayPhoneNum);
		merchantText = (TextView) findViewById(R.id.tvPhoneMerchant);
		amountText = (TextView) findViewById(R.id.tvAmount);
		cardNoText = (TextView) findViewById(R.id.tvCardNo);
		authCodeLayout = (RelativeLayout)findViewById(R.id.lytAuthCode);
		authCodeText = (TextView) findViewById(R.id.tvAuthCode);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		authCodeInput = (EditText) findViewById(R.id.etAuthCode);
		confirmButton = (Button) findViewById(R.id.btnConfirmRechange);
	}

	@Override
	public void initData() {
		titleText.setText("支付确认");
		
		merchant = session.getMerchant();
		amount = session.getAmount();
		bankCard = session.getBankCard();
		phone = session.getPhone();
		
		params = new HashMap<String,Object>();
		
		// Runs after params is created because requestSaveBiller clears and fills it; initViews
		// has already run, so the reply can be written into the text views.
		requestSaveBiller();
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		authCodeLayout.setOnClickListener(this);
	}

	/**
	 * 第一步：保存帐单信息
	 */
	void requestSaveBiller(){
		url = "https://openapi.boc.cn/mciscsp";
		
		// Clearing keeps keys of an earlier request out of this one; after SaveBiller, a SendSMS
		// call carries only txnId and mobleno.
		if(!params.isEmpty())
			params.clear();
		
		params.put("txnId", "SaveBiller");
		params.put("amount", amount);//金额
		params.put("acctNo", bankCard.getLmtamt());//银行卡号
		params.put("billerOrgcode", merchant.getBillerOrgcode());//商户号
		params.put("billerOrgName", merchant.getBillerOrgName());//商户名称
		params.put("phone", phone);//手机号
		params.put("payType", "04");//支付方式
		
		sendRequest(params, this, url, 1, "SaveBiller");
	}
	
	/**
	 * 第二步：充值接口
	 */
	void requestPayPhoneBiller(){
		url = "https://openapi.boc.cn/mciscsp";
		
		if(!params.isEmpty())
			params.clear();
		
		params.put("txnId", "PayPhoneBiller");
		params.put("amount", amount);//金额
		params.put("billId", billId);//账单编号
		params.put("acctNo", bankCard.getLmtamt());//银行卡号
		params.put("phone", phone);//手机号码
		// The merchant code here comes from the SaveBiller reply, not from the merchant in
		// session.
		params.put("issinst", billerOrgCode);//商户编号
		params.put("smscode", authCode);//短信验证码
		
		sendRequest(params, this, url, 1, "PayPhoneBiller");
	}
	
	/**
	 * 发送短信验证码
	 */
	void requestSendSms(){
		// The prompt is hidden behind a spinner until a reply arrives; the success, failure and
		// default branches of onRequestResult each show it again and hide the spinner.
		authCodeText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		url = "https://openapi.boc.cn/mciscsp";
		
		if(!params.isEmpty())
			params.clear();
		
		params.put("txnId", "SendSMS");
		params.put("mobleno", mobileNo);//手机号
		
		sendRequest(params, this, url, 0, "SendSMS");
	}
	
	@Override
	public void onRequestResult(Integer requestCode, String requestId,
			String result) {
		super.onRequestResult(requestCode, requestId, result);
		// Code -4 goes to session-timeout handling, 0 means a reply to parse, and any other code
		// is treated as a generic failure.
		switch (requestCode) {
		case -4:
			if("https://openapi.boc.cn/mciscspSaveBiller".equals(requestId)){
				AppUtils.handleSessionTimeout(result, this, session, true);
			}else if("https://openapi.boc.cn/mciscspSendSMS".equals(requestId)
					||"https://openapi.boc.cn/mciscspPayPhoneBiller".equals(requestId))
				AppUtils.handleSessionTimeout(result, this, session, false);
			break;
		case 0:
			// The payment reply is read with ResponseParser through ERR_CODE and ERR_MSG, while
			// SaveBiller and SendSMS replies are JSON with status and message under head and data
			// under body.
			if("https://openapi.boc.cn/mciscspPayPhoneBiller".equals(requestId)){
				responseParser = new ResponseParser();
				
				// When parse returns false nothing is shown.
				if(responseParser.parse(result)){
					String status = responseParser.getValue("ERR_CODE");
					String description = responseParser.getValue("ERR_MSG");
					
					if(AppConfig.successCode.equals(status)){
						// Preferences and editor are created once and reused; the phoneNo key
						// written here is what PhoneMerchantActivity reads to prefill its phone
						// field.
						if(phoneNoPrefs == null)
							phoneNoPrefs = getSharedPreferences("phoneNo", MODE_PRIVATE);
						if(prefsEditor == null)
							prefsEditor = phoneNoPrefs.edit();
						prefsEditor.putString("phoneNo", phone).commit();
						startActivity(new Intent(this, PayResultActivity.class));
						// 支付成功后关闭本页，返回时不能再次支付同一账单
						finish();
					}else {
						DialogUtil.showMessageDialog(this, description);
					}
				}
			}else {
				// Covers the SaveBiller and SendSMS replies; any other requestId parsed here
				// matches neither inner branch and leaves the screen unchanged.
				responseMap = JsonUtil.parseJsonObjectMap(result);
				String status = ((Map<String,Object>)responseMap.get("head")).get("stat").toString().trim();
				String description = ((Map<String,Object>)responseMap.get("head")).get("result").toString().trim();
				
				if(AppConfig.successCode.equals(status)){
					if("https://openapi.boc.cn/mciscspSaveBiller".equals(requestId)){
						// These reply values are kept in fields for the later SendSMS and
						// PayPhoneBiller calls, billId and mobileNo also go into session, and the
						// reply amount overrides the session amount.
						billId = ((Map<String,Object>)responseMap.get("body")).get("billId").toString().trim();
						mobileNo = ((Map<String,Object>)responseMap.get("body")).get("phone").toString().trim();
						session.setBillId(billId);
						session.setMobileNo(mobileNo);
						amount = ((Map<String,Object>)responseMap.get("body")).get("amount").toString().trim();
						billerOrgCode = ((Map<String,Object>)responseMap.get("body")).get("billerOrgcode").toString().trim();
						String billOrgName = ((Map<String,Object>)responseMap.get("body")).get("billerOrgName").toString().trim();
						String cardNo = ((Map<String,Object>)responseMap.get("body")).get("accNo").toString().trim();
						
						// An amount of "50" shows as "50元".
						amountText.setText(amount+"元");
						cardNoText.setText(cardNo);
						phoneNumText.setText(phone);
						merchantText.setText(billOrgName);
					}else if("https://openapi.boc.cn/mciscspSendSMS".equals(requestId)){
						authCodeText.setVisibility(View.VISIBLE);
						// Disabling the row blocks another SMS request until
						// SmsCountDownTimer.onFinish enables it again after 60000 ms, ticking
						// every 1000 ms.
						authCodeLayout.setEnabled(false);
						progressBar.setVisibility(View.GONE);
						Toast.makeText(PhoneConfirmPayActivity.this, "短信验证码已发送", Toast.LENGTH_SHORT).show();
						timer = new SmsCountDownTimer(this, 60000, 1000);
						timer.start();
					}
				}else {
					// A failed SaveBiller shows its server message; a failed SendSMS restores the
					// prompt and leaves the row enabled so it can be tapped again.
					if("https://openapi.boc.cn/mciscspSaveBiller".equals(requestId))
						DialogUtil.showAlertDialog(this, description);
					else if("https://openapi.boc.cn/mciscspSendSMS".equals(requestId)){
						authCodeText.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						Toast.makeText(PhoneConfirmPayActivity.this, "短信验证码发送失败，请稍候重试。", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		// For codes other than 0 and -4, SaveBiller gets an alert dialog, SendSMS restores the
		// prompt, and anything else, such as PayPhoneBiller, gets a message dialog.
		default:
			if("https://openapi.boc.cn/mciscspSaveBiller".equals(requestId))
				DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
			else if("https://openapi.boc.cn/mciscspSendSMS".equals(requestId)){
				authCodeText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				Toast.makeText(PhoneConfirmPayActivity.this, "短信验证码发送失败，请稍候重试。", Toast.LENGTH_SHORT).show();
			}else
				DialogUtil.showMessageDialog(this, "操作失败,请稍候重试。");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgVBack:
			finish();
			break;
		case R.id.btnConfirmRechange:
			// Trimmed input; an empty code stops here without sending any request.
			authCode = authCodeInput.getText().toString().trim();
			if(TextUtils.isEmpty(authCode)){
				DialogUtil.showMessageDialog(this, "请输入短信验证码");
				break;
			}
			
			requestPayPhoneBiller();
			break;
		case R.id.lytAuthCode:
			requestSendSms();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The timer writes into this activity's views on each tick, so cancelling stops it from
		// updating a destroyed screen.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
}
