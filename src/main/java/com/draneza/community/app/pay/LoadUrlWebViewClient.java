/*
 * Loads every requested link inside the same WebView instead of handing it to another app.
 */
package com.draneza.community.app.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoadUrlWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	LoadUrlWebViewClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
