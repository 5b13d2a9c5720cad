/*
 * Four static methods, one per log level (verbose, debug, info, error), each check the build's
 * DEBUG constant before passing tag and text on to the matching Log call; nothing is kept between
 * calls.
 */
package com.zalrilin.youming.util;

import android.util.Log;

import com.zalrilin.youming.BuildConfig;

/**
 * Log wrapper that writes to android.util.Log only in debug builds.
 */
public class LogUtils {

	public static void v(String tag, String msg) {
		// String.valueOf turns a null msg into the text "null" before it reaches Log; the other
		// three methods do the same.
		if (BuildConfig.DEBUG) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.e(tag, String.valueOf(msg));
	}
}
