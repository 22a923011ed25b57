/*
 * Posts a form after waiting delay milliseconds, as an AsyncTask. onPreExecute shows the owner's
 * progress dialog and registers a connection under key. doInBackground sleeps, then posts params.
 * onPostExecute closes the dialog and, if a listener exists, reports the code, key and reply. key
 * serves as the address given to postForm, as the registry key and as the callback key.
 */
package com.draneza.community.common.httputils;

import android.content.Context;
import android.os.AsyncTask;

import com.draneza.community.common.ErrorCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求类
 * 
 */
class DelayedConnectTask extends AsyncTask {

	final HttpTaskLauncher owner;
	String result = null;
	long delay = 0;
	ErrorCallback listener;
	private HttpClientWrapper connection;
	List<NameValuePair> params;
	private String key;
	private int type;

	public DelayedConnectTask(HttpTaskLauncher owner,
			List<NameValuePair> params, Context context, String key, int type,
			long delay) {
		this.owner = owner;
		// The context must implement ErrorCallback, or this cast throws ClassCastException.
		this.listener = (ErrorCallback) context;
		this.params = params;
		this.key = key;
		this.type = type;
		this.delay = delay;
	}

	/**
	 * The sleep happens on the worker thread. If it is interrupted, InterruptedException falls
	 * into the catch and yields -3 if the connection was aborted, otherwise -1. A successful post
	 * returns 0 and a timeout returns -2.
	 */
	protected Integer doInBackground(Integer... params) {
		try {
			Thread.sleep(delay);
			result = connection.postForm(this.params, key);
		} catch (Exception e) {
			if (connection.aborted || e instanceof CloseRequestException)
				return -3;// 取消执行任务
			if (e instanceof ConnectTimeoutException
					|| e instanceof SocketTimeoutException)
				return -2;// 连接超时
			return -1;
		} finally {
			// Unregisters the connection on every path, including a failed sleep.
			owner.appBean.removeConnection(key);
		}
		return 0;
	}

	protected void deliverResult(Integer result) {
		super.onPostExecute(result);
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.cancel();
		// Skips the callback when listener is null, so only the dialog is closed.
		if (listener != null)
			listener.onRequestResult(result, key, this.result);
	}

	protected void publishProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

	}

	@Override
	protected Object doInBackground(Object... params) {
		return doInBackground((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.showProgressDialog(this, type, key);
		connection = owner.appBean.createConnection();
		owner.appBean.putConnection(key, connection);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		publishProgressUpdate((Integer[]) values);
	}
}
