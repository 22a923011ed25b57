/*
 * A chrome client whose onJsAlert passes every JavaScript alert to the default WebChromeClient
 * handling unchanged.
 */
package com.draneza.community.app.pay;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AlertChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	AlertChromeClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
