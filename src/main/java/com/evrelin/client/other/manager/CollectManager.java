/*
 * Names the favourite service path; Object.class as RESULT gives no specific reply type.
 */
package com.evrelin.client.other.manager;

import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：收藏
 */
public class CollectManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_COLLECT;
	public static final Class<?> RESULT = Object.class;
}
