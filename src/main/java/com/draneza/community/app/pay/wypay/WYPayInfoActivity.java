/*
 * Shows the confirmation page for paying a property and parking bill with a bank card. On open it
 * sends the bill cached in the session, with acctNo taken from the bank card passed in; the reply
 * fills the summary views and stores the bill id, phone, total, account and address that later
 * requests reuse. Tapping the code layout asks for an SMS code to that phone and starts a
 * 60-second AuthCodeTimer, and the confirm button sends the entered code with the stored fields to
 * pay. Every reply comes back through onRequestResult, which picks a branch by result code and
 * url, and a successful payment opens the result page and closes this one.
 */
package com.draneza.community.app.pay.wypay;

import android.content.Intent;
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
import com.draneza.community.app.pay.bean.BillBean;
import com.draneza.community.app.pay.sdmpay.PayResultActivity;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.util.AppUtils;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 物业账单支付确认
 */
@SuppressWarnings("unchecked")
public class WYPayInfoActivity extends BaseActivity implements View.OnClickListener {

	/* 顶部控件 */
	RelativeLayout titleLayout;
	TextView titleText;
	ImageView backImage;

	RelativeLayout authCodeLayout;	// 获取验证码布局
	ProgressBar progressBar;	// 加载进度
	AuthCodeTimer timer;	// 验证码倒计时，页面销毁时取消

	TextView authCodeText;		// 获取验证码文本框
	EditText authCodeInput;		// 验证码输入框
	Button confirmButton;		// 确认支付按钮

	/* 账单信息 */
	TextView wySumText;			// 物业费费用文本框
	TextView wyTimeText;		// 物业费时间文本框
	TextView tcfSumText;		// 停车费金额文本框
	TextView tcfTimeText;		// 停车费时间文本框
	TextView sumText;			// 总金额文本框
	TextView payAddressText;	// 付款地址文本框
	TextView fpTitleText;		// 发票抬头文本框
	TextView wyCompanyText;		// 物业费缴费单位文本框
	TextView payCardNoText;		// 支付账号文本框

	BillBean payInfo;			// 支付信息对象
	BankCardBean bankCard;		// 银行卡信息对象 

	/**
	 * Each parsed reply overwrites this, so it only holds the latest one.
	 */
	Map<String, Object> response;	// 报文响应对象
	/**
	 * One map is shared by all three requests, and each builder clears it before filling it.
	 */
	Map<String, Object> params;		// 请求参数键值对
	/**
	 * Each builder sets this before sending, but onRequestResult works from the url passed to it,
	 * which hides this field.
	 */
	String url;		// 请求服务器地址

	/**
	 * billId, phone, totalAmount, tiAccount and payAddress are set only by a successful
	 * save-biller reply, and the SMS and pay requests read them, so both are meaningful only after
	 * that reply.
	 */
	String billId;		// 账单编号
	String phone;		// 手机号码
	String totalAmount;	// 费用总计
	String tiAccount;	// 账号（tiAcct）
	String smsCode;		// 短信验证码
	String payAddress;	// 付款地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_pay_wyinfo);
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void onRequestResult(Integer what, String url, String json) {
		super.onRequestResult(what, url, json);
		switch (what) {
		case 0:
			response = JsonUtil.parseJsonObjectMap(json);
			// A reply without head, stat or result throws a NullPointerException here.
			Map<String, Object> head = (Map<String, Object>) response.get("head");
			String stat = head.get("stat").toString().trim();
			String result = head.get("result").toString().trim();
			// Only a head.stat equal to AppConfig.successCode counts as success. On
			// failure, head.result is shown for the bill request.
			if (AppConfig.successCode.equals(stat)) {
				if ("https://openapi.service.example/mciscspWYSaveBiller".equals(url)) {
					// Every body key read below must be present, because a missing one throws on
					// toString.
					Map<String, Object> body = (Map<String, Object>) response.get("body");
					billId = body.get("billId").toString().trim();
					phone = body.get("phone").toString().trim();
					// billId and phone also go into session so that later screens can read
					// them.
					session.setBillId(billId);
					session.setPhone(phone);
					String wyMount = body.get("wymount").toString().trim();
					String accNo = body.get("accNo").toString().trim();
					payAddress = body.get("payAddress").toString().trim();
					String cardDate = body.get("cardate").toString().trim();
					String wyDate = body.get("wydate").toString().trim();
					totalAmount = body.get("totalmount").toString().trim();
					String carMount = body.get("carmount").toString().trim();
					String wyCompany = body.get("wyCompany").toString().trim();
					tiAccount = body.get("tiAcct").toString().trim();
					// Amounts get 元 and the two durations get 个月, so a wymount of 120 and a wydate
					// of 3 show as 120元 and 3个月.
					wySumText.setText(wyMount + "元");
					tcfSumText.setText(carMount + "元");
					wyTimeText.setText(wyDate + "个月");
					tcfTimeText.setText(cardDate + "个月");
					sumText.setText(totalAmount + "元");
					payAddressText.setText(payAddress);
					// The invoice title comes from the cached bill, not from the reply.
					fpTitleText.setText(this.payInfo.getInvoiceTitle());
					wyCompanyText.setText(wyCompany);
					payCardNoText.setText(accNo);
				} else if ("https://openapi.service.example/mciscspWYPayBiller".equals(url)) {
					// 支付成功后关闭本页，返回时不能再次支付同一账单
					Intent intent = new Intent(WYPayInfoActivity.this, PayResultActivity.class);
					startActivity(intent);
					finish();
				} else if ("https://openapi.service.example/mciscspSendSMS".equals(url)) {
					// Restores the label hidden by requestSmsCode and disables the layout, so no
					// second code can be requested until the timer's onFinish enables it again.
					authCodeText.setVisibility(View.VISIBLE);
					authCodeLayout.setEnabled(false);
					progressBar.setVisibility(View.GONE);
					Toast.makeText(WYPayInfoActivity.this, "短信验证码已发送", Toast.LENGTH_SHORT).show();
					// 开始计时
					timer = new AuthCodeTimer(this, 60 * 1000, 1000);
					// Each success builds a new timer, and onDestroy cancels only the one held in
					// this field.
					timer.start();
				}
			} else {
				if ("https://openapi.service.example/mciscspWYSaveBiller".equals(url)) {
					// For the bill request, the server's result text is shown as it is.
					DialogUtil.showAlertDialog(this, result);
				} else if ("https://openapi.service.example/mciscspSendSMS".equals(url)) {
					// Brings back the hidden label but leaves the layout enabled, so the user can
					// retry at once.
					authCodeText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					Toast.makeText(WYPayInfoActivity.this, "短信验证码发送失败，请稍候重试。", Toast.LENGTH_SHORT).show();
				} else {
					// Any other failed request, payment included, gets a generic message and the
					// page stays open.
					DialogUtil.showMessageDialog(this, "操作失败,请稍候重试。");
				}
			}
			break;
		case -4:
			if ("https://openapi.service.example/mciscspWYSaveBiller".equals(url)) {
				// Only the save-biller timeout passes true to the shared handler, and every other
				// url passes false.
				AppUtils.handleSessionTimeout(json, this, session, true);
			} else {
				AppUtils.handleSessionTimeout(json, this, session, false);
			}
			break;
		default:
			// Mirrors the per-url split of a failed stat, except that the bill request shows a
			// generic text instead of the server's.
			if ("https://openapi.service.example/mciscspWYSaveBiller".equals(url)) {
				DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
			} else if ("https://openapi.service.example/mciscspSendSMS".equals(url)) {
				authCodeText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				Toast.makeText(WYPayInfoActivity.this, "短信验证码发送失败，请稍候重试。", Toast.LENGTH_SHORT).show();
			} else {
				DialogUtil.showMessageDialog(this, "操作失败,请稍候重试。");
			}
			break;
		}
	}

	@Override
	public void initViews() {
		// The title controls are looked up inside the title layout and the rest in the whole
		// content view, so setContentView must run first, as onCreate ensures.
		titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);
		titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
		backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);

		authCodeLayout = (RelativeLayout) findViewById(R.id.lytAuthCode);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		authCodeText = (TextView) findViewById(R.id.tvAuthCode);
		authCodeInput = (EditText) findViewById(R.id.etAuthCode);
		confirmButton = (Button) findViewById(R.id.btnConfirmPay);

		wySumText = (TextView) findViewById(R.id.tvWYSum);
		wyTimeText = (TextView) findViewById(R.id.tvWYTime);
		tcfSumText = (TextView) findViewById(R.id.tvTCFSum);
		tcfTimeText = (TextView) findViewById(R.id.tvTCFTime);
		sumText = (TextView) findViewById(R.id.tvSum);
		payAddressText = (TextView) findViewById(R.id.tvPayAddress);
		fpTitleText = (TextView) findViewById(R.id.tvFPTitle);
		wyCompanyText = (TextView) findViewById(R.id.tvWYCompany);
		payCardNoText = (TextView) findViewById(R.id.tvPayCardNo);
	}

	@Override
	public void initData() {
		titleText.setText("支付确认");
		// The map is created before any builder runs, so the builders never see it null.
		params = new HashMap<String, Object>();
		// 接收银行卡信息
		bankCard = (BankCardBean) getIntent().getSerializableExtra("bankCard");
		// 接收账单信息
		payInfo = session.getBillBean();
		// Needs the "bankCard" extra and a cached bill, or this line throws. The value stored as
		// acctNo is what both requests send.
		payInfo.setAcctNo(bankCard.getLmtamt());
		// The bill request is sent as soon as the page opens, because its reply supplies the ids
		// every later request needs.
		requestSaveBiller();
	}

	@Override
	public void initListeners() {
		// All three clicks go to onClick, which tells them apart by view id.
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		authCodeLayout.setOnClickListener(this);
	}

	/**
	 * 获取账单信息
	 */
	void requestSaveBiller() {
		url = "https://openapi.service.example/mciscsp";
		// Clearing drops keys left by an earlier request, such as smscode, so they are not sent
		// again.
		if (!params.isEmpty()) {
			params.clear();
		}
		params.put("txnId", "WYSaveBiller");
		// Every value comes from the cached bill, with acctNo as set in initData.
		params.put("carmount", payInfo.getCarAmount());
		params.put("wymount", payInfo.getWyAmount());
		params.put("cardate", payInfo.getCarDate());
		params.put("wydate", payInfo.getWyDate());
		params.put("payAddress", payInfo.getPayAddress());
		params.put("ivtitle", payInfo.getInvoiceTitle());
		params.put("acctNo", payInfo.getAcctNo());
		params.put("tiAcct", payInfo.getTiAcct());
		params.put("wyCompany", payInfo.getWyCompany());
		params.put("wyPhone", payInfo.getWyPhone());
		params.put("payType", payInfo.getPayType());
		params.put("commName", payInfo.getCommName());
		sendRequest(params, this, url, 1, "WYSaveBiller");
	}

	/**
	 * 物业-确认支付
	 */
	void requestPay() {
		url = "https://openapi.service.example/mciscsp";
		if (!params.isEmpty()) {
			params.clear();
		}
		params.put("txnId", "WYPayBiller");
		// Apart from acctNo and smscode, each value comes from the save-biller reply.
		params.put("billerId", billId);
		params.put("totalmount", totalAmount);
		params.put("payAddress", payAddress);
		params.put("acctNo", payInfo.getAcctNo());
		params.put("tiAcct", tiAccount);
		params.put("smscode", smsCode);
		sendRequest(params, this, url, 1, "WYPayBiller");
	}

	/**
	 * 获取短信验证码
	 */
	void requestSmsCode() {
		// The label stays hidden and the progress bar shown until an SMS branch of onRequestResult
		// swaps them back.
		authCodeText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		url = "https://openapi.service.example/mciscsp";
		if (!params.isEmpty()) {
			params.clear();
		}
		params.put("txnId", "SendSMS");
		// The phone comes from the save-biller reply, so it is null until that reply has
		// succeeded.
		params.put("mobleno", phone);
		sendRequest(params, this, url, 0, "SendSMS");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgVBack:
			finish();
			break;
		case R.id.lytAuthCode:
			requestSmsCode();
			break;
		case R.id.btnConfirmPay:
			// Trimming makes a code of only spaces count as empty, so it is never sent.
			smsCode = authCodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(smsCode)) {
				DialogUtil.showMessageDialog(this, "请输入短信验证码");
			} else {
				requestPay();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// timer is null if no code was ever sent successfully, and cancelling it stops onTick from
		// writing to the views of a closed page.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
