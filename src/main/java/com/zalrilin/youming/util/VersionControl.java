/*
 * Picks the higher of two version strings or checks them for exact text equality. max first runs
 * split, which stores a regex for the first non-digit character of each version in two fields.
 * innerMax then splits on those regexes and compares the parts numerically from the left, so the
 * two calls must stay in that order. getInstance creates one shared instance on first use.
 */
package com.zalrilin.youming.util;

import android.text.TextUtils;

public class VersionControl {
	/**
	 * Set by split on each max call and read by innerMax.
	 */
	private String splitChar1, splitChar2;

	private VersionControl() {
	}

	private static VersionControl sVersionControl;

	public static VersionControl getInstance() {
		if (sVersionControl == null) {
			sVersionControl = new VersionControl();
		}
		return sVersionControl;
	}

	/**
	 * 
	 * 比较当前版本的最高版本
	 * 
	 */
	public String max(String version1, String version2) {
		split(version1, version2);
		return innerMax(version1, version2);
	}

	/**
	 * 
	 * 比较两个版本号是否相同
	 * 
	 */
	public boolean equals(String version1, String version2) {
		if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
			return false;
		} else {
			return version1.equals(version2);
		}
	}

	private void split(String version1, String version2) {
		splitChar1 = "\\.";
		splitChar2 = "\\.";
		if (!TextUtils.isEmpty(version1)) {
			for (int i = 0; i < version1.length(); i++) {
				if (Character.isDigit(version1.charAt(i)) == false) {
					// The backslash makes the character literal in the regex, e.g. "1-2" gives
					// "\-" and the parts 1 and 2.
					splitChar1 = "\\" + version1.charAt(i);
					break;
				}
			}
		}

		if (!TextUtils.isEmpty(version2)) {
			for (int i = 0; i < version2.length(); i++) {
				if (Character.isDigit(version2.charAt(i)) == false) {
					splitChar2 = "\\" + version2.charAt(i);
					break;
				}
			}
		}
	}

	private String innerMax(String version1, String version2) {
		if (TextUtils.isEmpty(version1)) {
			return version2;
		} else {
			if (TextUtils.isEmpty(version2)) {
				return version1;
			} else {
				String version1Array[] = version1.split(splitChar1);
				String version2Array[] = version2.split(splitChar2);
				int minLength = Math.min(version1Array.length, version2Array.length);
				for (int i = 0; i < minLength; i++) {
					// "1.2.10" beats "1.2.9" at index 2 because 10 > 9. A part that is not an
					// integer makes Integer.valueOf throw NumberFormatException.
					if (Integer.valueOf(version1Array[i]) > Integer.valueOf(version2Array[i])) {
						return version1;
					} else if (Integer.valueOf(version1Array[i]) < Integer.valueOf((version2Array[i]))) {
						return version2;
					}
				}
				// When the prefixes are equal the longer version wins, and a tie of the same
				// length returns version2.
				if (version1Array.length > version2Array.length) {
					return version1;
				} else {
					return version2;
				}
			}
		}
	}
}
