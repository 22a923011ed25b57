/*
 * Runs one byte download as an AsyncTask. onPreExecute shows the owner's progress dialog and
 * registers a new connection in owner.appBean under key. doInBackground fetches the bytes on a
 * worker thread, and onPostExecute closes the dialog and hands the outcome code and bytes to the
 * context's onDataResult. The Object-typed AsyncTask overrides only cast their arguments and
 * forward to the Integer-typed methods.
 */
package com.draneza.community.common.httputils;

import android.content.Context;
import android.os.AsyncTask;

import com.draneza.community.common.ErrorCallback;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Fetches key as a byte array and hands it to onDataResult.
 */
class ByteDownloadTask extends AsyncTask {

	final HttpTaskLauncher owner;
	ErrorCallback listener;
	byte[] data = null;
	private Context context;
	private String key;
	private int type;
	private HttpClientWrapper connection;

	public ByteDownloadTask(HttpTaskLauncher owner, Context context,
			String key, int type) { 
		this.owner = owner;
		// The context must implement ErrorCallback, or this cast throws ClassCastException.
		this.listener = (ErrorCallback) context;
		this.context = context;
		this.key = key;
		this.type = type;
	}

	/**
	 * Returns 0 on success, -3 if the connection was aborted or closed, -2 on a connect or socket
	 * timeout and -1 for any other exception. It depends on connection, which onPreExecute sets.
	 */
	protected Integer doInBackground(Integer... params) {
		try {
			if (connection.aborted)
				return -3;
			this.data = connection.downloadBytes(key,owner.appBean);
		} catch (Exception e) {
			if (connection.aborted || e instanceof CloseRequestException)
				return -3;// 取消执行任务
			if (e instanceof ConnectTimeoutException
					|| e instanceof SocketTimeoutException)
				return -2;// 连接超时
			return -1;
		}finally
		{
			// Runs on every path, including the early -3 return, so no connection stays registered
			// under key.
			owner.appBean.removeConnection(key);
		}
		return 0;
	}

	protected void deliverResult(Integer result) {
		super.onPostExecute(result);
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.cancel();
		// data is still null when the download failed.
		listener.onDataResult(result, key, this.data);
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
