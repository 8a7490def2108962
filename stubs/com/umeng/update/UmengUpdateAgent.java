// Stand-in for the Umeng update SDK: there is never an update to offer.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateCheckConfig(boolean check) {
	}

	/**
	 * Does nothing here, unlike the Umeng SDK, which checks for a newer version.
	 */
	public static void update(Context context) {
	}
}
