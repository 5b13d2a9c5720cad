package com.zalrilin.youming.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calls into the system (dialer, mail, messages, browser) and the time texts shown in lists.
 */
public class SystemUtils {
	/**
	 * Shared by every caller of isFastDoubleClick, so a click anywhere counts against the next
	 * one, on any screen.
	 */
	private static long lastClickTime;

	/**
	 * Opens the dialer with the number filled in.
	 */
	public static void callPhone(Context context, String number) {
		// NEW_TASK lets these calls start an activity from a non-Activity context, such as the
		// application context.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Unlike callPhone, this places the call at once; ACTION_CALL needs the CALL_PHONE permission.
	 */
	public static void callPhoneImmediately(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void sendMessage(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void sendEmail(Context context, String address) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Opens the address in a browser; an address without a scheme is taken as http.
	 */
	public static void webview(Context context, String url) {
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Empty string when the package info cannot be read.
	 */
	public static String getMyAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * True when the previous call was less than half a second ago.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// E.g. calls at 1000 and 1400 ms give true for the second; the time is stored even when
		// fast, so steady taps keep returning true.
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	/**
	 * Puts the cursor after the text already in the field.
	 */
	public static void setEditTextCursorLoction(EditText editText) {
		editText.setSelection(editText.getText().length());
	}

	/** dp 换算成像素, 四舍五入 */
	public static int dip2px(Context context, float dp) {
		// E.g. 3 dp at density 1.5: 4.5 + 0.5 = 5.0, cast to 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String conversionDate(Date date) {
		return format("yyyy-MM-dd", date.getTime());
	}

	/**
	 * Today "HH:mm", yesterday "昨天", this year "MM-dd", else "yyyy-MM-dd".
	 */
	public static String showInformTime(long time) {
		int days = daysAgo(time);
		if (days == 0) {
			return format("HH:mm", time);
		} else if (days == 1) {
			return "昨天";
		}
		return format(sameYear(time) ? "MM-dd" : "yyyy-MM-dd", time);
	}

	/**
	 * Today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd HH:mm".
	 */
	public static String showMessageTime(long time) {
		int days = daysAgo(time);
		if (days == 0) {
			return format("HH:mm", time);
		} else if (days == 1) {
			return "昨天 " + format("HH:mm", time);
		}
		return format(sameYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", time);
	}

	private static String format(String pattern, long time) {
		// A new formatter per call, so no SimpleDateFormat is shared across threads; the default
		// time zone applies.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	private static boolean sameYear(long time) {
		return format("yyyy", time).equals(format("yyyy", System.currentTimeMillis()));
	}

	/**
	 * 0 for today, 1 for yesterday, 2 for any other day.
	 */
	private static int daysAgo(long time) {
		String day = format("yyyyMMdd", time);
		// Calendar arithmetic handles month and year ends, e.g. 1 March steps back to 28 or 29
		// February.
		Calendar c = Calendar.getInstance();
		if (day.equals(format("yyyyMMdd", c.getTimeInMillis()))) {
			return 0;
		}
		c.add(Calendar.DAY_OF_MONTH, -1);
		return day.equals(format("yyyyMMdd", c.getTimeInMillis())) ? 1 : 2;
	}
}
