/*
 * Application subclass that holds the single PaymentSession and two key-to-client registries, one
 * for running requests and one for image loads. newHttpClient builds a fresh client on every call,
 * with 30-second connect and read timeouts. When the routeKey system property holds "host:port",
 * every request of that client goes to that host through HostRoutePlanner. Callers keep the
 * registries themselves: putConnection and addLoadingImage add under a key, removeConnection and
 * removeLoadingImage drop it, and AppTestBase.settle waits until both maps are empty.
 */
package com.draneza.community;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.draneza.community.common.PaymentSession;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.httputils.HostRoutePlanner;
import com.draneza.community.common.httputils.HttpClientWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 应用对象：会话、正在执行的请求与正在加载的图片
 */
public class AppBean extends Application {
	public final PaymentSession session = new PaymentSession();
	/**
	 * A second put under the same key replaces the earlier client, and getTask returns null for a
	 * key never put or already removed.
	 */
	public Map<String, HttpClientWrapper> runningTasks = new ConcurrentHashMap<String, HttpClientWrapper>();
	public Map<String, HttpClientWrapper> loadingImages = new ConcurrentHashMap<String, HttpClientWrapper>();

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public HttpClientWrapper getTask(String key) {
		return runningTasks.get(key);
	}

	public HttpClientWrapper createConnection() {
		return newHttpClient();
	}

	// 每个请求一个新的连接
	public HttpClientWrapper newHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		DefaultHttpClient client = new DefaultHttpClient(params);
		// The property is read on every call, so setting or clearing it affects only clients built
		// afterwards.
		String route = System.getProperty(AppConfig.routeKey);
		if (!TextUtils.isEmpty(route)) {
			client.setRoutePlanner(new HostRoutePlanner(route));
		}
		return new HttpClientWrapper(client);
	}

	public void putConnection(String key, HttpClientWrapper connection) {
		runningTasks.put(key, connection);
	}

	public void removeConnection(String key) {
		runningTasks.remove(key);
	}

	public void addLoadingImage(String url, HttpClientWrapper fetcher) {
		loadingImages.put(url, fetcher);
	}

	public void removeLoadingImage(String url) {
		loadingImages.remove(url);
	}
}
