/*
 * Wraps android.util.Log so info, debug and error messages are written only after init(true); the
 * flag starts false, so nothing is logged before init.
 */
package com.zaldario.tankmenu.menu_tool;

import android.util.Log;

/**
 * 说明：日志输出，init(true) 时才写入 android.util.Log
 */
public class LogUtil {
	private static boolean enable;

	public static void init(boolean isEnable) {
		enable = isEnable;
	}

	public static void i(String tag, String msg) {
		if (enable)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (enable)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (enable)
			Log.e(tag, msg);
	}
}
