/*
 * Reply wrapper for the nearby query; NearManager names it as its result class.
 */
package com.evrelin.base.vo;

public class NearResult {
	private NearVO success;

	public NearVO getSuccess() { return success; }
}
