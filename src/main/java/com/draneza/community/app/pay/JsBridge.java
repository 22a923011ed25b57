/*
 * Gives page JavaScript two calls under the name "android". These calls arrive on a WebView
 * background thread, so each posts a runnable to the activity's main-thread handler instead of
 * acting directly.
 */
package com.draneza.community.app.pay;

import android.webkit.JavascriptInterface;

class JsBridge {
	final WebViewActivity activity;

	JsBridge(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@JavascriptInterface
	public void reportToken(final String tiValue, final String token) {
		activity.handler.post(new LogRunnable(this, tiValue, token));
	}

	@JavascriptInterface
	public void closeActivity() {
		activity.handler.post(new FinishRunnable(this));
	}
}
