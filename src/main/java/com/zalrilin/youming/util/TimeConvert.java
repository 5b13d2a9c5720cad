package com.zalrilin.youming.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a time in milliseconds into text usable in a file name, e.g. 2014-05-06_13-08-09.
 */
public class TimeConvert {

	public static String convert2String(long time) {
		// Locale.US keeps the digits ASCII whatever the device locale.
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date(time));
	}
}
