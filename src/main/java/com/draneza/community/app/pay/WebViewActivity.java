/*
 * Shows a web page selected by the intent flags: 0 opens registration, 1 card management and 2
 * password change. Pages 1 and 2 get the client id, user id and access token appended. Before
 * loading, it enables JavaScript and file access and exposes JsBridge as "android". It also clears
 * session cookies, cache and history so each visit starts fresh. A progress dialog covers the
 * load, and DismissWebViewClient closes it once the page finishes. The back key steps back through
 * the page history before it closes the screen.
 */
package com.draneza.community.app.pay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.config.AppConstants;

@SuppressLint("JavascriptInterface")
public class WebViewActivity extends BaseActivity {
	RelativeLayout titleLayout;
	TextView titleView;
	ImageView backImage;
	WebView webView;
	String url;
	/**
	 * This handler is created during construction on the main thread, so runnables posted by
	 * JsBridge run on the UI thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Stays null when no URL is loaded. DismissWebViewClient checks for this.
	 */
	ProgressDialog progressDialog = null;

	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);
		titleView = (TextView) titleLayout.findViewById(R.id.tvTitle);
		backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);
		webView = (WebView) findViewById(R.id.webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		// Flags other than 0 to 2 leave url null, so nothing loads and no dialog appears.
		switch (this.getIntent().getFlags()) {
		case 0:
			titleView.setText("注册");
			url = "https://open.bank.example/wap/register.php?act=perregister&client_key=YOUR_CLIENT_ID&devicetype=1";
			break;
		case 1:
			titleView.setText("卡片管理");
			// Parameters are appended directly, so cardManageUrl and pwdEditUrl must already end
			// where a query parameter can follow.
			url = AppConfig.cardManageUrl + "clientid=" + "YOUR_CLIENT_ID"
					+ "&userid=" + session.getUserId() + "&accesstoken="
					+ AppConstants.accessToken + "&themeid=1&devicetype=1";
			break;
		case 2:
			titleView.setText("密码修改");
			url = AppConfig.pwdEditUrl + "clientid=" + "YOUR_CLIENT_ID"
					+ "&userid=" + session.getUserId() + "&accesstoken="
					+ AppConstants.accessToken + "&themeid=1&devicetype=1";
			break;
		default:
			break;
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);		
		webSettings.setBuiltInZoomControls(false);//画面不能缩放
		webSettings.setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new LoadUrlWebViewClient(this));
		webView.setWebChromeClient(new AlertChromeClient(this));
		webView.addJavascriptInterface(new JsBridge(this), "android");
		
		// createInstance must precede getInstance, which throws IllegalStateException otherwise.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		// Drops cookies that have no expiry, so the page does not reuse an earlier login session.
		CookieManager.getInstance().removeSessionCookie();
		webView.clearCache(true);
		webView.clearHistory();
		
		if (!TextUtils.isEmpty(url)) {
			progressDialog = ProgressDialog.show(this, null, "页面加载中，请稍后...");
			webView.loadUrl(url);
		}
		
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(new BackClickListener(this));
		if (webView != null) {
			// A WebView keeps a single client, so this replaces the LoadUrlWebViewClient set in
			// initData. This must run after initData: in the opposite order the dismiss client
			// would be replaced and the dialog never closed.
			webView.setWebViewClient(new DismissWebViewClient(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		initViews();
		initData();
		initListeners();
	}

	// back键控制网页后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key with page history goes back inside the WebView. Every other case takes
		// the default handling, which closes the screen on back.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
