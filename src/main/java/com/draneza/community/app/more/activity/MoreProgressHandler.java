/*
 * Shows download progress for the More screen in a horizontal progress dialog. The dialog is built
 * on the first message while the activity's firstProgress flag is true, and only updated
 * afterwards. onDownloadResult closes it and resets the flag.
 */
package com.draneza.community.app.more.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class MoreProgressHandler extends Handler {
	final MoreMainActivity activity;

	MoreProgressHandler(MoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what is the progress out of the maximum of 100 set below.
		int progress = msg.what;
		// 首次下载时，初始化进度条
		if (activity.firstProgress) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			activity.progressDialog.setTitle("请稍等");
			activity.progressDialog.setMessage("正在下载...");
			activity.progressDialog.setMax(100);
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.show();
			activity.firstProgress = false;
		}
		activity.progressDialog.setProgress(progress);
	}
}
