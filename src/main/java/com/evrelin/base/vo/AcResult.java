/*
 * Reply wrapper for activity lists; AcController hands its success page to the fragment.
 */
package com.evrelin.base.vo;

public class AcResult {
	private AcData success;

	public AcData getSuccess() { return success; }
}
