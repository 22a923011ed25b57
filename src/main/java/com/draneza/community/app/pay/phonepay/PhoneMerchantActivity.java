/*
 * Collects the details of a phone top-up and submits them. initData loads the carrier list with
 * the AgentInfo request and prefills the phone number saved after the last payment; choosing a
 * carrier resets the amount options, and the amount row opens a dialog of them. The recharge
 * button sends the recharge request directly when the session is logged in, otherwise it
 * authorizes first and OAuthResponseListener sends it on completion. A successful recharge reply
 * puts merchant, phone and amount in session and opens BankCardSelectActivity. selectedIndex,
 * amount and sumOptions are shared with SumSelectListener and updateSelectedSum.
 */
package com.draneza.community.app.pay.phonepay;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.pay.BankCardSelectActivity;
import com.draneza.community.app.pay.adapter.PhoneMerchantAdapter;
import com.draneza.community.app.pay.bean.MerchantBean;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.parser.ResponseParser;
import com.draneza.community.common.util.AuthHelper;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机充值的选择商户页面
 */
public class PhoneMerchantActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	//标题栏组件
	RelativeLayout titleLayout;
	TextView titleText;
	ImageView backImage;
	
	RelativeLayout sumSelectLayout;//金额层
	EditText phoneInput;//手机号码输入框
	TextView sumText;//金额显示文本单
	Button rechargeButton;//充值按钮
	ImageView contactImage;//通讯录图标
	
	GridView merchantGrid;//运营商列表
	
	/**
	 * One map reused by both requests, cleared before each is filled.
	 */
	Map<String,Object> params;
	/**
	 * The same list instance is handed to the adapter and is cleared and refilled on each
	 * successful AgentInfo reply.
	 */
	List<MerchantBean> merchants;
	PhoneMerchantAdapter merchantAdapter;
	String url;
	/**
	 * Starts at 0, matching the first carrier whose amounts updateSelectedSum(0) loads; only
	 * onItemClick changes it.
	 */
	int selectedIndex;//商户选中的idx
	/**
	 * amount is the selected option without its last character; phoneNo is prefilled from
	 * preferences and read again from the input on every recharge tap.
	 */
	String amount,phoneNo;
	
	ResponseParser responseParser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_pay_phonemerchant);
		initViews();
		initData();
		initListeners();
	}

	Map<String,Object> agentInfo;
	//获取充值金额列表
    String [] sumOptions;
    
	@Override
	public void initViews() {
		titleLayout = (RelativeLayout)findViewById(R.id.lytTitle);
		titleText = (TextView)titleLayout.findViewById(R.id.tvTitle);
		backImage = (ImageView)titleLayout.findViewById(R.id.imgVBack);
		
		sumSelectLayout = (RelativeLayout)findViewById(R.id.lytSumSelect);
		sumText = (TextView)findViewById(R.id.tvSum);
		rechargeButton = (Button)findViewById(R.id.btnRechange);
		phoneInput = (EditText)findViewById(R.id.etPhoneNum);
		contactImage = (ImageView)findViewById(R.id.imgViewPhoneNum);
		merchantGrid = (GridView)findViewById(R.id.gvMerchant);
	}

	@Override
	public void initData() {
		titleText.setText("手机充值");
		
		//获取手机运营商信息的list
		merchants = new ArrayList<MerchantBean>();
		merchantAdapter = new PhoneMerchantAdapter(PhoneMerchantActivity.this, merchants);
		merchantGrid.setAdapter(merchantAdapter);
		
		params = new HashMap<String, Object>();
		
		// The carrier list arrives later in onRequestResult; the phone prefill below does not
		// depend on it.
		requestAgentInfo();

		// The key is written by PhoneConfirmPayActivity after a successful payment; with no saved
		// value the default null leaves the field empty.
		String phone = getSharedPreferences("phoneNo", MODE_PRIVATE).getString("phoneNo", null);
		if(!TextUtils.isEmpty(phone)){
			phoneNo = phone;
			phoneInput.setText(phoneNo);
		}
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(this);
		sumSelectLayout.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		contactImage.setOnClickListener(this);
		merchantGrid.setOnItemClickListener(this);
	}

	/**
	 * 获取代理商信息
	 */
	void requestAgentInfo(){
		// Carrier info goes to a different path from the recharge call and is sent from initData
		// before any authorization takes place.
		url = "https://openapi.boc.cn/unlogin/mciscsp";
		
		if(!params.isEmpty())
			params.clear();
		
		params.put("txnId", "AgentInfo");//交易码
		params.put("payType", "04");
		
		sendRequest(params, this, url, 1, "AgentInfo");
	}
	
	/**
	 * 提交充值请求
	 */
	void requestRecharge(){
		url = "https://openapi.boc.cn/mciscsp";
		
		if(!params.isEmpty())
			params.clear();
		
		params.put("amount", amount);//金额
		// Requires a non-empty carrier list; the recharge button checks this before any path that
		// reaches here.
		params.put("issinst", merchants.get(selectedIndex).getBillerOrgcode());//商户号码
		params.put("phoneNo", phoneNo);//手机号码
		
		// The reply is matched in onRequestResult as this url followed by "5678".
		sendRequest(params, this, url, 1, "5678");//交易码
	}
	
	@Override
	public void onRequestResult(Integer requestCode, String requestId,
			String result) {
		super.onRequestResult(requestCode, requestId, result);
		switch (requestCode) {
			case 0:
				if("https://openapi.boc.cn/unlogin/mciscspAgentInfo".equals(requestId))
				{
					agentInfo = JsonUtil.parseJsonObjectMap(result);
					//返回码
					String status = (String) ((Map<String,Object>)agentInfo.get("head")).get("stat");
					//返回消息
					String description = (String) ((Map<String,Object>)agentInfo.get("head")).get("result");
					
					if(AppConfig.successCode.equals(status)){
						//解析运营商列表
						List<Map<String, String>> billerOrgList= (List<Map<String, String>>) ((Map<String,Object>)agentInfo.get("body")).get("billerOrgList");
						
						// Clearing first keeps a repeated load from doubling the carrier list.
						if(!merchants.isEmpty())
							merchants.clear();
	
						for(Map<String, String> map : billerOrgList){
							MerchantBean merchantBean = new MerchantBean();
							merchantBean.setBillerOrgName(map.get("billerOrgName").toString().trim());
							merchantBean.setBillerOrgcode(map.get("billerOrgcode").toString().trim());
							merchants.add(merchantBean);
						}
						merchantAdapter.setMerchants(merchants);
	
						// updateSelectedSum(0) reads merchants.get(0), so it runs only when
						// billerOrgList holds at least one entry.
						if(!merchants.isEmpty())
							updateSelectedSum(0);
					}else{
						DialogUtil.showAlertDialog(this, description);
					}
				}else if("https://openapi.boc.cn/mciscsp5678".equals(requestId)){
					// The parser is created on the first recharge reply and reused afterwards.
					if(responseParser == null)
						responseParser = new ResponseParser();
					
					// A reply that fails to parse shows the generic failure message.
					if(responseParser.parse(result)){
						String status = responseParser.getValue("ERR_CODE");
						String description = responseParser.getValue("ERR_MSG");
						
						if(AppConfig.successCode.equals(status))
						{
							// These three values are what PhoneConfirmPayActivity reads from
							// session to build its SaveBiller request.
							session.setMerchant(merchants.get(selectedIndex));
							session.setPhone(phoneNo);
							session.setAmount(amount);
							Intent intent =new Intent(PhoneMerchantActivity.this, BankCardSelectActivity.class);
							intent.setFlags(3);
							startActivity(intent);
						}else {
							DialogUtil.showMessageDialog(this, description);
						}
					}else
						DialogUtil.showMessageDialog(this, "操作失败,请稍候重试。");
				}
				
				break;
			default:
				// For other request codes, a recharge failure shows a message dialog and an
				// AgentInfo failure an alert dialog.
				if("https://openapi.boc.cn/mciscsp5678".equals(requestId))
					DialogUtil.showMessageDialog(this, "操作失败,请稍候重试。");
				else
					DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
				break;
	    }
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imgVBack://返回
				finish();
				break;
			case R.id.imgViewPhoneNum://选择常用手机联系人
				// Request code 1 is what onActivityResult matches to read the picked contact.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI); 
				startActivityForResult(intent, 1);
				break;
			case R.id.lytSumSelect://充值金额
				AlertDialog.Builder builder = new AlertDialog.Builder(PhoneMerchantActivity.this);
				// sumOptions is set only by updateSelectedSum, so the dialog lists the amounts of
				// the currently selected carrier.
				builder.setItems(sumOptions, new SumSelectListener(this));
				builder.create().show();
				break;
			case R.id.btnRechange://充值
				phoneNo = phoneInput.getText().toString().trim();
				
				//手机号码验证
				if(TextUtils.isEmpty(phoneNo)){
					DialogUtil.showMessageDialog(this, "请输入手机号");
					break;
				}
				// 运营商列表未加载或为空时无法充值
				if(merchants.isEmpty()){
					DialogUtil.showMessageDialog(this, "没有可选运营商");
					break;
				}
				
				// isLoggedIn becomes true once OAuthResponseListener completes, so later taps skip
				// authorization.
				if(session.isLoggedIn())
					requestRecharge();
				else
					AuthHelper.authorize(this, session, new OAuthResponseListener(this));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 1:
				if(data!=null)
				{
					Uri contactData = data.getData();
					Cursor cursor=managedQuery(contactData, null, null, null, null);
					if((cursor==null)||(cursor.getCount()<1))
					{
						break;
					}
					else
					{
						cursor.moveToFirst();
						// The local phoneNo shadows the field; only the input text changes here,
						// and the field picks it up at the next recharge tap. An empty result,
						// such as a contact without a number, leaves the input unchanged.
						String phoneNo = getContactPhone(cursor);
						if(!TextUtils.isEmpty(phoneNo)) 
							phoneInput.setText(phoneNo);
					}
				}
				break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Highlights the tapped carrier, records its index for requestRecharge and reloads the
		// amount options, resetting amount to the first one.
		merchantAdapter.setSelectedPosition(position);
		this.selectedIndex = position;
		updateSelectedSum(position);
	}
	
	/**
	 * 根据所选商户加载充值金额列表，并默认选中第一项。
	 * @param idxSelected
	 */
	void updateSelectedSum(int idxSelected){
		// The one billerOrgcode compared here gets the R.array.sumListLT options; every other
		// carrier gets R.array.sumList.
		if(("888880003202900".equals(merchants.get(idxSelected).getBillerOrgcode()))){//中国联通商户
			sumOptions = getResources().getStringArray(R.array.sumListLT);
		}else{
			sumOptions = getResources().getStringArray(R.array.sumList);
		}
		
		sumText.setText(sumOptions[0]);//更新选中的充值金额
		// With a first option of "30元", sumText shows "30元" and amount becomes "30".
		amount = sumOptions[0].substring(0,sumOptions[0].length()-1);//默认默认选中第一项（去除“元”字后缀）
	}

	/**
	 * Returns a number of the contact at the cursor's current row, or an empty string when the
	 * contact has no phone number or no phone rows are found.
	 */
	private String getContactPhone(Cursor cursor)
    {
    	String phoneNo = "";
    	int hasPhoneColumn=cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
    	int hasPhone=cursor.getInt(hasPhoneColumn);
    	if(hasPhone>0)
    	{
    		int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
    		String contactId = cursor.getString(idColumn);
    		
    		// Looks up the phone rows of that contact id; the loop walks all of them and keeps the
    		// last, so a contact with several numbers yields the last row's number.
    		Cursor phones = getContentResolver().query(
    				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
    				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
    						+ contactId, null, null);
    		if (phones.moveToFirst()) {
    			while (!phones.isAfterLast()) {
    				int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
    				phoneNo = phones.getString(index);
    				phones.moveToNext();
    			}
    		
    			if (!phones.isClosed()) {
    				phones.close();
    			}
    			return phoneNo;
    		}
    		phones.close();
    	}
    	return "";
    }
}
