/*
 * Names the registration service path and RegisterResult as the reply type declared for it.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.RegisterResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：注册
 */
public class RegisterManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_REGISTER;
	public static final Class<?> RESULT = RegisterResult.class;
}
