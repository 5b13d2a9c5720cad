package org.litepal.util;

import java.util.Locale;

/**
 * Stand-in for LitePal's BaseUtility: table and column names are the lower-cased Java names.
 */
public class BaseUtility {

	public static String changeCase(String string) {
		return string == null ? null : string.toLowerCase(Locale.US);
	}
}
