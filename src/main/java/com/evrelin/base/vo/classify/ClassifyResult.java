/*
 * Reply wrapper for a classified listing; success carries the ClassifyVO payload.
 */
package com.evrelin.base.vo.classify;

public class ClassifyResult {
	private ClassifyVO success;

	public ClassifyVO getSuccess() { return success; }
}
