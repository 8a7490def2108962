/*
 * Treats null, whitespace-only text and the exact text "null" as empty. " null " is not caught,
 * because the equals check does not trim.
 */
package com.evrelin.client.uitl;

public class TextUtils {

	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}
}
