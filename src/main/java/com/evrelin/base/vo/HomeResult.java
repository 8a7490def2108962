/*
 * Reply wrapper whose success key carries the whole home screen payload.
 */
package com.evrelin.base.vo;

public class HomeResult {
	private HomeData success;

	public HomeData getSuccess() { return success; }
}
