/*
 * Builds and shows the app's stock dialogs; a button given a null listener only closes its dialog.
 */
package com.draneza.community.common.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 常用对话框
 */
public class DialogUtil {

	public static void showAlertDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static void showMessageDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Only the exit button runs exitListener, and cancel just dismisses the dialog.
	 */
	public static void showExitDialog(Context context, DialogInterface.OnClickListener exitListener) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("退出", exitListener).setNegativeButton("取消", null).show();
	}

	/**
	 * The settings button opens the system wireless settings through NetworkSettingsListener.
	 */
	public static void showNetworkSettingsDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("网络不可用").setMessage("请检查网络设置")
				.setPositiveButton("设置", new NetworkSettingsListener(context))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * @param cancelMode 0 不显示，其他显示可取消的进度框
	 * @return 显示的进度框，不显示时为null
	 */
	public static ProgressDialog showProgressDialog(Context context, int cancelMode, String title, String message) {
		// Any value other than 0, negative ones included, shows the dialog, so callers must handle
		// the null return for 0.
		if (cancelMode == 0) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// The dialog is cancelable, so the back key dismisses it.
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}
}
