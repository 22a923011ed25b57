/*
 * Lets the user view, edit or delete one saved address, or edit a nickname, phone and invoice
 * title, all on one screen whose mode comes from the launching intent's "from" extra and is
 * switched by applyMode. Address editing walks a chain of pickers: the area comes from
 * AdListSelectActivity, then community, building, unit and room come from MyInfoAdressStrActivity.
 * Each answer clears the levels below it and enables the next row. Unit and room lists reach the
 * picker through session. Saves and deletes go out through sendRequest, and onRequestResult
 * matches each reply by url, then either returns to show mode or finishes with result 100.
 */
package com.draneza.community.app.myinfo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.service.activity.AdListSelectActivity;
import com.draneza.community.app.service.bean.AdInfoBean;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class MyInfoAdressInfoActivity extends BaseActivity implements
		View.OnClickListener {
	Button backButton, settingButton, deleteAddressButton;
	LinearLayout addressLayout, addressShowLayout, myInfoLayout;
	RelativeLayout areaLayout, addressRow, floorLayout, unitLayout, roomLayout;
	TextView titleText, areaInfoText, addressInfoText, floorInfoText,
			unitInfoText, roomInfoText, areaInfoShowText, addressInfoShowText;
	EditText nickNameEdit, phoneEdit, invoiceEdit;
	/**
	 * buildingList is read from session on the first unit tap and then kept; unitList is one
	 * building's "unlist" entry, and the two are indexed by buildingPosition and unitPosition.
	 */
	List<Map<String, Object>> buildingList, unitList;
	/**
	 * Set only when the user enters editing from show mode with the setting button; it decides
	 * whether back and a successful save return to show mode or close the screen.
	 */
	boolean isEditMode;

	/**
	 * Names picked in the chain; an empty string means the level is not chosen yet, and saving
	 * needs all four of communityName through roomName non-empty.
	 */
	String communityName, communityId, buildingName, unitName, roomName;
	String areaId, areaName, fullAddress, addressId;
	String savedAreaName, savedAreaId, savedAddress;
	/**
	 * selectedAdIndex stays -1 until an area is picked; the positions come from picker results.
	 */
	int buildingPosition, unitPosition, selectedAdIndex=-1;
	
	/**
	 * adMaps is the raw list from the area reply, and adInfoList is built from it and kept, so
	 * later area taps open the picker without another request.
	 */
	private List<Map<String, Object>> adMaps = new ArrayList<Map<String, Object>>();
	//可选行政区域列表
	private ArrayList<AdInfoBean> adInfoList = new ArrayList<AdInfoBean>();
	/**
	 * Holds one of the STATE_ constants, set only by applyMode; onClick reads it to decide what
	 * back and setting do.
	 */
	int pageState;
	
	private String nickname="",telephone="",invoice="";
	static final int STATE_ADDRESS_SHOW = 221, STATE_ADDRESS_EDITING = 222,
			STATE_MY_INFO = 223;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be found before initData calls applyMode, which touches them; listeners are
		// attached last.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myinfo_adress_info);
		this.initViews();
		this.initData();
		this.initListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// Back depends on the mode: show mode returns result 100, editing may fall back to
			// show mode, and my-info simply closes.
			switch (pageState) {
			case STATE_ADDRESS_SHOW:
				this.setResult(100, new Intent());
				this.finish();
				break;
			case STATE_ADDRESS_EDITING:
				// Editing launched directly with "from" 111 closes; editing entered from show mode
				// goes back to it, and applyMode(113) rereads the intent, so unsaved picks are
				// dropped.
				if (isEditMode) {
					this.applyMode(113);// 回到显示模式
				} else {
					this.finish();
				}
				break;
			case STATE_MY_INFO:
				this.finish();
				break;
			default:
				break;
			}
			break;
		case R.id.btnSetting:
			switch (pageState) {
			case STATE_ADDRESS_SHOW:
				// applyMode(111) disables every row below the area, so the area must be picked
				// first.
				this.applyMode(111);
				isEditMode = true;
				break;
			case STATE_ADDRESS_EDITING:
				// 添加地址
				if (!TextUtils.isEmpty(communityName)
						&& !TextUtils.isEmpty(buildingName)
						&& !TextUtils.isEmpty(unitName)
						&& !TextUtils.isEmpty(roomName)) {
					// Parts are joined with no separator, e.g. community "A", building "3", unit
					// "2", room "101" give "A32101".
					fullAddress = communityName + buildingName + unitName
							+ roomName;
					this.requestSaveAddress();
				} else {
					DialogUtil.showMessageDialog(this, "请选择地址信息");
				}
				break;
			case STATE_MY_INFO:
				// 保存个人信息
				nickname=nickNameEdit.getText().toString().trim();
				telephone=phoneEdit.getText().toString().trim();
				invoice=invoiceEdit.getText().toString().trim();
				this.requestSaveMyInfo();
				break;
			default:
				break;
			}
			break;

		case R.id.lytArea:
			// On the first tap the list is fetched and the picker is opened from onRequestResult;
			// later taps reuse the kept list.
			if(adInfoList.isEmpty())
			{
				this.requestAdList();
			}else{
				Intent itAdList = new Intent(this, AdListSelectActivity.class);
				Bundle bldAdlist = new Bundle();
				bldAdlist.putSerializable("adSelect", adInfoList);
				itAdList.putExtras(bldAdlist);
				// The picker's answer is read under result code 1 in onActivityResult.
				startActivityForResult(itAdList, 0);
			}
			
			break;
		case R.id.lytAdress:
			Intent itAdStr = new Intent(this, MyInfoAdressStrActivity.class);
			// The current areaId goes along; the answer is handled under result code 114 and
			// carries cumName and cumId.
			itAdStr.putExtra("from", 114);
			itAdStr.putExtra("locationsId", areaId);
			this.startActivityForResult(itAdStr,
					114);
			break;
		case R.id.lytFloor:
			Intent itFl = new Intent(this, MyInfoAdressStrActivity.class);
			itFl.putExtra("from", 116);
			itFl.putExtra("cumName", communityName);
			itFl.putExtra("cumId",communityId);
			this.startActivityForResult(itFl, 116);
			break;
		case R.id.lytUnit:
			// The room row stays disabled while a unit is being picked; result 115 enables it
			// again.
			roomLayout.setEnabled(false);
			if (buildingList == null) {
				buildingList = session.getBuildingList();
			}
			// The chosen building's "unlist" entry is taken as the unit list; an empty list shows
			// a message and stops before the picker opens.
			unitList = (List<Map<String, Object>>) buildingList.get(buildingPosition).get("unlist");
			if(unitList.isEmpty())
			{
				DialogUtil.showMessageDialog(this, "没有单元列表");
				break;
			}
			
			// The picker reads the unit list from session rather than from the intent.
			session.setUnitList(unitList);
			Intent itUnit = new Intent(this, MyInfoAdressStrActivity.class);
			itUnit.putExtra("from", 115);
			this.startActivityForResult(itUnit, 115);
			break;
		case R.id.lytRoom:
			// Rooms come the same way from the "dolist" entry of the unit at unitPosition.
			if (unitList == null) {
				unitList = session.getUnitList();
			}
			List<Map<String, Object>> roomList = (List<Map<String, Object>>) unitList.get(unitPosition).get(
					"dolist");
			
			if(roomList.isEmpty())
			{
				DialogUtil.showMessageDialog(this, "没有房间列表");
				break;
			}
			
			session.setRoomList(roomList);
			Intent itRoom = new Intent(this, MyInfoAdressStrActivity.class);
			itRoom.putExtra("from", 117);
			this.startActivityForResult(itRoom, 117);
			break;
		case R.id.btnDelAddress:
			// Only the confirm button has a listener, an AddressDialogClickListener given this
			// activity; cancel just dismisses.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否确认删除地址信息？");
			builder.setPositiveButton("确认", new AddressDialogClickListener(this));
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code each picker sets, not on the request code. Codes 1 and 114
		// to 117 read data, so those results must carry an intent.
		switch (resultCode) {
		case 1:
			// For example, picking the third area returns 2, and its name and id are read from
			// adInfoList, which must still be the list that was passed to the picker.
			selectedAdIndex = data.getIntExtra("adSelect", -1);
			if (selectedAdIndex != -1) {
				
				areaName=adInfoList.get(selectedAdIndex).getName().toString().trim();
				areaId=adInfoList.get(selectedAdIndex).getId().toString().trim();
				areaInfoText.setText(areaName);
				// A new area makes every lower level invalid: the community row is enabled, the
				// others are disabled and reset to the placeholder, and the names are cleared so
				// the save check fails until they are picked again.
				addressRow.setEnabled(true);
				floorLayout.setEnabled(false);
				unitLayout.setEnabled(false);
				roomLayout.setEnabled(false);
				addressInfoText.setText("请选择");
				floorInfoText.setText("请选择");
				unitInfoText.setText("请选择");
				roomInfoText.setText("请选择");
				communityName =  "";
				buildingName =  "";
				unitName =  "";
				roomName =  "";
			}
			break;
		case 2:
			// Codes 2, 3, 5 and 6 only re-enable a row when the level above is already chosen, and
			// they change no selection.
			if (!TextUtils.isEmpty(areaName)) {
				addressRow.setEnabled(true);
			}
			break;
		case 3:
			if (!TextUtils.isEmpty(communityName)) {
				floorLayout.setEnabled(true);
			}
			break;
		case 5:
			if (!TextUtils.isEmpty(buildingName)) {
				unitLayout.setEnabled(true);
			}
			break;
		case 6:
			if (!TextUtils.isEmpty(unitName)) {
				roomLayout.setEnabled(true);
			}
			break;
		case 114:
			// A community choice enables the building row and resets building, unit and room.
			communityName = data.getStringExtra("cumName");
			communityId=data.getStringExtra("cumId");
			addressInfoText.setText(communityName);
			floorLayout.setEnabled(true);
			unitLayout.setEnabled(false);
			roomLayout.setEnabled(false);
			floorInfoText.setText("请选择");
			unitInfoText.setText("请选择");
			roomInfoText.setText("请选择");
			buildingName = "";
			unitName = "";
			roomName = "";
			break;
		case 116:
			buildingName = data.getStringExtra("bname");
			// This position later indexes buildingList on the unit tap; it falls back to -1 when
			// the extra is missing.
			buildingPosition = data.getIntExtra("position", -1);
			floorInfoText.setText(buildingName);
			unitLayout.setEnabled(true);
			roomLayout.setEnabled(false);
			unitInfoText.setText("请选择");
			roomInfoText.setText("请选择");
			unitName = "";
			roomName = "";
			break;
		case 115:
			unitName = data.getStringExtra("uname");
			// This position later indexes unitList on the room tap.
			unitPosition = data.getIntExtra("position", -1);
			unitInfoText.setText(unitName);
			roomLayout.setEnabled(true);
			roomInfoText.setText("请选择");
			roomName = "";
			break;
		case 117:
			// The room is the last level, so nothing below it is reset.
			roomName = data.getStringExtra("dname");
			roomInfoText.setText(roomName);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key goes through the same per-mode back logic, and returning true
			// consumes the event so the default finish never runs.
			this.backButton.performClick();
			return true;// 返回按钮已处理，编辑地址时回到显示模式而不关闭页面
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initViews() {
		backButton = (Button) this.findViewById(R.id.btnBack);
		settingButton = (Button) this.findViewById(R.id.btnSetting);
		titleText = (TextView) this.findViewById(R.id.tvTitle);
		addressLayout = (LinearLayout) this.findViewById(R.id.lytMyAddress);
		addressShowLayout = (LinearLayout) this
				.findViewById(R.id.lytMyAddressShow);
		myInfoLayout = (LinearLayout) this.findViewById(R.id.lytMyInfo);

		areaLayout = (RelativeLayout) this.findViewById(R.id.lytArea);
		addressRow = (RelativeLayout) this.findViewById(R.id.lytAdress);
		floorLayout = (RelativeLayout) this.findViewById(R.id.lytFloor);
		unitLayout = (RelativeLayout) this.findViewById(R.id.lytUnit);
		roomLayout = (RelativeLayout) this.findViewById(R.id.lytRoom);

		areaInfoText = (TextView) this.findViewById(R.id.tvAreaInfo);
		addressInfoText = (TextView) this.findViewById(R.id.tvAddressInfo);
		floorInfoText = (TextView) this.findViewById(R.id.tvFloorInfo);
		unitInfoText = (TextView) this.findViewById(R.id.tvUnitInfo);
		roomInfoText = (TextView) this.findViewById(R.id.tvRoomInfo);

		areaInfoShowText = (TextView) this.findViewById(R.id.tvAreaInfoShow);
		addressInfoShowText = (TextView) this
				.findViewById(R.id.tvAddressInfoShow);
		deleteAddressButton = (Button) this.findViewById(R.id.btnDelAddress);

		nickNameEdit = (EditText) this.findViewById(R.id.etNickName);
		phoneEdit = (EditText) this.findViewById(R.id.etPhone);
		invoiceEdit = (EditText) this.findViewById(R.id.etInvoice);
	}

	@Override
	public void initData() {
		// A missing extra gives 0, which matches no mode in applyMode, so pageState stays 0 and
		// back and setting do nothing.
		int from = this.getIntent().getIntExtra("from", 0);
		this.applyMode(from);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		addressRow.setOnClickListener(this);
		floorLayout.setOnClickListener(this);
		unitLayout.setOnClickListener(this);
		roomLayout.setOnClickListener(this);
		deleteAddressButton.setOnClickListener(this);
	}

	/**
	 * 切换页面模式
	 * 
	 * @param from
	 *            111.地址编辑 112.修改个人信息 113.地址显示
	 */
	void applyMode(int from) {
		// Each mode sets the three panels, the delete button, the setting label and pageState
		// together, so onClick always sees a pageState that matches what is shown.
		switch (from) {
		case 111: // 地址编辑
			this.titleText.setText("地址信息");
			this.myInfoLayout.setVisibility(View.GONE);
			this.addressShowLayout.setVisibility(View.GONE);
			this.addressLayout.setVisibility(View.VISIBLE);
			this.deleteAddressButton.setVisibility(View.GONE);
			this.settingButton.setVisibility(View.VISIBLE);
			this.settingButton.setText("完成");
			this.pageState = STATE_ADDRESS_EDITING;

			// Only the area row stays clickable; each picker result enables the next row.
			this.addressRow.setEnabled(false);
			this.floorLayout.setEnabled(false);
			this.unitLayout.setEnabled(false);
			this.roomLayout.setEnabled(false);
			break;
		case 112: // 我的信息
			this.titleText.setText("我的信息");
			this.myInfoLayout.setVisibility(View.VISIBLE);
			this.addressShowLayout.setVisibility(View.GONE);
			this.addressLayout.setVisibility(View.GONE);
			this.deleteAddressButton.setVisibility(View.GONE);
			this.settingButton.setVisibility(View.VISIBLE);
			this.settingButton.setText("完成");
			this.pageState = STATE_MY_INFO;
			
			// Intent extras are copied into the fields and the edits, and a null or empty extra is
			// shown as an empty box.
			nickname=this.getIntent().getStringExtra("nickname");
			telephone=this.getIntent().getStringExtra("tel");
			invoice=this.getIntent().getStringExtra("invoice");
			nickNameEdit.setText(this.emptyIfNull(nickname));
			phoneEdit.setText(this.emptyIfNull(telephone));
			invoiceEdit.setText(this.emptyIfNull(invoice));

			break;
		case 113: // 地址显示
			this.titleText.setText("地址信息");
			this.myInfoLayout.setVisibility(View.GONE);
			this.addressShowLayout.setVisibility(View.VISIBLE);
			this.addressLayout.setVisibility(View.GONE);
			this.deleteAddressButton.setVisibility(View.VISIBLE);
			this.settingButton.setVisibility(View.VISIBLE);
			this.settingButton.setText("编辑");
			this.pageState = STATE_ADDRESS_SHOW;

			// Show mode rereads the id and saved values from the intent every time; addressId is
			// also what save and delete send.
			this.addressId = this.getIntent().getStringExtra("id");
			this.savedAreaName = this.getIntent().getStringExtra("locations");
			this.savedAreaId = this.getIntent().getStringExtra("locationsId");
			this.savedAddress = this.getIntent().getStringExtra("address");

			addressInfoShowText.setText(savedAddress);
			areaInfoShowText.setText(savedAreaName);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 若字符串为null，则返回空字符串
	 * 
	 * @param str 字符串
	 * 
	 * @return	如果字符串为null，则返回空字符串；否则，返回原字符串
	 */
	String emptyIfNull(String str) {
		// TextUtils.isEmpty covers both null and "", and either gives "".
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		return str;
	}
	

	@Override
	public void onRequestResult(Integer resultCode, String url,
			String str) {
		// The url is compared with the four endpoints used by the request methods below. Each
		// branch needs resultCode 0 and a non-empty body, parses JSON, treats stat "00" as success
		// and otherwise shows the reply's "result" text. The + "" turns a missing key into "null"
		// instead of throwing.
		Log.i("info", "MyInfoAdressInfoActivity sendRequest str" + str);

		// 添加地址请求
		if ("http://203.0.113.10:8060/SECOSAPP/addaddressinfo.do".equals(url)) {
			if (resultCode == 0 && !TextUtils.isEmpty(str)) {
				try {

					Map<String, Object> resultMap = JsonUtil.parseJsonObjectMap(str);
					String state = resultMap.get("stat") + "";
					String result = resultMap.get("result") + "";
					if ("00".equals(state)) {
						//如果是编辑模式下保存地址，则保存成功后切换回显示地址模式
						if(isEditMode)
						{
							// applyMode(113) fills the show texts from the intent, so the new area
							// and address must be written after it or they would be overwritten.
							applyMode(113);
							areaInfoShowText.setText(areaName);
							addressInfoShowText.setText(fullAddress);
						}else{
							Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
							// An address added from direct edit mode closes with the same result
							// 100 used by show mode and delete.
							this.setResult(100, new Intent());
							this.finish();
						}
					} else {
						DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
								result);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
							"操作失败,请稍候重试。");
				}

			} else {
				DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
						"操作失败,请稍候重试。");
			}
		} else if ("http://203.0.113.10:8060/SECOSAPP/adList.do".equals(url)) {// 政区
			if (resultCode == 0 && !TextUtils.isEmpty(str)) {
				try {

					Map<String, Object> resultMap = JsonUtil.parseJsonObjectMap(str);
					String state = resultMap.get("stat") + "";
					String result = resultMap.get("result") + "";

					if ("00".equals(state)) {
						adMaps = (List<Map<String, Object>>) resultMap
								.get("list");
						if (adMaps != null) {
							// The list is cleared first so a repeated fetch does not add
							// duplicates; each entry becomes an AdInfoBean with its id and name
							// trimmed.
							adInfoList.clear();
							for (Map<String, Object> map : adMaps) {
								AdInfoBean adInfo = new AdInfoBean();
								adInfo.setId((map.get("id") + "").trim());
								adInfo.setName((map.get("name") + "").trim());
								adInfoList.add(adInfo);
							}
							if (adInfoList.isEmpty()) {
								// An empty list shows a notice in the area row instead of opening
								// the picker, and adInfoList stays empty, so the next tap requests
								// again.
								areaInfoText.setText("没有可选行政区域");
							} else {
								// 显示可选例表
								Intent adSlectIntent = new Intent(this,
										AdListSelectActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("adSelect", adInfoList);
								adSlectIntent.putExtras(bundle);
								startActivityForResult(adSlectIntent, 0);
							}
						}
					} else {
						DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
								result);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
							"操作失败,请稍候重试。");
				}

			} else {
				DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
						"操作失败,请稍候重试。");
			}
		} else if ("http://203.0.113.10:8060/SECOSAPP/addressDel.do".equals(url)) {//地址删除
			if (resultCode == 0 && !TextUtils.isEmpty(str)) {
				try {

					Map<String, Object> resultMap = JsonUtil.parseJsonObjectMap(str);
					String state = resultMap.get("stat") + "";
					String result = resultMap.get("result") + "";
					// A successful delete closes the screen with result 100.
					if ("00".equals(state)) {
						Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
						this.setResult(100, new Intent());
						this.finish();
					} else {
						DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
								result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
						"操作失败,请稍候重试。");
			}
		} else if ("http://203.0.113.10:8060/SECOSAPP/myinfo.do".equals(url)) {//用户信息保存
			if (resultCode == 0 && !TextUtils.isEmpty(str)) {
				try {

					Map<String, Object> resultMap = JsonUtil.parseJsonObjectMap(str);
					String state = resultMap.get("stat") + "";
					String result = resultMap.get("result") + "";
					// A successful save closes with result 100.
					if ("00".equals(state)) {
						Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
						this.setResult(100, new Intent());
						this.finish();
					} else {
						DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
								result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				DialogUtil.showAlertDialog(MyInfoAdressInfoActivity.this,
						"操作失败,请稍候重试。");
			}
		}
	}
	
	
	/**
	 * 修改信息
	 */
	private void requestSaveMyInfo() {
		// Sends userid from session plus the nickname, tel and ivtitle values that onClick read
		// just before.
		List<BasicNameValuePair> listPairs = new ArrayList<BasicNameValuePair>();
		listPairs.add(new BasicNameValuePair("txnId",//交易码
				"1SEC000008"));
		listPairs.add(new BasicNameValuePair("userid",//用户ID
				session.getUserId()));
		listPairs.add(new BasicNameValuePair("nickname",//昵称
				nickname));
		listPairs.add(new BasicNameValuePair("tel",//电话
				telephone));
		listPairs.add(new BasicNameValuePair("ivtitle",//发票抬头
				invoice));
		
		Log.i("info", "MyInfoAdressInfoActivity sendRequestDel requets~txnId:1SEC000011~userid:");
		this.sendRequest(listPairs, this,
				"http://203.0.113.10:8060/SECOSAPP/myinfo.do",
				1);
	}

	/**
	 * 地址删除
	 */
	final void requestDeleteAddress() {
		// Sends the addressId read from the intent in show mode; the reply is handled in the
		// delete branch of onRequestResult.
		List<BasicNameValuePair> listPairs = new ArrayList<BasicNameValuePair>();
		listPairs.add(new BasicNameValuePair("txnId",//交易码
				"1SEC000011"));
		listPairs.add(new BasicNameValuePair("userid",//用户ID
				session.getUserId()));
		listPairs.add(new BasicNameValuePair("id",//地址ID
				addressId));
		Log.i("info", "MyInfoAdressInfoActivity sendRequestDel requets~txnId:1SEC000011~userid:");
		this.sendRequest(listPairs, this,
				"http://203.0.113.10:8060/SECOSAPP/addressDel.do",
				1);
	}
	
	/**
	 * 可选政区域请求
	 */
	private void requestAdList() {
		// Needs no user fields; the reply fills adInfoList and opens the area picker.
		List<BasicNameValuePair> listPairs = new ArrayList<BasicNameValuePair>();
		listPairs.add(new BasicNameValuePair("txnId",//交易码
				"1SEC000006"));
		Log.i("info", "MyInfoAdressInfoActivity sendAdListRequest requets~txnId:1SEC000006");
		this.sendRequest(listPairs, this,
				"http://203.0.113.10:8060/SECOSAPP/adList.do",
				1);
	}
	
	/**
	 * 保存地址信息
	 */
	private void requestSaveAddress() {
		// areaId, areaName and addressId must already be set, and onClick builds fullAddress
		// immediately before calling this; the reply decides between show mode and finishing.
		List<BasicNameValuePair> listPairs = new ArrayList<BasicNameValuePair>();
		listPairs.add(new BasicNameValuePair("txnId",//交易码
				"1SEC000013"));
		listPairs.add(new BasicNameValuePair("userid",//登陆系统的用户ID
				session.getUserId()));
		listPairs.add(new BasicNameValuePair("id",//地址ID
				addressId));
		listPairs.add(new BasicNameValuePair("locatid",//行政区ID 
				areaId));
		listPairs.add(new BasicNameValuePair("locatid",
				areaId));
		listPairs.add(new BasicNameValuePair("locations",//行政区名称 
				areaName));
		listPairs.add(new BasicNameValuePair("address",//完整地址
				fullAddress));
		Log.i("info", "MyInfoAdressInfoActivity sendRequest requets~txnId:1SEC000008");
		this.sendRequest(listPairs, this,
				"http://203.0.113.10:8060/SECOSAPP/addaddressinfo.do",
				1);
		
	}
	
}
