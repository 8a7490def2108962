/*
 * Names the users service path; Object.class leaves replies untyped, and ResetPasswordActivity
 * only reacts to success.
 */
package com.evrelin.client.other.manager;

import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：用户操作（验证码、绑定、密码、昵称）
 */
public class UserManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_USERS;
	public static final Class<?> RESULT = Object.class;
}
