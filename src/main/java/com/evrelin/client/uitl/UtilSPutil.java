/*
 * Reads and writes strings in the private preferences file "kumi".
 */
package com.evrelin.client.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写
 */
public class UtilSPutil {

	private SharedPreferences sp;

	private UtilSPutil(Context context) {
		// The application context is used so the wrapper does not keep an activity alive.
		sp = context.getApplicationContext().getSharedPreferences("kumi", Context.MODE_PRIVATE);
	}

	public static UtilSPutil getInstance(Context context) {
		// Makes a fresh wrapper each call. The framework returns the same SharedPreferences object
		// for the same name, so all wrappers share one store.
		return new UtilSPutil(context);
	}

	public String getString(String key) {
		// Missing keys read as "", never null.
		return sp.getString(key, "");
	}

	public void setString(String key, String value) {
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		sp.edit().putString(key, value).commit();
	}
}
