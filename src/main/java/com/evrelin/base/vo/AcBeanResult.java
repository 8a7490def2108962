/*
 * Reply wrapper whose success key carries a single AcBean object.
 */
package com.evrelin.base.vo;

public class AcBeanResult {
	private AcBean success;

	public AcBean getSuccess() { return success; }
}
