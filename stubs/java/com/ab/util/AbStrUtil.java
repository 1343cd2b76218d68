// Stand-in for the AndBase library's AbStrUtil, which no registry serves: only the members the app calls.
package com.ab.util;

public class AbStrUtil {

	/**
	 * true for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNo(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/**
	 * Digits only, at least one.
	 */
	public static boolean isNumber(String str) {
		return str != null && str.matches("\\d+");
	}
}
