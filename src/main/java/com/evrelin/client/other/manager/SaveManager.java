/*
 * Names the profile-field save service path; Object.class leaves its reply untyped.
 */
package com.evrelin.client.other.manager;

import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：保存一项个人资料
 */
public class SaveManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_SAVE;
	public static final Class<?> RESULT = Object.class;
}
