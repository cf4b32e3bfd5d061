package com.evvanex.keralakaumudi.utils;

public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Replaces every literal occurrence of find in text, left to right; no regular expressions.
	 */
	public static String replaceAll(String text, String find, String replacement) {
		if (find == null || find.length() == 0) {
			return text;
		}
		return text.replace(find, replacement);
	}
}
