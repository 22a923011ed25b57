/*
 * Lets the user pick from one level of an address hierarchy, with the level chosen by the "from"
 * extra. Level 114 pages a community list from the server, 116 loads a building list through a
 * community-details request, and 115 and 117 show unit and room lists already kept in the session.
 * onCreate runs initViews, initData and then initListeners, so views exist before data fills them
 * and before listeners are attached. Both server calls go through sendRequest and come back to
 * onRequestResult, which tells them apart by URL. The back button and the back key both set a
 * result code tied to the level before finishing.
 */
package com.draneza.community.app.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.myinfo.adapter.MyInfoAddressAdapter;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class MyInfoAdressStrActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout moreLayout;
	private View moreView;
	private TextView titleView;
	private ListView listView;
	private Button backButton;
	private MyInfoAddressAdapter adapter;
	/**
	 * Sent as "adid" in the list request, and set only for level 114.
	 */
	private String locationsId = "";
	List<Map<String, Object>> communityList = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> buildingList = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> unitList = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> roomList = new ArrayList<Map<String, Object>>();
	/**
	 * Page of the community list to request next. A "more" tap raises it before sending, and every
	 * failed reply lowers it again, so the next tap retries the same page.
	 */
	private int pageNo = 1;
	String cumId = "";
	String cumName = "";
	String unitName = "";
	String roomName = "";
	String buildingName = "";
	int selectedIndex = -1;
	/**
	 * Level code from the intent. It decides what initData loads and which result code the back
	 * button returns.
	 */
	int fromType;

	/**
	 * Asks for the details of community cumId. The cumDetails.do branch of onRequestResult reads
	 * only its "bdlist" from the reply.
	 */
	private void sendInfoRequest() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1SEC000009"));
		params.add(new BasicNameValuePair("cmuyid", cumId));
		Log.i("info", "MyInfoAdressStrActivity sendListRequest requets~txnId:1SEC000009");
		sendRequest(params, this, "http://203.0.113.10:8060/SECOSAPP/cumDetails.do", 1);
	}

	/**
	 * Requests page pageNo of the communities under locationsId. Whether the reply replaces or
	 * extends communityList depends on pageNo.
	 */
	private void sendListRequest() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1SEC000001"));
		params.add(new BasicNameValuePair("adid", locationsId));
		params.add(new BasicNameValuePair("pageno", pageNo + ""));
		Log.i("info", "CommunityListActivity sendRequest requets~txnId:1SEC000001~adid:" + locationsId);
		sendRequest(params, this, "http://203.0.113.10:8060/SECOSAPP/cmuyList.do", 1);
	}

	@Override
	public void onRequestResult(Integer code, String url, String backjson) {
		Log.i("info", "MyInfoAdressStrActivity sendRequest str" + backjson);
		if ("http://203.0.113.10:8060/SECOSAPP/cmuyList.do".equals(url)) {
			if (code == 0 && !TextUtils.isEmpty(backjson)) {
				try {
					Map<String, Object> container = JsonUtil.parseJsonObjectMap(backjson);
					String stateCode = container.get("stat").toString().trim();
					String stateValue = container.get("result").toString().trim();
					// Any missing key among these three makes toString throw. The catch below then
					// rolls back pageNo and shows the generic failure alert.
					String hasNextPage = container.get("hasNextPage").toString().trim();

					if ("00".equals(stateCode)) {
						List<Map<String, Object>> tempList = (List<Map<String, Object>>) container.get("list");
						// Page 1 replaces the list with the parsed one, and later pages append to
						// it. For example, after two pages of 10 items, communityList holds 20.
						if (pageNo > 1) {
							communityList.addAll(tempList);
						} else {
							communityList = tempList;
						}
						if(communityList.isEmpty()){
							DialogUtil.showAlertDialog(this,"暂无数据");
						}else{
							adapter = new MyInfoAddressAdapter(this, communityList, 114);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						// "1" means more pages remain. The footer count check keeps the footer
						// from being added twice, and the adapter is set again after addFooterView
						// because older ListView versions only show footers added before
						// setAdapter.
						if ("1".equals(hasNextPage)) {
							if (listView.getFooterViewsCount() == 0) {
								listView.addFooterView(moreLayout);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						} else {
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(moreLayout);
							}
						}
						// The whole accumulated list is saved to the session, not just the latest
						// page.
						session.saveAddressList(communityList);
					} else if ("11".equals(stateCode)) {
						if (listView.getFooterViewsCount() != 0) {
							listView.removeFooterView(moreLayout);
						}
					} else {
						pageNo--;// 该页未加载，页码退回
						DialogUtil.showAlertDialog(this, stateValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
					pageNo--;
					DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
				}
			} else {
				// A non-zero code or an empty body also rolls back pageNo. A failed first page
				// leaves it at 0, so the next "more" tap asks for page 1 again.
				pageNo--;
				DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
			}
		} else if ("http://203.0.113.10:8060/SECOSAPP/cumDetails.do".equals(url)) { // 查询小区详情
			if (code == 0 && !TextUtils.isEmpty(backjson)) {
				try {
					Map<String, Object> container = JsonUtil.parseJsonObjectMap(backjson);
					String stateCode = container.get("stat").toString().trim();
					String stateValue = container.get("result").toString().trim();

					if ("00".equals(stateCode)) {
						buildingList = (List<Map<String, Object>>) container.get("bdlist");
						if (buildingList != null && buildingList.size() > 0) {
							adapter = new MyInfoAddressAdapter(this, buildingList, 116);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							session.setBuildingList(buildingList);
						} else {
							// When there are no buildings, the screen closes with result 110
							// instead of showing an empty list.
							setResult(110,new Intent());
							MyInfoAdressStrActivity.this.finish();
						}
					} else {
						DialogUtil.showAlertDialog(this, stateValue);
					}
				} catch (Exception e) {
					// Parse errors in the details reply are only logged, with no alert, and the
					// list stays unchanged.
					e.printStackTrace();
				}
			} else {
				DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
			}
		}
	}

	@Override
	public void initViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.lvInfo);
		// The footer is inflated once and reused for every page. onDestroy detaches it.
		moreView = LayoutInflater.from(this).inflate(R.layout.common_btn_more_item, null);
		moreLayout = (LinearLayout) moreView.findViewById(R.id.lytMore);
	}

	@Override
	public void initData() {
		titleView.setText("地址信息");
		// A missing extra gives 0, which falls to default, so nothing is loaded or shown.
		fromType = getIntent().getIntExtra("from", 0);
		switch (fromType) {
		case 114:
			locationsId = getIntent().getStringExtra("locationsId");
			sendListRequest();
			break;
		case 116:
			cumId = getIntent().getStringExtra("cumId");
			cumName = getIntent().getStringExtra("cumName");
			sendInfoRequest();
			break;
		case 115:
			// No request is made here. The list comes straight from the session and the adapter
			// gets the same level code.
			unitList = session.getUnitList();
			adapter = new MyInfoAddressAdapter(this, unitList, 115);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		case 117:
			roomList = session.getRoomList();
			adapter = new MyInfoAddressAdapter(this, roomList, 117);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new AdressItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lytMore:
			// The increment happens before the request, and onRequestResult undoes it if the page
			// fails.
			pageNo++;
			sendListRequest();
			break;
		case R.id.btnBack:
			// Result codes per level: 114 returns 3, 115 returns 6, 116 returns 5 and 117 returns
			// 4. Any other level finishes without setting a result.
			switch (fromType) {
			case 114:
				setResult(3, new Intent());
				break;
			case 115:
				setResult(6, new Intent());
				break;
			case 116:
				setResult(5, new Intent());
				break;
			case 117:
				setResult(4, new Intent());
				break;
			default:
				break;
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_adress_str_lyt);
		this.initViews();
		this.initData();
		this.initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listView.getFooterViewsCount() != 0) {
			listView.removeFooterView(moreLayout);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the hardware back key through the back button handler, so the level's result code
		// is set before the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}

}
