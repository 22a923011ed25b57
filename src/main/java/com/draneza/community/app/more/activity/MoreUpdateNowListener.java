/*
 * Button handler for MoreMainActivity's update dialog; it ignores the dialog and button index and
 * reports the download to the activity's downloadHandler.
 */
package com.draneza.community.app.more.activity;

import android.content.DialogInterface;
import android.os.Environment;

import com.draneza.community.common.config.AppConfig;

/**
 * Dialog button handler that starts the APK download from the URL the activity holds.
 */
class MoreUpdateNowListener implements DialogInterface.OnClickListener{
	final MoreMainActivity activity;
	/**
	 * Holds the activity so that its downloader, apkUrl and downloadHandler are read at click
	 * time, not at construction.
	 */
	MoreUpdateNowListener(MoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog , int which){
		// The target folder is the external storage root followed by AppConfig.apkDir.
		activity.downloader.startFileDownload(activity,activity.apkUrl,Environment.getExternalStorageDirectory()+AppConfig.apkDir,AppConfig.apkFileName, activity.downloadHandler);
	}
}
