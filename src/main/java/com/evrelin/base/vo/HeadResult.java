/*
 * Reply wrapper whose success value is a plain string.
 */
package com.evrelin.base.vo;

public class HeadResult {
	private String success;

	public String getSuccess() { return success; }
}
