/*
 * Holds one public static application id string as a shared compile-time constant.
 */
package com.evrelin.client.buy.wx;

public class Constants {
	public static final String APP_ID = "YOUR_WX_APP_ID"; // 替换为自己的appid
}
