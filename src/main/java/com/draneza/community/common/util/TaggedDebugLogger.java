/*
 * Shows a short toast when mode is 0, and otherwise writes an info-level log line under the given
 * tag.
 */
package com.draneza.community.common.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 调试信息：mode 0 弹出提示，其他写入日志
 */
public class TaggedDebugLogger {
	public static void showOrLogTagged(Context context, int mode, String tag, String message) {
		if (mode == 0) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			// String.valueOf turns a null message into "null".
			Log.i(tag, String.valueOf(message));
		}
	}
}
