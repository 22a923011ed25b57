/*
 * Card-choice step of a payment flow. onCreate sets the layout, then calls initViews, initData and
 * initListeners. initData reads the pay type from the intent flags, binds an adapter to cardList
 * and sends the ChooseCard query. The reply comes back through onRequestResult. It either fills
 * cardList and shows the card list, or shows the bind-card view when no card is bound. Tapping a
 * row sets selectedIndex. Next stores that card in the session and opens the confirm screen picked
 * by the pay type, while the bind buttons open the card management page.
 */
package com.draneza.community.app.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.pay.adapter.BankCardAdapter;
import com.draneza.community.app.pay.bean.BankCardBean;
import com.draneza.community.app.pay.phonepay.PhoneConfirmPayActivity;
import com.draneza.community.app.pay.sdmpay.ConfirmPayActivity;
import com.draneza.community.app.pay.wypay.WYPayInfoActivity;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.config.AppConstants;
import com.draneza.community.common.util.AppUtils;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardSelectActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener{

	RelativeLayout titleLayout;
	TextView titleView;
	Button addBindCardButton;
	ImageView backImage;
	RelativeLayout cardListLayout;
	Button bindCardButton,nextButton;
	LinearLayout bindCardLayout;
	ListView cardListView;

	/**
	 * selectedIndex starts at 0, so Next uses the first card if no row was tapped.
	 */
	int payType,selectedIndex=0;
	
	List<BankCardBean> cardList;
	BankCardAdapter cardAdapter;
	String pendingData;
	Map<String, Object> headerData;
	/**
	 * Holds the last parsed reply.
	 */
	Map<String, Object> responseMap;

	@Override
	public void onRequestResult(Integer resultCode, String url, String responseString) {
		super.onRequestResult(resultCode, url, responseString);

		// 0 carries a response, -4 is a session timeout, and any other code shows a generic failure
		// alert.
		switch (resultCode) {
		case 0:// 处理返回的响应
			responseMap = JsonUtil.parseJsonObjectMap(responseString);
			// Both casts expect a head object whose stat and result are strings.
			String head_stat = (String) ((Map<String, Object>) responseMap
					.get("head")).get("stat");
			String head_result = (String) ((Map<String, Object>) responseMap
					.get("head")).get("result");
			// A head stat equal to successCode counts as success. Any other stat shows
			// head.result.
			if (AppConfig.successCode.equals(head_stat)) {
				// Only the card-query reply changes the views. Other successful replies fall
				// through to the break with no effect.
				if ("https://openapi.bank.example/mciscspChooseCard".equals(url)){//查询银行卡
					List<Map<String,Object>> saplist=(List<Map<String, Object>>) ((Map<String, Object>) responseMap.get("body")).get("saplist");
					if (saplist.isEmpty()) {//没有绑定银行卡，或者全部解绑
						bindCardLayout.setVisibility(View.VISIBLE);//显示绑定银行卡视图
						cardListLayout.setVisibility(View.GONE);//隐藏银行卡选择视图
						addBindCardButton.setVisibility(View.GONE);//隐藏添加绑定银行卡按钮
					}else {
						// cardList is not cleared first, so each successful reply adds its cards
						// after any already listed.
						for (Map<String, Object> bankCard : saplist) {//循环添加银行卡帐号
							BankCardBean cardBean=new BankCardBean();
							// Every key must be present, since toString() is called on each value
							// without a null check.
							cardBean.setAccno(bankCard.get("accno").toString().trim());//设置帐号
							cardBean.setAlias(bankCard.get("alias").toString().trim());//设置帐号别名
							cardBean.setLmtamt(bankCard.get("lmtamt").toString().trim());//设置交易限额
							cardBean.setUsrid(bankCard.get("userid").toString().trim());//设置会员代码
							cardList.add(cardBean);
						}
						cardAdapter.setCards(cardList);//设置银行卡账号列表
						bindCardLayout.setVisibility(View.GONE);//隐藏绑定银行卡视图
						cardListLayout.setVisibility(View.VISIBLE);//显示银行卡选择视图
						addBindCardButton.setVisibility(View.VISIBLE);//显示添加绑定银行卡按钮
					}
				}
				// Both branches end with a break so a handled reply does not fall into the -4
				// case.
				break;
			} else {// 提示错误信息
				DialogUtil.showAlertDialog(this, head_result);
				break;
			}
		case -4:
			AppUtils.handleSessionTimeout(responseString, this, session, true);
			break;
		default:
			DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
			break;
		}
	}

	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);
		titleView = (TextView) titleLayout.findViewById(R.id.tvTitle);
		addBindCardButton = (Button) titleLayout.findViewById(R.id.btnAddBindCard);
		backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);
		cardListLayout=(RelativeLayout)findViewById(R.id.lytCardList);
		
		bindCardButton = (Button) findViewById(R.id.btnBindCard);
		
		nextButton = (Button) findViewById(R.id.btnNext);
		
		bindCardLayout = (LinearLayout) findViewById(R.id.lytBindCard);
		
		cardListView = (ListView) findViewById(R.id.lvCardList);
	}

	@Override
	public void initData() {
		// The pay type arrives as the intent flags rather than an extra. Next recognises 3, 4 and
		// 5.
		payType=getIntent().getFlags();
		cardList=new ArrayList<BankCardBean>();
		titleView.setText(getResources().getString(R.string.cardSelected));
		
		cardAdapter=new BankCardAdapter(this, cardList);
		cardListView.setAdapter(cardAdapter);
		
		// This runs after the adapter is bound, so the reply can refill the list the adapter
		// already shows.
		queryCards();
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(this);
		addBindCardButton.setOnClickListener(this);
		bindCardButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cardListView.setOnItemClickListener(this);
	}

	/**
	 * Requests the bound cards. The reply is handled in onRequestResult.
	 */
	void queryCards() {
		Map<String, Object>  reqMap= new HashMap<String, Object>();
		reqMap.put("txnId", "ChooseCard");
		// The access token travels under the key "action".
		reqMap.put("action", AppConstants.accessToken);
		sendRequest(reqMap, this, "https://openapi.bank.example/mciscsp",1,"ChooseCard");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgVBack:
			finish();
			break;
		case R.id.btnAddBindCard:
			// Reuses the bind button's handling, so both buttons open the same page.
			bindCardButton.performClick();
			break;
		case R.id.btnBindCard:
			Intent bindCardintent = new Intent(this, WebViewActivity.class);
			// Flag 1 makes WebViewActivity load the card management page.
			bindCardintent.setFlags(1);
			startActivity(bindCardintent);
			break;
		case R.id.btnNext:
			// The selected card is stored in session and also passed as the "bankCard" extra.
			session.setBankCard(cardList.get(selectedIndex));
			
			Intent detailIntent = new Intent();
			Bundle dataBundle = new Bundle();
			dataBundle.putSerializable("bankCard", cardList.get(selectedIndex));
			// 4 opens ConfirmPayActivity, 3 opens PhoneConfirmPayActivity and 5 opens
			// WYPayInfoActivity. Any other value leaves the intent with no target class.
			switch (payType) {
				case 4:
					detailIntent.setClass(this, ConfirmPayActivity.class);// 确认缴费界面
					break;
				case 3:
					detailIntent.setClass(this, PhoneConfirmPayActivity.class);// 话费确认缴费界面
					break;
				case 5:
					detailIntent.setClass(this, WYPayInfoActivity.class);// 物业费确认缴费界面
					break;
				default:
					break;
			}
			detailIntent.putExtras(dataBundle);
			startActivity(detailIntent);
			break;
		default:
			break;
		}

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_pay_bankcardselect);// 设置布局文件

		// Order matters: initData needs the views from initViews, and initData also sends the card
		// query.
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index is kept for Next. The adapter is told the position and redrawn so the chosen
		// row shows as selected.
		selectedIndex=position;
		cardAdapter.setSelectedPosition(position);
		cardAdapter.notifyDataSetChanged();
	}

}
