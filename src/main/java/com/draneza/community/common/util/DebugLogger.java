/*
 * Calls TaggedDebugLogger with the tag "info": mode 0 shows a toast, and any other mode logs.
 */
package com.draneza.community.common.util;

import android.content.Context;

/**
 * 调试信息，标签为"info"
 */
public class DebugLogger {
	public static void showOrLog(Context context, int mode, String message) {
		TaggedDebugLogger.showOrLogTagged(context, mode, "info", message);
	}
}
