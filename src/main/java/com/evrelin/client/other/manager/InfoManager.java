/*
 * Names the login service path and LoginResult; LoginController and GetInfoController both post
 * here.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：用户信息
 */
public class InfoManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_LOGIN;
	public static final Class<?> RESULT = LoginResult.class;
}
