/*
 * Dialog button handler that downloads apkUrl into the same external-storage apk file that
 * onDownloadResult later installs from. Progress is reported to MoreProgressHandler through
 * downloadHandler.
 */
package com.draneza.community.app.more.activity;

import android.content.DialogInterface;
import android.os.Environment;

import com.draneza.community.common.config.AppConfig;

class MoreDownloadListener implements DialogInterface.OnClickListener {
	final MoreMainActivity activity;

	MoreDownloadListener(MoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.downloader.startFileDownload(activity, activity.apkUrl, Environment
				.getExternalStorageDirectory() + AppConfig.apkDir,
				AppConfig.apkFileName, activity.downloadHandler);
	}

}
