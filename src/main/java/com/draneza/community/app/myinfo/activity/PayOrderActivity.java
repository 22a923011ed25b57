/*
 * Shows the user's payment history as a paged list, filtered by a pay-type tab row and, after the
 * filter screen returns, by a date range. onCreate runs initViews, initData and initListeners in
 * that order, and initData sends the first request through loadOrders. loadOrders builds its
 * params from the shared fields startDate, endDate, payType and currentPage. onRequestResult
 * appends parsed PayOrderBean rows to orderlist and shows or hides a More footer. Tab taps go
 * through selectType, which resets paging and reloads; onActivityResult replays a tab click so
 * that the same path runs with the chosen dates kept.
 */
package com.draneza.community.app.myinfo.activity;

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
import com.draneza.community.app.myinfo.adapter.PayOrderAdapter;
import com.draneza.community.app.myinfo.bean.PayOrderBean;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.util.AppUtils;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance handles clicks on the title, tab and More views and taps on list rows; each handler
 * tells the sources apart by view id or row position.
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	RelativeLayout lytTitle;
	ImageView ivBack;
	// 筛选按钮
	Button btnAddBindCard;
	
	
	
	// 全部
	TextView tvAll;
	// 水
	TextView tvShui;
	// 电
	TextView tvDian;
	// 气
	TextView tvMei;
	// 标题
	TextView tvTitle;
	ListView lvPayOrder;
	// 加载更多的footer
	LinearLayout lytButtonMore;
	TextView tvNOdata;

	
	// 话费充值
	TextView tvPhoneRechange;
	// 物业费
	TextView tvWY;
	// 停车费
	TextView tvCarStop;
	
	
	/**
	 * Reassigned on every loadOrders call before it goes to sendRequest. onRequestResult does not
	 * read this field; it checks its own url argument.
	 */
	String url;
	// 注意，此处实际上存储的是下一页的页码
	int currentPage = 1;
	/**
	 * Raw flag from the last successful reply. It is compared only with "1", so any other value,
	 * "0" included, is treated as the last page.
	 */
	String hasPage;
	// 筛选时，点确认按钮，才使用筛选页面上对应的起止时间（查看更多时沿用），否则为空
	String startDate = "";
	String endDate = "";
	// 筛选选中页面的缴费类型
	// 默认是全部，为空""什么也不传，01水，02电，03燃气，04话费，05物业，06停车
	String payType = "";
	
	


	/**
	 * Gathers rows across pages: each reply appends to it and only selectType clears it. The same
	 * list object is passed to the adapter in initData, and onItemClick positions index straight
	 * into it.
	 */
	List<PayOrderBean> orderlist;
	PayOrderAdapter payOrderAdapter;
	/**
	 * One map reused for every request; loadOrders clears it before it puts the five keys.
	 */
	Map<String, Object> params;
	/**
	 * Parsed form of the most recent tag-0 reply.
	 */
	Map<String, Object> maps;
	/**
	 * Sits inside the detached footer lytButtonMore, so it can only be tapped while that footer is
	 * attached to the list.
	 */
	Button btnMore;
	
	
	/**
	 * Set by a filter result and by More (which keeps the dates of the rows shown), and reset at the
	 * start of every response, so a tab tap afterwards sends no dates.
	 */
	boolean from_search;

	/**
	 * Dispatches on the request tag. Tag 0 carries the billing history. Tag -4 goes to
	 * AppUtils.handleSessionTimeout with the current session. Any other tag shows the no-data
	 * view. super runs before the switch.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onRequestResult(Integer tag, String url, String jsonString) {
		super.onRequestResult(tag, url, jsonString);
		from_search = false;
		switch (tag) {
		case 0:
			maps = JsonUtil.parseJsonObjectMap(jsonString);
			Map<String, Object> maphead = (Map<String, Object>) maps.get("head");
			String stat = maphead.get("stat").toString().trim();
			// A response counts as success only when head.stat equals
			// AppConfig.successCode. Any other status shows the no-data view.
			if (AppConfig.successCode.equals(stat)) {
				// Rows are parsed only for this URL. A successful reply for any other URL leaves
				// the list, both views and currentPage as they were.
				if ("https://openapi.boc.cn/mciscspBillerHistory".equals(url)) {
					Map<String, Object> mapbody = (Map<String, Object>) maps
							.get("body");
					// 是否还有下一页的标志，0为否，1为是
					hasPage = mapbody.get("hasPage").toString().trim();
					List<Map<String, Object>> billList = (List<Map<String, Object>>) mapbody
							.get("billlist");
					// 空数组
					if (billList.isEmpty()) {
						// An empty page hides the list even when earlier pages are still in
						// orderlist, and currentPage is not advanced.
						lvPayOrder.setVisibility(View.GONE);
						tvNOdata.setVisibility(View.VISIBLE);
					} else {
						tvNOdata.setVisibility(View.GONE);
						lvPayOrder.setVisibility(View.VISIBLE);
						// Each key is read on its own. A missing key yields null, so toString
						// throws, and the catch stores "" for that one field. The row is still
						// added; for example, a row without payaddress still keeps its amount and
						// billId.
						for (Map<String, Object> map : billList) {
							PayOrderBean payorder = new PayOrderBean();
							try {
								// The reply key is accNo, while the bean property is AcctNo.
								payorder.setAcctNo(map.get("accNo").toString()
										.trim());
							} catch (Exception e) {
								payorder.setAcctNo("");
							}
							try {
								payorder.setAmount(map.get("amount").toString()
										.trim());
							} catch (Exception e) {
								payorder.setAmount("");
							}
							try {
								payorder.setBarcode(map.get("barcode")
										.toString().trim());
							} catch (Exception e) {
								payorder.setBarcode("");
							}
							try {
								payorder.setBillerOrgcode(map
										.get("billerOrgcode").toString().trim());
							} catch (Exception e) {
								payorder.setBillerOrgcode("");
							}
							try {
								payorder.setBillerOrgName(map
										.get("billerOrgName").toString().trim());
							} catch (Exception e) {
								payorder.setBillerOrgName("");
							}
							try {
								payorder.setBillId(map.get("billId").toString()
										.trim());
							} catch (Exception e) {
								payorder.setBillId("");
							}
							try {
								payorder.setBillingMonth(map.get("billingMonth")
										.toString().trim());
							} catch (Exception e) {
								payorder.setBillingMonth("");
							}
							try {
								payorder.setBillingNumber(map.get(
										"billingNumber").toString().trim());
							} catch (Exception e) {
								payorder.setBillingNumber("");
							}
							try {
								payorder.setBillingYear(map.get("billingYear")
										.toString().trim());
							} catch (Exception e) {
								payorder.setBillingYear("");
							}
							try {
								payorder.setPhone(map.get("phone").toString()
										.trim());
							} catch (Exception e) {
								payorder.setPhone("");
							}
							try {
								payorder.setState(map.get("state").toString()
										.trim());
							} catch (Exception e) {
								payorder.setState("");
							}
							try {
								payorder.setPayType(map.get("payType")
										.toString().trim());
							} catch (Exception e) {
								payorder.setPayType("");
							}
							try {
								payorder.setBillDate(map.get("billDate")
										.toString().trim());
							} catch (Exception e) {
								payorder.setBillDate("");
							}
							try {
								payorder.setPayaddress(map.get("payaddress")
										.toString().trim());
							} catch (Exception e) {
								payorder.setPayaddress("");
							}
							try {
								payorder.setIvtitle(map.get("ivtitle")
										.toString().trim());
							} catch (Exception e) {
								payorder.setIvtitle("");
							}
							// Appends instead of replacing, so a More reply extends the rows
							// already on screen.
							orderlist.add(payorder);
						}
						// 根据是否有下一页及 是否已存在footerview，来决定是否添加footerview
						if (hasPage.equals("1")) {
							// Advances only when the server reports another page. After page 1
							// arrives with hasPage "1", the next More sends currpage 2.
							currentPage = currentPage + 1;
							if (lvPayOrder.getFooterViewsCount() == 0) {
								// The footer is added and the adapter is then set again, so the
								// list wraps the adapter together with the new footer and shows
								// the More button under the rows.
								lvPayOrder.addFooterView(lytButtonMore);
								lvPayOrder.setAdapter(payOrderAdapter);
							} else {
								// The footer is already attached, so only the adapter's list is
								// refreshed.
								payOrderAdapter.setList(orderlist);
							}
						} else {
							if (lvPayOrder.getFooterViewsCount() != 0) {
								// This is the last page, so the More footer is taken away and no
								// further page can be requested.
								lvPayOrder.removeFooterView(lytButtonMore);
							}else{
								payOrderAdapter.setList(orderlist);
							}
							}
					}
				}
			} else
			{
				// A non-success status hides the list but keeps orderlist and currentPage
				// unchanged.
				lvPayOrder.setVisibility(View.GONE);
				tvNOdata.setVisibility(View.VISIBLE);
			}
			break;
		case -4:
			AppUtils.handleSessionTimeout(jsonString, this, session, true);
			break;
		default:
			lvPayOrder.setVisibility(View.GONE);
			tvNOdata.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Fills the view fields. It must run before initData and initListeners, which use them.
	 */
	@Override
	public void initViews() {
		// Inflated with no parent, so the footer stays detached until onRequestResult adds it to
		// the list.
		lytButtonMore = (LinearLayout) getLayoutInflater().inflate(
				R.layout.button_more, null);
		btnMore = (Button) lytButtonMore.findViewById(R.id.btnMore);
		lytTitle = (RelativeLayout) findViewById(R.id.lytTitle);
		tvTitle = (TextView) lytTitle.findViewById(R.id.tvTitle);
		ivBack = (ImageView) lytTitle.findViewById(R.id.imgVBack);
		btnAddBindCard = (Button) lytTitle.findViewById(R.id.btnAddBindCard);
		
		
		
		// 全部
		tvAll = (TextView) findViewById(R.id.tvAll);
		// 水
		tvShui = (TextView) findViewById(R.id.tvShui);
		// 电
		tvDian = (TextView) findViewById(R.id.tvDian);
		// 气
		tvMei = (TextView) findViewById(R.id.tvMei);
		// 无记录
		tvNOdata = (TextView) findViewById(R.id.tvNOdata);
		// 话费充值
		tvPhoneRechange = (TextView) findViewById(R.id.tvPhoneRechange);
		// 物业费
		tvWY = (TextView) findViewById(R.id.tvWY);
		// 停车费
		tvCarStop = (TextView) findViewById(R.id.tvCarStop);
		
		lvPayOrder = (ListView) findViewById(R.id.lvPayOrder);
	}

	/**
	 * Creates params and orderlist before loadOrders needs them and binds the adapter to
	 * orderlist. The first request then goes out with page 1, no dates and payType "" (all types).
	 */
	@Override
	public void initData() {
		tvTitle.setText("我的缴费记录");

		btnAddBindCard.setText("筛选");
		
		params = new HashMap<String, Object>();
		orderlist = new ArrayList<PayOrderBean>();
		btnAddBindCard.setVisibility(View.VISIBLE);
		payOrderAdapter = new PayOrderAdapter(PayOrderActivity.this, orderlist);
		lvPayOrder.setAdapter(payOrderAdapter);
		loadOrders();
	}

	@Override
	public void initListeners() {
		ivBack.setOnClickListener(this);
		tvAll.setOnClickListener(this);
		tvShui.setOnClickListener(this);
		tvDian.setOnClickListener(this);
		tvMei.setOnClickListener(this);
		tvPhoneRechange.setOnClickListener(this);
		tvWY.setOnClickListener(this);
		tvCarStop.setOnClickListener(this);
		btnAddBindCard.setOnClickListener(this);
		lvPayOrder.setOnItemClickListener(this);
		btnMore.setOnClickListener(this);
		
		


	}

	/**
	 * Builds the BillerHistory request from the shared fields and sends it; the reply comes back
	 * through onRequestResult. from_search decides whether the stored dates are kept: when it is
	 * false they are cleared, so a plain tab tap queries with no date range.
	 */
	void loadOrders() {
		// 先判断是否是搜索请求
		// 搜索时，开始和截止时间都有，正常请求时，开始和截止都没有，后面其他类型点击时也是没有时间的
		if (!from_search) {
			startDate = "";
			endDate = "";
		}
		url = "https://openapi.boc.cn/mciscsp";
		if (!params.isEmpty()) {
			params.clear();
		}
		params.put("txnId", "BillerHistory");
		params.put("sttDate", startDate);
		params.put("endDate", endDate);
		params.put("payType", payType);
		// currentPage is sent as an int and names the page being asked for; onRequestResult
		// advances it after each page that has a successor.
		params.put("currpage", currentPage);
		sendRequest(params, this, url,
				1, "BillerHistory");
	}


	/**
	 * Only result code 11 is handled, which PaySearchActivity sets after its checks pass;
	 * requestCode is not looked at. A back press on the filter screen returns RESULT_CANCELED (0),
	 * falls to default and changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 11:
			// 执行刷新操作，携带参数，判断是否是筛选结果
			from_search = true;
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			// The returned code uses the same values as selectType: "" for all, and 01 to 06 for
			// the six typed tabs. A code outside that set clicks no tab, so no reload happens even
			// though payType now holds it.
			payType = data.getStringExtra("payType");
			// 点击所对应的的支付类型
			

			if ("".equals(payType)) {
				
				tvAll.performClick();
			} else if ("01".equals(payType)) {
				tvShui.performClick();
			} else if ("02".equals(payType)) {
				tvDian.performClick();
			} else if ("03".equals(payType)) {
				tvMei.performClick();
			} else if ("04".equals(payType)) {
				tvPhoneRechange.performClick();
			} else if ("05".equals(payType)) {
				tvWY.performClick();
			} else if ("06".equals(payType)) {
				tvCarStop.performClick();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Routes taps by view id. Back closes the screen, the filter button opens PaySearchActivity
	 * for a result, each tab goes to selectType, and More loads the next page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgVBack:
			finish();
			break;
		case R.id.btnAddBindCard:
			// Request code 0 is not checked when the result returns, because onActivityResult
			// switches on the result code alone.
			startActivityForResult(
					new Intent(PayOrderActivity.this, PaySearchActivity.class),
					0);
			break;
		case R.id.tvAll:
			selectType(v.getId());
			break;
		case R.id.tvShui:
			selectType(v.getId());
			break;
		case R.id.tvDian:
			selectType(v.getId());
			break;
		case R.id.tvMei:
			selectType(v.getId());
			break;
		case R.id.tvPhoneRechange:
			selectType(v.getId());
			break;
		case R.id.tvWY:
			selectType(v.getId());
			break;
		case R.id.tvCarStop:
			selectType(v.getId());
			break;

		// 查看更多，加载更多
		case R.id.btnMore:
			// currentPage already holds the next page, and the response appends to the current
			// rows, under the same dates.
			from_search = true;
			loadOrders();
			break;


		default:
			break;
		}
		
	}
	//点击缴费类型时切换选中背景，并从第一页重新请求
		void selectType(int tvId){
			// For each known id, that tab gets bg_order_item_shape, the other six become
			// transparent, and payType takes the tab's code.
			switch (tvId){
			case R.id.tvAll:
				tvShui.setBackgroundResource(R.color.transparent);
				tvDian.setBackgroundResource(R.color.transparent);
				tvAll.setBackgroundResource(R.drawable.bg_order_item_shape);
				tvMei.setBackgroundResource(R.color.transparent);
				tvPhoneRechange.setBackgroundResource(R.color.transparent);
				tvWY.setBackgroundResource(R.color.transparent);	
				tvCarStop.setBackgroundResource(R.color.transparent);
				payType="";

				break;
			case R.id.tvShui:
				tvAll.setBackgroundResource(R.color.transparent);
				tvDian.setBackgroundResource(R.color.transparent);
				tvShui.setBackgroundResource(R.drawable.bg_order_item_shape);
				tvMei.setBackgroundResource(R.color.transparent);
				tvPhoneRechange.setBackgroundResource(R.color.transparent);
				tvWY.setBackgroundResource(R.color.transparent);
				tvCarStop.setBackgroundResource(R.color.transparent);
				payType="01";
				break;
			case R.id.tvDian:
				tvShui.setBackgroundResource(R.color.transparent);
				tvAll.setBackgroundResource(R.color.transparent);
				tvDian.setBackgroundResource(R.drawable.bg_order_item_shape);
				tvMei.setBackgroundResource(R.color.transparent);
				tvPhoneRechange.setBackgroundResource(R.color.transparent);
				tvWY.setBackgroundResource(R.color.transparent);
				tvCarStop.setBackgroundResource(R.color.transparent);
				payType="02";
				break;
			case R.id.tvMei:
				tvShui.setBackgroundResource(R.color.transparent);
				tvDian.setBackgroundResource(R.color.transparent);
				tvMei.setBackgroundResource(R.drawable.bg_order_item_shape);
				tvAll.setBackgroundResource(R.color.transparent);
				tvPhoneRechange.setBackgroundResource(R.color.transparent);
				tvWY.setBackgroundResource(R.color.transparent);
				tvCarStop.setBackgroundResource(R.color.transparent);
				payType="03";
				break;
			case R.id.tvPhoneRechange:
				tvShui.setBackgroundResource(R.color.transparent);
				tvDian.setBackgroundResource(R.color.transparent);
				tvMei.setBackgroundResource(R.color.transparent);
				tvAll.setBackgroundResource(R.color.transparent);
				tvPhoneRechange.setBackgroundResource(R.drawable.bg_order_item_shape);
				tvWY.setBackgroundResource(R.color.transparent);
				tvCarStop.setBackgroundResource(R.color.transparent);
				payType="04";
				break;
			case R.id.tvWY:
				tvShui.setBackgroundResource(R.color.transparent);
				tvDian.setBackgroundResource(R.color.transparent);
				tvMei.setBackgroundResource(R.color.transparent);
				tvAll.setBackgroundResource(R.color.transparent);
				tvPhoneRechange.setBackgroundResource(R.color.transparent);
				tvWY.setBackgroundResource(R.drawable.bg_order_item_shape);
				tvCarStop.setBackgroundResource(R.color.transparent);
				payType="05";
				break;
			case R.id.tvCarStop:
				tvShui.setBackgroundResource(R.color.transparent);
				tvDian.setBackgroundResource(R.color.transparent);
				tvMei.setBackgroundResource(R.color.transparent);
				tvAll.setBackgroundResource(R.color.transparent);
				tvPhoneRechange.setBackgroundResource(R.color.transparent);
				tvWY.setBackgroundResource(R.color.transparent);
				tvCarStop.setBackgroundResource(R.drawable.bg_order_item_shape);
				payType="06";
				break;

			}
			//页码恢复成默认，需要原始数据重清空
			currentPage=1;
			//全局保存的数组也要清空，避免页面混淆
			orderlist.clear();
			// The adapter is notified at once, so the old rows disappear before the new first page
			// arrives.
			payOrderAdapter.notifyDataSetChanged();
			// Requests page 1 with the new payType. The dates survive only while from_search is
			// set, as it is when the click came from onActivityResult.
			loadOrders();
		}

		/**
		 * The order matters: initViews fills the fields, initData uses them and sends the first
		 * request, and initListeners attaches the handlers last.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.myinfo_payorder);
			initViews();
			initData();
			initListeners();
		}

		/**
		 * Sends the tapped row's PayOrderBean, which putSerializable requires to be Serializable,
		 * to PayDetailsActivity under the key payDetail. No header view is added to the list, so
		 * position maps directly onto orderlist.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(PayOrderActivity.this,
					PayDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("payDetail", orderlist.get(position));
			i.putExtras(bundle);
			startActivity(i);

		}
}
