/*
 * Reply wrapper for login; success carries the logged-in user's profile.
 */
package com.evrelin.base.vo;

public class LoginResult {
	private LoginVO success;

	public LoginVO getSuccess() { return success; }
}
