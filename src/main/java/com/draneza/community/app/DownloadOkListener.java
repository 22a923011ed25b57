/*
 * Dialog button handler that starts downloading the activity's appUrl into the apk file under
 * external storage. Progress messages go to the activity's handler while the download runs.
 */
package com.draneza.community.app;

import android.content.DialogInterface;
import android.os.Environment;

import com.draneza.community.common.config.AppConfig;

class DownloadOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DownloadOkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.downloader.startFileDownload(activity, activity.appUrl,
				Environment.getExternalStorageDirectory()
						+ AppConfig.apkDir, AppConfig.apkFileName,
				activity.handler);
	}

}
