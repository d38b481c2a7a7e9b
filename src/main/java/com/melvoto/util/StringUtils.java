package com.melvoto.util;

/**
 * 字符串工具
 *
 */
public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * null and "" are empty.
	 * 
	 * @param str
	 * @return true when str is null or has no characters
	 */
	public static boolean isEmpty(String str) {
		return null == str || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * Blank covers the empty strings and those of white space only.
	 * 
	 * @param str
	 * @return true when str holds a character other than white space
	 */
	public static boolean isNotBlank(String str) {
		// String.trim drops only characters up to U+0020, so a string of ideographic spaces
		// (U+3000) counts as not blank.
		return null != str && str.trim().length() > 0;
	}
}
