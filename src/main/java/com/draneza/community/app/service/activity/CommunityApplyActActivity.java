/*
 * Lets the user type sign-up text for one activity item and posts it to the server. The item id
 * arrives as the "newsId" extra in initData. Tapping the header's right button copies the typed
 * text into the content field and, if it is non-empty, sendApplyRequest sends it together with the
 * id. The reply comes back through onRequestResult, which closes the screen only when the parsed
 * "stat" is "00"; otherwise the screen stays open and shows a failure toast.
 */
package com.draneza.community.app.service.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommunityApplyActActivity extends BaseActivity implements OnClickListener{
	private Button backButton;//返回按钮
	private Button submitButton;//提交按钮
	private TextView titleText;//标题文字
	private EditText contentEdit;//报名内容
	private String newsId = "";//新闻ID
	private String content = "";		//报名内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.service_apply_act);
	
		initViews();
		initData();			
		initListeners();
	}

	/**
	 * 发送报名请求
	 */
	private void sendApplyRequest(){
		// Reads the newsId and content fields, so content must be copied from the EditText before
		// this is called, as onClick does.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("txnId", "1SEC000005"));
		nameValuePairs.add(new BasicNameValuePair("actid", newsId));
		nameValuePairs.add(new BasicNameValuePair("actcontent", content));	
		
		Log.i("info", "CommunityApplyActActivity sendRequest requets~txnId:1SEC000005"
				+"~newsId:"+newsId
				+"~newsContent:"+content
				);
		sendRequest(nameValuePairs, this, "http://203.0.113.10:8060/SECOSAPP/activeApply.do", 1);
	}
	
	@Override
	public void onRequestResult(Integer code, String url, String str) {
		Log.i("info", "CommunityApplyActActivity sendRequest str"+str);
		
		if("http://203.0.113.10:8060/SECOSAPP/activeApply.do".equals(url)){
			// A non-zero code or an empty body is ignored with no message, which leaves the screen
			// open so the user can submit again.
			if((code.intValue() == 0) && !TextUtils.isEmpty(str)){
				try{
					Map<String,Object> actMap = new HashMap<String, Object>();
					actMap=JsonUtil.parseJsonObjectMap(str);
					// Appending an empty string turns a missing "stat" into the text "null", which
					// falls to the failure branch.
					String status = actMap.get("stat")+"";
					if("00".equals(status)){
						Toast.makeText(CommunityApplyActActivity.this, "报名成功！",Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(CommunityApplyActActivity.this, "报名失败！",Toast.LENGTH_LONG).show();
					}	
						
					
				}catch(Exception e){
					// A reply that can't be parsed is only logged, and no toast is shown.
					e.printStackTrace();
				}
			}
		}	
	}
	@Override
	public void initViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.tvTitle);
		submitButton = (Button) findViewById(R.id.btnSetting);
		contentEdit = (EditText) findViewById(R.id.etApplyContent);
		
	}

	@Override
	public void initData() {
		titleText.setText("活动报名");
		submitButton.setText("报名");
		submitButton.setVisibility(View.VISIBLE);
		
		newsId = this.getIntent().getStringExtra("newsId");
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSetting:
			// Concatenation makes content a non-null string, so the check below in effect tests
			// only for empty input; whitespace-only text still passes and is sent.
			content = contentEdit.getText()+"";
			if(null != content && !"".equals(content)){
				sendApplyRequest();
			}else {
				Toast.makeText(this, "请填写报名内容",Toast.LENGTH_LONG).show();
			}
			break;
		}	
	}

}
