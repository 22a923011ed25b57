/*
 * Downloads key to a file as an AsyncTask. onPreExecute creates a connection, attaches the
 * optional progress Handler and registers the connection in owner.appBean under key.
 * doInBackground calls downloadFile on a worker thread. onPostExecute closes any open owner dialog
 * and reports the code to the context's onDownloadResult. Unlike the other tasks, no progress
 * dialog is shown, and the success code is whatever downloadFile returns rather than a fixed 0.
 */
package com.draneza.community.common.httputils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.draneza.community.common.ErrorCallback;

import java.io.File;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class FileDownloadTask extends AsyncTask {

	final HttpTaskLauncher owner;
	ErrorCallback listener;
	private Context context;
	private HttpClientWrapper connection;
	private String key;
	/**
	 * Starts at -1 and is replaced only when downloadFile returns normally.
	 */
	int resultCode = -1;
	private String directory, fileName;
	private Handler handler;
	private int mode = 0;

	public FileDownloadTask(HttpTaskLauncher owner, Context context,
			String key, String directory, String destFileName, int mode) {
		this.owner = owner;
		// The context must implement ErrorCallback, or this cast throws ClassCastException.
		this.listener = (ErrorCallback) context;
		this.context = context;
		this.key = key;
		this.directory = directory;
		this.fileName = destFileName;
		this.mode = mode;

	}

	/**
	 * A non-null handler gets progress from the connection.
	 */
	public FileDownloadTask(HttpTaskLauncher owner, Context context,
			String key, String directory, String fileName, Handler handler, int mode) {
		this.owner = owner;
		this.listener = (ErrorCallback) context;
		this.context = context;
		this.key = key;
		this.directory = directory;
		this.fileName = fileName;
		this.handler = handler;
		this.mode = mode;
	}

	/**
	 * Removes a partial file (downloadFile writes it under the name plus ".tmp"); a missing file is
	 * skipped.
	 */
	private void deleteFile() {
		File file = new File(directory, fileName + ".tmp");
		if (file.exists())
			file.delete();
	}

	/**
	 * On an exception, the partial .tmp file is deleted before the error is classified: -3 for an
	 * aborted or closed connection, -2 for a timeout, -1 otherwise. On success, downloadFile's own
	 * code is returned unchanged.
	 */
	protected Integer doInBackground(Integer... params) {
		try {
			if (connection.aborted)
				return -3;
			resultCode = connection.downloadFile(key, directory, fileName);
		} catch (Exception e) {
			e.printStackTrace();
			// 下载失败时删除不完整的文件
			deleteFile();
			if (connection.aborted || e instanceof CloseRequestException)
				return -3;// 取消执行任务
			if (e instanceof ConnectTimeoutException
					|| e instanceof SocketTimeoutException)
				return -2;// 连接超时
			return -1;
		} finally {
			// Unregisters the connection on every path, including the early -3 return.
			owner.appBean.removeConnection(key);
		}
		return resultCode;
	}

	protected void deliverResult(Integer result) {
		super.onPostExecute(result);
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.cancel();
		listener.onDownloadResult(result, key);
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
		connection = owner.appBean.createConnection();
		// With no handler, the connection keeps its default progress behaviour.
		if (handler != null)
			connection.setProgressHandler(handler);
		owner.appBean.putConnection(key, connection);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		publishProgressUpdate((Integer[]) values);
	}

}
