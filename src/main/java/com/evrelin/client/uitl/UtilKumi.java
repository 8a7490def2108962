/*
 * Formats a distance for display: whole metres below 1000, otherwise kilometres with one decimal.
 */
package com.evrelin.client.uitl;

public class UtilKumi {

	/** 距离显示：不足1000米为"850m"，否则为"1.2km" */
	public static String distance(long metres) {
		if (metres < 1000) {
			return metres + "m";
		}
		// 1240 gives "1.2km"; the default locale may print a comma as the decimal separator.
		return String.format("%.1fkm", metres / 1000.0);
	}
}
