/*
 * Static helpers for the app's version name, an expired session and free external storage.
 */
package com.draneza.community.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.draneza.community.common.PaymentSession;
import com.draneza.community.common.httputils.ApiConstants;

public class AppUtils {

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name gives an empty string rather than an exception.
			return "";
		}
	}

	/**
	 * 授权失效：退出登录并提示重新登录，finish为true时关闭当前界面
	 */
	public static void handleSessionTimeout(String body, Activity activity, PaymentSession session, boolean finish) {
		// The login is cleared before the toast and the optional finish, so the next screen
		// already sees a logged-out session.
		AuthHelper.logoutAndClear(activity, session);
		Toast.makeText(activity, ApiConstants.sessionExpiredMessage, Toast.LENGTH_LONG).show();
		if (finish) {
			activity.finish();
		}
	}

	/** 外部存储的可用空间 */
	public static long availableStorageBytes() {
		// Gives the bytes this app may use on the external storage directory; File.getUsableSpace
		// gives 0 when the path names no partition.
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}
}
