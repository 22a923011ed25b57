package com.draneza.community.app.more.activity;

import android.content.DialogInterface;
import android.os.Environment;

import com.draneza.community.common.config.AppConfig;

import java.io.File;

class MoreDownloadListener implements DialogInterface.OnClickListener {
	final MoreMainActivity activity;

	MoreDownloadListener(MoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除上次更新留下的安装包，否则会被当作本次的下载
		new File(Environment.getExternalStorageDirectory() + AppConfig.apkDir, AppConfig.apkFileName).delete();
		activity.downloader.startFileDownload(activity, activity.apkUrl, Environment
				.getExternalStorageDirectory() + AppConfig.apkDir,
				AppConfig.apkFileName, activity.downloadHandler);
	}

}
