/*
 * Formats a millisecond timestamp string in the default time zone and locale; a non-numeric string
 * throws NumberFormatException.
 */
package com.evrelin.client.uitl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTool {

	/** 毫秒时间串按格式输出 */
	public static String format(String millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
	}
}
