/*
 * Posts a form as an AsyncTask and reports the outcome to the context. onPreExecute shows the
 * owner's progress dialog, creates a connection and registers it in owner.appBean under key.
 * doInBackground posts params to url on a worker thread. onPostExecute then closes the dialog,
 * logs the reply and calls onRequestResult with the outcome code, key and reply text. The
 * Object-typed overrides only cast and forward to the Integer-typed methods.
 */
package com.draneza.community.common.httputils;

import android.content.Context;
import android.os.AsyncTask;

import com.draneza.community.common.ErrorCallback;
import com.draneza.community.common.util.TaggedDebugLogger;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Posts a form to url and reports the outcome code under key to the context through ErrorCallback.
 */
class ConnectTask extends AsyncTask {

	final HttpTaskLauncher owner;
	String result = null;
	ErrorCallback listener;
	List<NameValuePair> params;
	private Context context;
	private String key, url;
	private int type;
	private HttpClientWrapper connection;

	public ConnectTask(HttpTaskLauncher owner,
			List<NameValuePair> params, Context context, String key, String url, int type) {
		this.owner = owner;
		// The context must implement ErrorCallback, or this cast throws ClassCastException.
		this.listener = (ErrorCallback) context;
		this.params = params;
		this.context = context;
		this.key = key;
		this.url = url;
		this.type = type;
	}

	/**
	 * The outcome codes are 0 for success, -3 for an aborted or closed connection, -2 for a
	 * connect or socket timeout and -1 for anything else. The abort flag is checked first, so a
	 * connection cancelled before the task starts is never used.
	 */
	protected Integer doInBackground(Integer... params) {
		try {
			if (connection.aborted)
				return -3;
			result = connection.postForm(this.params, url);
		} catch (Exception e) {
			e.printStackTrace();
			if (connection.aborted || e instanceof CloseRequestException)
				return -3;// 取消执行任务
			if (e instanceof ConnectTimeoutException
					|| e instanceof SocketTimeoutException)
				return -2;
			return -1;
		} finally {
			// Runs on every path, so the registry entry under key is removed whatever the outcome.
			owner.appBean.removeConnection(key);
		}
		return 0;
	}

	protected void deliverResult(Integer result) {
		super.onPostExecute(result);
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.cancel();
		// Passes the raw reply to TaggedDebugLogger with tag "saf" before the listener sees it;
		// the reply is null when the post failed.
		TaggedDebugLogger.showOrLogTagged(context,
				1, "saf", this.result);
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
	protected void onCancelled() {
		super.onCancelled();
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
