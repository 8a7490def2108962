/*
 * String checks: whitespace-only text counts as empty, and strLength weighs characters by display
 * width.
 */
package com.evrelin.client.uitl;

public class StrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 字符长度，中文字符计为2 */
	public static int strLength(String str) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			// Any char above 0x7F counts 2, not only Chinese ones: "ab中" gives 1+1+2 = 4. str must
			// not be null.
			length += str.charAt(i) > 0x7F ? 2 : 1;
		}
		return length;
	}
}
