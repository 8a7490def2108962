/*
 * Wraps one shared Gson instance for turning objects into JSON and JSON into a given class;
 * callers cast the Object result.
 */
package com.evrelin.client.uitl;

import com.google.gson.Gson;

public class UtilGsonTransform {

	private static final Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static Object fromJson(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}
}
