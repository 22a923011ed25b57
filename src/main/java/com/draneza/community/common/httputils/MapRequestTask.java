/*
 * Sends body and headers as an AsyncTask, with mode choosing POST, GET or PUT. onPreExecute shows
 * the owner's progress dialog and registers a connection under key. doInBackground sends the
 * request, trims the reply to its payload and checks it for a token error. onPostExecute closes
 * the dialog, logs the reply and reports it under key + suffix. The Object-typed overrides only
 * cast and forward to the Integer-typed methods.
 */
package com.draneza.community.common.httputils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.draneza.community.common.ErrorCallback;
import com.draneza.community.common.util.AuthHelper;
import com.draneza.community.common.util.TaggedDebugLogger;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Sends body with headers as a POST, GET or PUT chosen by mode, and reports the reply under key plus suffix.
 */
class MapRequestTask extends AsyncTask {

	final HttpTaskLauncher owner;
	String result = null, suffix = "";
	ErrorCallback listener;
	Map<String, String> headers;
	private Context context;
	private HttpClientWrapper connection;
	private String key, body;
	private int mode, type;

	public MapRequestTask(HttpTaskLauncher owner,
			Map<String, String> headers, Context context, String key, String body,
			int type, int mode, String suffix) {
		this.owner = owner;
		// The context must implement ErrorCallback, or this cast throws ClassCastException.
		this.listener = (ErrorCallback) context;
		this.headers = headers;
		this.context = context;
		this.mode = mode;
		this.body = body;
		this.key = key;
		this.type = type;
		this.suffix = suffix;
	}

	/**
	 * The outcome codes are 0 for success, -1 for an empty reply or an unexpected error, -2 for a
	 * timeout, -3 for an aborted connection and -4 for a token error found in a JSON reply.
	 */
	protected Integer doInBackground(Integer... params) {
		try {
			if (connection.aborted)
				return -3;
			Log.i("info", body);
			// A mode other than 0, 1 or 2 sends nothing, so result stays null and the empty check
			// below returns -1.
			switch (mode) {
			case 0:
				// With an empty suffix, POST uses postWithParams; otherwise it uses
				// postWithHeaders.
				if (TextUtils.isEmpty(suffix))
					result = connection.postWithParams(key, body,
							this.headers);
				else
					result = connection
							.postWithHeaders(key, body, this.headers);
				break;
			case 1:

				result = connection.getWithHeaders(key, body, this.headers);
				break;
			case 2:
				result = connection.putWithHeaders(key, body, this.headers);
				break;
			default:
				break;
			}
			if(TextUtils.isEmpty(result))
				return -1;
			// 去掉响应正文前的多余内容
			if(!TextUtils.isEmpty(suffix))
			{
				// Only the four listed suffixes keep a reply from its first '<'. For example, with
				// suffix "5678", "xx<a/>" becomes "<a/>".
				if(result.contains("<")&&("1234".equals(suffix)||
			   "5678".equals(suffix)||"PayBiller".equals(suffix)||"PayPhoneBiller".equals(suffix)))
				{
					  result = result.substring(result.indexOf("<"));
				}
				else
				{
					// Every other non-empty suffix keeps the reply from its first '{', so
					// "ab{\"k\":1}" becomes "{\"k\":1}". A reply with no '{' makes indexOf return
					// -1, substring throws, and the catch returns -1.
					result = result.substring(result.indexOf("{"));
				}
				
			}
			// The token check runs only on text containing '{'. A reply flagged here is still
			// delivered to the listener, together with code -4.
			if(result.contains("{")&&AuthHelper.isTokenError(result))
				return -4;
			
		} catch (Exception e) {
			e.printStackTrace();
			if (connection.aborted || e instanceof CloseRequestException)
				return -3;// 取消执行任务
			if (e instanceof ConnectTimeoutException
					|| e instanceof SocketTimeoutException)
				return -2;// 连接超时
			return -1;
		} finally {
			owner.appBean.removeConnection(key);
		}
		return 0;
	}

	protected void deliverResult(Integer result) {
		super.onPostExecute(result);
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.cancel();
		TaggedDebugLogger.showOrLogTagged(context,
				1, "log", this.result);
		// The reply is reported under key plus suffix: with key "a" and suffix "5678", the
		// listener sees "a5678".
		listener.onRequestResult(result, key + suffix, this.result);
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
		owner.showProgressDialog(this, type,key);
		connection = owner.appBean.createConnection();
		owner.appBean.putConnection(key, connection);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		publishProgressUpdate((Integer[]) values);
	}
}
