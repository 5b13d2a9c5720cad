/*
 * Reads and writes single settings in one private preferences file of the app context. setParam
 * picks the put method from the runtime class of the value and applies it asynchronously. getParam
 * picks the get method from the class of the default and falls back to a String read.
 */
package com.zalrilin.youming.data.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.common.Constants;

/**
 * Settings kept in the "config" preferences file; the type of the value (or of the default on
 * reading) picks the preference type: String, Integer, Boolean, Float or Long.
 */
public class SharedPreferencesUtils {

	private static SharedPreferences sp() {
		return BaseApplication.getAppContext().getSharedPreferences(Constants.S_SP_CONFIG, Context.MODE_PRIVATE);
	}

	public static void setParam(String key, Object object) {
		SharedPreferences.Editor editor = sp().edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other value, null included, is stored as its String.valueOf text, so null
			// becomes "null".
			editor.putString(key, String.valueOf(object));
		}
		// apply writes to disk in the background; a read right after still sees the new value.
		editor.apply();
	}

	public static Object getParam(String key, Object defaultObject) {
		SharedPreferences sp = sp();
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A null or unlisted default ends here; a non-String default, such as a Double, throws
		// ClassCastException.
		return sp.getString(key, (String) defaultObject);
	}
}
