/*
 * Reads and writes string and boolean settings through one static SharedPreferences.
 */
package com.zaldario.tankmenu.menu_tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 说明：程序设置的读写，全部存在名为 Constant.AppName 的 SharedPreferences 里。
 * 后台线程也会写，所以用 commit() 立即写入。
 */
public class PreferenceUtil {
	/**
	 * Null until init runs, so init must be called with a Context before any getter or commit
	 * method.
	 */
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(Constant.AppName, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public static void commitString(String key, String value) {
		// commit() writes synchronously on the calling thread and returns only after the value is
		// stored.
		preferences.edit().putString(key, value).commit();
	}

	public static void commitBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
