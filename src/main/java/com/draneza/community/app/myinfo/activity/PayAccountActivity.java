/*
 * Shows and edits the user's saved water, electricity and gas payment accounts. Each type has an
 * account number typed into a field and a billing company (code and name) picked from a list
 * fetched from a remote service. initData seeds the nine Sn/Acc/Co strings from the session's
 * MyInfoBean. Tapping a company row stores the shared payType, fetches that type's company list
 * once, then opens MerchantSelectActivity, whose returned index fills that type's code and name.
 * The title button toggles edit mode: its second press reads the fields and posts all nine values,
 * and a successful save restores view mode and sets result 100. onCreate must call initViews,
 * initData and initListeners in that order, because each uses fields the previous one sets.
 */
package com.draneza.community.app.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.myinfo.bean.MyInfoBean;
import com.draneza.community.app.pay.bean.MerchantBean;
import com.draneza.community.app.pay.bean.PaySelectBean;
import com.draneza.community.app.pay.sdmpay.MerchantSelectActivity;
import com.draneza.community.app.pay.sdmpay.PayInfoWriteActivity;
import com.draneza.community.app.view.MainCheckView;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayAccountActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout titleLayout;
	ImageView backImage;
	TextView titleText;
	Button addButton;
	MainCheckView waterCheckView, electricCheckView, gasCheckView;
	EditText waterEdit, electricEdit, gasEdit;
	TextView waterCompany, electricCompany, gasCompany, tipText;
	RelativeLayout waterCompanyLayout, electricCompanyLayout,
			gasCompanyLayout;
	LinearLayout payLayout;
	// 支付
	PaySelectBean paySelect;
	/**
	 * Company lists per type, filled by the agent-info response; an empty list is the cue to
	 * fetch, so a type is fetched again on each tap until it holds at least one entry.
	 */
	ArrayList<MerchantBean> waterMerchants, electricMerchants, gasMerchants;
	Map<String, Object> responseMap;
	List<Map<String, Object>> billerOrgList;
	Map<String, Object> agentInfoParams;
	/**
	 * payType holds "01" water, "02" electricity or "03" gas for the most recent company-row tap;
	 * both the agent-info response and onActivityResult read it to decide which list and fields to
	 * update.
	 */
	String payType, agentInfoUrl;
	int waterMerchantIndex, electricMerchantIndex, gasMerchantIndex;
	/**
	 * False in view mode; the first title-button press sets it to true and only a successful save
	 * sets it back.
	 */
	boolean editing;
	
	MyInfoBean myInfo;
	/**
	 * Per type, Sn is the account number from the text field, Acc the company code and Co the
	 * company name; Acc and Co change only through merchant selection, Sn only when an edit is
	 * submitted.
	 */
	String waterSn = "", waterAcc = "", waterCo = "";
	String electricSn = "", electricAcc = "", electricCo = "";
	String gasSn = "", gasAcc = "", gasCo = "";
	
	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);
		titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
		backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);
		addButton = (Button) titleLayout.findViewById(R.id.btnAddBindCard);

		waterCheckView = (MainCheckView) findViewById(R.id.lytShui);
		electricCheckView = (MainCheckView) findViewById(R.id.lytDian);
		gasCheckView = (MainCheckView) findViewById(R.id.lytMei);

		tipText = (TextView) findViewById(R.id.tvTS);

		waterEdit = (EditText) findViewById(R.id.etPayInfoShui);
		electricEdit = (EditText) findViewById(R.id.etPayInfoDian);
		gasEdit = (EditText) findViewById(R.id.etPayInfoMei);

		waterCompany = (TextView) findViewById(R.id.tvCompanyShui);
		electricCompany = (TextView) findViewById(R.id.tvCompanyDian);
		gasCompany = (TextView) findViewById(R.id.tvCompanyMei);
		
		payLayout = (LinearLayout) findViewById(R.id.lytPay);
		
		waterCompanyLayout = (RelativeLayout) findViewById(R.id.lytPayCompanyShui);
		electricCompanyLayout = (RelativeLayout) findViewById(R.id.lytPayCompanyDian);
		gasCompanyLayout = (RelativeLayout) findViewById(R.id.lytPayCompanyMei);
	}

	@Override
	public void initData() {
		addButton.setVisibility(View.VISIBLE);
		addButton.setText("编辑");
		titleText.setText("缴费账号");

		// 初始化支付控件
		setCheckViewContent(waterCheckView, "缴水费", R.drawable.bg_btn_shui_selector, R.drawable.bg_text_payselect);
		setCheckViewContent(electricCheckView, "缴电费", R.drawable.bg_btn_dian_selector, R.drawable.bg_text_payselect);
		setCheckViewContent(gasCheckView, "缴燃气费", R.drawable.bg_btn_mei_selector, R.drawable.bg_text_payselect);
		
		paySelect = new PaySelectBean();
		agentInfoParams = new HashMap<String, Object>();
		waterMerchants = new ArrayList<MerchantBean>();
		electricMerchants = new ArrayList<MerchantBean>();
		gasMerchants = new ArrayList<MerchantBean>();
		
		// Expects the session to already hold a MyInfoBean; the values read from it may be empty,
		// which textOrDefault turns into the prompt text on the company rows.
		myInfo = session.getMyInfo();
		
		waterAcc = myInfo.getWratasc();
		waterSn = myInfo.getWratesn();
		waterCo = myInfo.getWratco();
		gasAcc = myInfo.getGratasc();
		gasSn = myInfo.getGratesn();
		gasCo = myInfo.getGratco();
		electricAcc = myInfo.getPratasc();
		electricSn = myInfo.getPratesn();
		electricCo = myInfo.getPratco();
		
		waterEdit.setText(waterSn);
		waterCompany.setText(textOrDefault(waterCo));
		electricEdit.setText(electricSn);
		electricCompany.setText(textOrDefault(electricCo));
		gasEdit.setText(gasSn);
		gasCompany.setText(textOrDefault(gasCo));
		
		//设置输入框为不可编辑状态
		setInputsEnabled(false);
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(this);
		waterCheckView.setOnClickListener(this);
		electricCheckView.setOnClickListener(this);
		gasCheckView.setOnClickListener(this);
		waterCompanyLayout.setOnClickListener(this);
		electricCompanyLayout.setOnClickListener(this);
		gasCompanyLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from the selector is handled; the returned index (default 0) is
		// looked up in the list for the current payType, so payType must still match the row that
		// opened the selector.
		if (resultCode == 1) {
			if ("01".equals(payType)) {
				waterMerchantIndex = data.getIntExtra("merchantSelect", 0);
				waterCo = waterMerchants.get(waterMerchantIndex).getBillerOrgName();
				waterAcc = waterMerchants.get(waterMerchantIndex).getBillerOrgcode();
				waterCompany.setText(waterCo);
			} else if ("02".equals(payType)) {
				electricMerchantIndex = data.getIntExtra("merchantSelect", 0);
				electricCo = electricMerchants.get(electricMerchantIndex).getBillerOrgName();
				electricAcc = electricMerchants.get(electricMerchantIndex).getBillerOrgcode();
				electricCompany.setText(electricCo);
			} else if ("03".equals(payType)) {
				gasMerchantIndex = data.getIntExtra("merchantSelect", 0);
				gasCo = gasMerchants.get(gasMerchantIndex).getBillerOrgName();
				gasAcc = gasMerchants.get(gasMerchantIndex).getBillerOrgcode();
				gasCompany.setText(gasCo);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgVBack:
			finish();
			break;
		// The pay tiles stay active in either mode and pass the stored company code and account
		// number, not field text that hasn't been submitted yet.
		case R.id.lytShui:
			paySelect.setName("水费");
			paySelect.setPayMode(100);
			startPayInfoWrite(paySelect, waterAcc, waterSn);
			break;
		case R.id.lytDian:
			paySelect.setName("电费");
			paySelect.setPayMode(101);
			startPayInfoWrite(paySelect, electricAcc, electricSn);
			break;
		case R.id.lytMei:
			paySelect.setName("燃气费");
			paySelect.setPayMode(102);
			startPayInfoWrite(paySelect, gasAcc, gasSn);
			break;
		// A company row fetches its list only when that type's cache is empty; otherwise it opens
		// the selector at once with the cached entries.
		case R.id.lytPayCompanyShui:
			payType = "01";
			if (waterMerchants.isEmpty()) {
				requestAgentInfo(payType);
			} else {
				openMerchantSelect(waterMerchants);
			}
			break;
		case R.id.lytPayCompanyDian:
			payType = "02";
			if (electricMerchants.isEmpty()) {
				requestAgentInfo(payType);
			} else {
				openMerchantSelect(electricMerchants);
			}
			break;
		case R.id.lytPayCompanyMei:
			payType = "03";
			if (gasMerchants.isEmpty()) {
				requestAgentInfo(payType);
			} else {
				openMerchantSelect(gasMerchants);
			}
			break;
		case R.id.btnAddBindCard:
			// On the second press, the trimmed field text replaces the three account numbers
			// before submitting; edit mode ends only when the save response succeeds, so after a
			// failed save the fields stay editable.
			if (editing) {
				waterSn = waterEdit.getText().toString().trim();
				electricSn = electricEdit.getText().toString().trim();
				gasSn = gasEdit.getText().toString().trim();
				submitAccountInfo();
			} else {
				// The first press enters edit mode and hides the pay area and tip until a save
				// succeeds.
				addButton.setText("完成");
				editing = true;
				setInputsEnabled(true);
				payLayout.setVisibility(View.GONE);
				tipText.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_payaccount);
		initViews();
		initData();
		initListeners();
	}
	
	@Override
	public void onRequestResult(Integer tag, String requestUrl, String responseString) {
		super.onRequestResult(tag, requestUrl, responseString);
		// Tag 0 is treated as a response to parse; any other tag shows a retry message, as a
		// message dialog for the save request and an alert dialog otherwise.
		switch (tag) {
		case 0:
			if ("https://openapi.boc.cn/unlogin/mciscspAgentInfo".equals(requestUrl)) {
				responseMap = JsonUtil.parseJsonObjectMap(responseString);

				// The agent-info reply carries its status in head.stat and head.result and the
				// list in body.billerOrgList; success is judged against AppConfig.successCode.
				String stat = (String) ((Map<String, Object>) responseMap.get("head")).get("stat");
				String result = (String) ((Map<String, Object>) responseMap.get("head")).get("result");

				if (AppConfig.successCode.equals(stat)) {
					billerOrgList = (List<Map<String, Object>>) ((Map<String, Object>) responseMap.get("body")).get("billerOrgList");

					// Each entry is appended to the list for the current payType, with every field
					// converted by toString and trimmed.
					for (Map<String, Object> map : billerOrgList) {
						MerchantBean bean = new MerchantBean();
						bean.setBillerIndex(map.get("billerIndex").toString().trim());
						bean.setBillerOrgcode(map.get("billerOrgcode").toString().trim());
						bean.setBillerOrgName(map.get("billerOrgName").toString().trim());

						if ("01".equals(payType)) {
							waterMerchants.add(bean);
						} else if ("02".equals(payType)) {
							electricMerchants.add(bean);
						} else if ("03".equals(payType)) {
							gasMerchants.add(bean);
						}
					}

					// The row shows the prompt when companies exist, or a no-company notice when
					// the list came back empty; the selector is opened in both cases.
					if ("01".equals(payType)) {
						if (waterMerchants.isEmpty()) {
							waterCompany.setText("没有可选公司");
						} else {
							waterCompany.setText("请选择");
						}
					} else if ("02".equals(payType)) {
						if (electricMerchants.isEmpty()) {
							electricCompany.setText("没有可选公司");
						} else {
							electricCompany.setText("请选择");
						}
					} else if ("03".equals(payType)) {
						if (gasMerchants.isEmpty()) {
							gasCompany.setText("没有可选公司");
						} else {
							gasCompany.setText("请选择");
						}
					}

					if ("01".equals(payType)) {
						openMerchantSelect(waterMerchants);
					} else if ("02".equals(payType)) {
						openMerchantSelect(electricMerchants);
					} else if ("03".equals(payType)) {
						openMerchantSelect(gasMerchants);
					}
				} else {
					DialogUtil.showAlertDialog(this, result);
				}
			}
			else if ("http://203.0.113.10:8060/SECOSAPP/addcoinfo.do".equals(requestUrl)) {// 缴费账号保存返回
				responseMap = JsonUtil.parseJsonObjectMap(responseString);
				
				// The save reply uses top-level stat and result, and only "00" counts as success,
				// unlike the agent-info check.
				String billStat = (String) responseMap.get("stat");
				String billDesc = (String) responseMap.get("result");

				if ("00".equals(billStat)) {
					payLayout.setVisibility(View.VISIBLE);
					tipText.setVisibility(View.VISIBLE);
					setInputsEnabled(false);
					
					addButton.setText("编辑");
					editing = false;
					// Result code 100 tells the calling screen that the accounts were saved.
					this.setResult(100, new Intent());
				} else {
					DialogUtil.showMessageDialog(this, billDesc);
				}
			}
			break;
		default:
			if ("http://203.0.113.10:8060/SECOSAPP/addcoinfo.do".equals(requestUrl)) {//缴费账号
				DialogUtil.showMessageDialog(this, "操作失败,请稍候重试。");
			}
			else {
				DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
			}
			break;
		}
	}
	
	/**
	 * 提交缴费账号变更信息
	 * */
	private void submitAccountInfo() {
		// All three types are sent together, so unchanged types are re-sent with their current
		// values; Acc goes under the company-code keys and Co under the name keys, and the request
		// uses tag 1.
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		formParams.add(new BasicNameValuePair("txnId", "1SEC000014"));// 交易类型
		formParams.add(new BasicNameValuePair("userid", session.getUserId()));// 用户ID
		formParams.add(new BasicNameValuePair("wratesn", waterSn));// 水费账号
		formParams.add(new BasicNameValuePair("wratacc", waterAcc));// 水费收款单位编号
		formParams.add(new BasicNameValuePair("wratco", waterCo));// 水费收款单位名称
		formParams.add(new BasicNameValuePair("pratesn", electricSn));// 电费账号
		formParams.add(new BasicNameValuePair("pratacc", electricAcc));// 电费收款单位编号
		formParams.add(new BasicNameValuePair("pratco", electricCo));// 电费收款单位名称
		formParams.add(new BasicNameValuePair("gratesn", gasSn));// 燃气费账号
		formParams.add(new BasicNameValuePair("gratacc", gasAcc));// 燃气费收款单位编号
		formParams.add(new BasicNameValuePair("gratco", gasCo));// 燃气费收款单位名称

		Log.i("info", "MyInfoAdressInfoActivity sendRequestDel requets~txnId:1SEC000011~userid:");
		sendRequest(formParams, this, "http://203.0.113.10:8060/SECOSAPP/addcoinfo.do", 1);// 保存缴费账号请求
	}

	/**
	 * 跳转至缴费信息编辑界面
	 * */
	void startPayInfoWrite(PaySelectBean pay, String code, String account) {
		// Passes the bean, the company code and the account number as bundle extras and marks the
		// origin with the from extra; no result is awaited.
		Intent i = new Intent(this, PayInfoWriteActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("paySelect", pay);
		b.putSerializable("code", code);
		b.putSerializable("account", account);
		i.putExtra("from", 112);
		i.putExtras(b);
		startActivity(i);
	}
	
	void setCheckViewContent(MainCheckView checkView, String text, int image, int background) {
		checkView.setCheckText(text);
		checkView.setTextBackground(background);
		checkView.setImageBackground(image);
	}
	
	/**
	 * Toggles the three number fields and the three company rows together; a disabled view
	 * delivers no clicks, so a company can only be chosen in edit mode.
	 */
	void setInputsEnabled(boolean enabled) {
		waterEdit.setEnabled(enabled);
		electricEdit.setEnabled(enabled);
		gasEdit.setEnabled(enabled);
		
		waterCompanyLayout.setEnabled(enabled);
		electricCompanyLayout.setEnabled(enabled);
		gasCompanyLayout.setEnabled(enabled);
	}
	
	String textOrDefault(String text) {
		return TextUtils.isEmpty(text)? "请选择" : text;
	}
	
	void requestAgentInfo(String payType) {
		agentInfoUrl = "https://openapi.boc.cn/unlogin/mciscsp";
		// The parameter map is shared, so it is cleared first to keep earlier keys out of the
		// request; the payType argument is the value onClick just stored in the field, which the
		// response handler reads later.
		if (!agentInfoParams.isEmpty()) {
			agentInfoParams.clear();
		}
		agentInfoParams.put("txnId", "AgentInfo");
		agentInfoParams.put("payType", payType);

		sendRequest(agentInfoParams, PayAccountActivity.this, agentInfoUrl, 1, "AgentInfo");
	}

	void openMerchantSelect(ArrayList<MerchantBean> merchants) {
		// Uses request code 0; the selector is expected to return result code 1 with the chosen
		// position in the merchantSelect extra, which onActivityResult then handles.
		Intent merchantSelect = new Intent(PayAccountActivity.this, MerchantSelectActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("merchantSelect", merchants);
		merchantSelect.putExtras(b);
		startActivityForResult(merchantSelect, 0);
	}
}
