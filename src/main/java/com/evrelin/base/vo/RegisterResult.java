/*
 * Registration reply; its success has the same LoginVO shape as a login reply.
 */
package com.evrelin.base.vo;

public class RegisterResult {
	private LoginVO success;

	public LoginVO getSuccess() { return success; }
}
