/*
 * Dismisses the loading dialog each time a page finishes. The null check covers the case where no
 * dialog was shown because no URL was set.
 */
package com.draneza.community.app.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DismissWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	DismissWebViewClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
