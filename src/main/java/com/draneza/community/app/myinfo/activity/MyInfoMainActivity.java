/*
 * Shows the signed-in user's profile: nickname, phone, invoice title and an address list, all
 * loaded by one details request keyed on the session user id. initData puts an adapter over the
 * empty addressItems and sends the request. onRequestResult then fills the text views, builds a
 * MyInfoBean from the account fields and hands the returned list to that adapter. The edit,
 * add-address and card-management screens are started for result. A return with result code 100
 * reloads everything with needRefresh set, which suppresses the scrollHandler message. The card
 * screen reads its data from session.setMyInfo and only opens after a successful load.
 */
package com.draneza.community.app.myinfo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.myinfo.adapter.MyInfoAdapter;
import com.draneza.community.app.myinfo.bean.MyInfoBean;
import com.draneza.community.app.myinfo.view.MyListView;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的-首页
 */
public class MyInfoMainActivity extends BaseActivity implements View.OnClickListener {

	private MyInfoAdapter adapter;
	private MyInfoBean infoBean;
	private MyListView addressList;
	private RelativeLayout cardManageLayout;
	private RelativeLayout payOrderLayout;
	private TextView nickNameView;
	private TextView phoneView;
	private TextView invoiceView;
	private TextView titleView;
	private Button settingButton;
	private Button backButton;
	private Button addAddressButton;
	ScrollView scrollView;
	String nickname = "";
	String tel = "";
	private String invoice = "";
	String itemId = "";
	String locationsId = "";
	String locations = "";
	String addressText = "";
	private String wrateSn = "";
	private String prateSn = "";
	private String grateSn = "";
	private String wrateAcc = "";
	private String prateAcc = "";
	private String prateCo = "";
	private String wrateCo = "";
	private String grateAcc = "";
	private String grateCo = "";
	List<Map<String, Object>> addressItems = new ArrayList<Map<String, Object>>();
	/**
	 * Stays false until the first result-100 return and is never reset. After that, reloads no
	 * longer post to scrollHandler.
	 */
	boolean needRefresh;

	/**
	 * Reply is handled by the mfdetails.do branch of onRequestResult.
	 */
	private void sendInfoRequest() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1SEC000010"));
		params.add(new BasicNameValuePair("userid", session.getUserId()));
		Log.i("info",
				"MyInfoMainActivity sendRequest requets~txnId:1SEC000010~userid:"
						+ session.getUserId());
		sendRequest(params, this, "http://203.0.113.10:8060/SECOSAPP/mfdetails.do", 1);
	}

	/**
	 * Maps both null and "" to "" and returns any other value as is, without trimming.
	 */
	String emptyIfNull(String param) {
		String result = param;
		if (TextUtils.isEmpty(param)) {
			result = "";
		}
		return result;
	}

	@Override
	public void onRequestResult(Integer code, String url, String backjson) {
		Log.i("info", "MyInfoMainActivity sendRequest str" + backjson);
		if ("http://203.0.113.10:8060/SECOSAPP/mfdetails.do".equals(url)) {
			if (code == 0 && !TextUtils.isEmpty(backjson)) {
				try {
					Map<String, Object> container = JsonUtil.parseJsonObjectMap(backjson);
					// Concatenating with "" turns a missing key into the text "null" instead of
					// throwing. That text never equals "00", so the else branch shows it in the
					// alert.
					String stateCode = container.get("stat") + "";
					String stateValue = container.get("result") + "";

					if ("00".equals(stateCode)) {
						// These fields use toString directly, so any missing key throws. The catch
						// then shows the generic alert, and infoBean keeps its previous value,
						// possibly null.
						nickname = emptyIfNull(container.get("nickname")
								.toString().trim());
						tel = emptyIfNull(container.get("tel").toString().trim());
						nickNameView.setText(nickname);
						phoneView.setText("Tel:" + tel);
						invoice = emptyIfNull(container.get("ivtitle").toString()
								.trim());
						if (TextUtils.isEmpty(invoice)) {
							invoiceView.setText("");
						} else {
							invoiceView.setText(invoice);
						}
						wrateSn = emptyIfNull(container.get("wratesn").toString()
								.trim());
						prateSn = emptyIfNull(container.get("pratesn").toString()
								.trim());
						grateSn = emptyIfNull(container.get("gratesn").toString()
								.trim());
						wrateAcc = emptyIfNull(container.get("wratacc").toString()
								.trim());
						prateAcc = emptyIfNull(container.get("pratacc").toString()
								.trim());
						grateAcc = emptyIfNull(container.get("gratacc").toString()
								.trim());
						wrateCo = emptyIfNull(container.get("wratco").toString()
								.trim());
						grateCo = emptyIfNull(container.get("gratco").toString()
								.trim());
						prateCo = emptyIfNull(container.get("pratco").toString()
								.trim());

						// Rebuilt on every successful load, so the card screen always gets the
						// latest account fields through the session.
						infoBean = new MyInfoBean();
						infoBean.setNickname(nickname);
						infoBean.setGratasc(grateAcc);
						infoBean.setGratesn(grateSn);
						infoBean.setIvtitle(invoice);
						infoBean.setPratasc(prateAcc);
						infoBean.setPratesn(prateSn);
						infoBean.setTel(tel);
						infoBean.setWratasc(wrateAcc);
						infoBean.setWratesn(wrateSn);
						infoBean.setWratco(wrateCo);
						infoBean.setPratco(prateCo);
						infoBean.setGratco(grateCo);
						addressItems = (List<Map<String, Object>>) container
								.get("list");
						// Swaps the data of the adapter created in initData rather than installing
						// a new adapter.
						adapter.setData(addressItems);
						// Only the first load posts message 0. Loads that follow a return from
						// another screen skip it.
						if (!needRefresh) {
							scrollHandler.sendEmptyMessage(0);
						}
					} else {
						DialogUtil.showAlertDialog(this, stateValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
				}
			} else {
				DialogUtil.showAlertDialog(this,
						"操作失败,请稍候重试。");
			}
		}
	}

	@Override
	public void initViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		settingButton = (Button) findViewById(R.id.btnSetting);
		titleView = (TextView) findViewById(R.id.tvTitle);
		invoiceView = (TextView) findViewById(R.id.tvFP);
		nickNameView = (TextView) findViewById(R.id.tvNickName);
		phoneView = (TextView) findViewById(R.id.tvPhone);
		cardManageLayout = (RelativeLayout) findViewById(R.id.rytCardManage);
		payOrderLayout = (RelativeLayout) findViewById(R.id.lytMyPayOrder);
		addressList = (MyListView) findViewById(R.id.lvAdress);
		addAddressButton = (Button) findViewById(R.id.btnAddAdress);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	@Override
	public void initData() {
		titleView.setText("我的信息");
		settingButton.setVisibility(View.VISIBLE);
		settingButton.setText("编辑");
		// The adapter starts over the empty list so the view has an adapter before the reply
		// arrives.
		adapter = new MyInfoAdapter(this, addressItems);
		addressList.setAdapter(adapter);
		sendInfoRequest();
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		payOrderLayout.setOnClickListener(this);
		addAddressButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		cardManageLayout.setOnClickListener(this);
		addressList.setOnItemClickListener(new InfoItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSetting:
			intent = new Intent();
			intent.putExtra("nickname", nickname);
			intent.putExtra("tel", tel);
			intent.putExtra("invoice", invoice);
			// 112 opens the info screen in edit mode with the current values, and the add button
			// below uses 111 with no values.
			intent.putExtra("from", 112);
			intent.setClass(this, MyInfoAdressInfoActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.lytMyPayOrder:
			intent = new Intent(this, PayOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.rytCardManage:
			if (infoBean == null) {// 个人信息未加载成功时不打开缴费账号
				break;
			}
			// Passed through the session rather than the intent, and read by PayAccountActivity.
			session.setMyInfo(infoBean);
			intent = new Intent(this, PayAccountActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.btnAddAdress:
			intent = new Intent();
			intent.putExtra("from", 111);
			intent.setClass(this, MyInfoAdressInfoActivity.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_main_lyt);
		this.initViews();
		this.initData();
		this.initListeners();
	}

	/**
	 * Created when the activity is constructed, before onCreate, so it exists before any reply can
	 * use it.
	 */
	@SuppressLint("HandlerLeak")
	Handler scrollHandler = new ScrollTopHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child that returns 100 with a non-null intent
		// triggers a reload.
		if (resultCode == 100 && data != null) {
			needRefresh = true;
			sendInfoRequest();
		}
	}
}
