/*
 * Reply wrapper whose success key carries one picture title and image address.
 */
package com.evrelin.base.vo;

public class MinePicResult {
	private MinePicVO success;

	public MinePicVO getSuccess() { return success; }
}
