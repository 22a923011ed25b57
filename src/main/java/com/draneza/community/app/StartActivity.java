/*
 * Splash screen that saves any access token passed in its intent, records its start time and asks
 * the update service for version info. When that reply arrives it requests the carousel list. When
 * the carousel reply arrives it posts message 0 to SplashHandler, which carries both replies on to
 * MainActivity. The two requests run strictly one after the other, and the delay before message 0
 * keeps the splash on screen for at least two seconds from onCreate.
 */
package com.draneza.community.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.boc.draneza.sdk.util.AccessTokenKeeper;
import com.boc.draneza.sdk.util.Oauth2AccessToken;
import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.common.config.AppConstants;
import com.draneza.community.common.util.AppUtils;
import com.draneza.community.common.util.AuthHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StartActivity extends BaseActivity {
	/**
	 * startTime is set in onCreate, and the carousel reply subtracts it to find how long the
	 * splash has already been shown.
	 */
	long startTime ;
	long responseTime;
	
	/**
	 * Raw reply bodies and states of the two requests, which SplashHandler reads when it builds
	 * the MainActivity intent.
	 */
	String versionInfo;
	String carouselInfo;
	int versionState;
	int carouselState;
	private static Oauth2AccessToken accessToken = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new SplashHandler(this);
	
	@Override
	public void initViews() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}
	
	private void checkAppUpdate() {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!params.isEmpty()) {
			params.clear();
		}
		// clientkey密钥
		params.put("clientkey", "YOUR_CLIENT_KEY");
		// appversion本地app版本号
		params.put("appversion", AppConstants.appVersion);
		// type操作系统类型
		params.put("type", "2");
		String url = "http://update.example/interFace/getAppUpdate.php";
		sendRequest(params, this, url, 0, null);
		
	}
	
	/**
	 * @Title: requestCarousel
	 * @Description: 请求轮播图列表
	 */
	private void requestCarousel() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1SEC000007"));
		Log.i("info", "CommunityListNewActivity sendRequest requets~txnId:1SEC000006");
		sendRequest(params, this, "http://203.0.113.10:8060/SECOSAPP/lunbo.do", 0);

	}
	@Override
	public void onRequestResult(Integer state, String msgFlag,
			String response) {
		super.onRequestResult(state, msgFlag, response);
		// msgFlag is compared against the URL followed by null, which Java concatenates as the
		// text "null". The carousel request is sent after this reply whatever its state, so both
		// replies always reach MainActivity.
		if(("http://update.example/interFace/getAppUpdate.php"+null).equals(msgFlag)){
			versionInfo = response;
			versionState = state;
			requestCarousel();
		}else if("http://203.0.113.10:8060/SECOSAPP/lunbo.do".equals(msgFlag)){
			carouselInfo = response;
			carouselState = state;
			if(!TextUtils.isEmpty(versionInfo) || !TextUtils.isEmpty(carouselInfo)){
				responseTime = System.currentTimeMillis();
				// Example: a reply 500 ms after onCreate delays the message by 1500 ms, while a
				// reply after 2500 ms sends it at once.
				long resCost = responseTime - startTime;
				//2秒后进入主界面
				if (resCost > 2000) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessageDelayed(0, 2000 - resCost);
				}
			}else{
				// 两个请求都没有结果时也进入主界面，由主界面提示
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		setContentView(R.layout.app_start);
		Intent intent = getIntent();
		String token = intent.getStringExtra("accesstoken");
		long expiresTime = intent.getLongExtra("expiresTime", 0);
		String userId = intent.getStringExtra("user");
    	// The token is stored only when both the token and the user id are present. A missing
    	// expiresTime extra becomes 0 and is stored as "0".
    	if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)){
    		accessToken = new Oauth2AccessToken();
    		accessToken.setToken(token);
    		accessToken.setExpiresIn(String.valueOf(expiresTime));
    		accessToken.setUserId(userId);
    		// 保持授权状态
            AccessTokenKeeper.keepAccessToken(this, accessToken);
            
            AuthHelper.keepToken(session, token, userId);
    	}
    	// 获取当前应用版本
    	AppConstants.appVersion = AppUtils.getAppVersionName(this);
		// appVersion must be set before this call, because checkAppUpdate sends it as the
		// appversion parameter.
		checkAppUpdate();
	}
	
}
