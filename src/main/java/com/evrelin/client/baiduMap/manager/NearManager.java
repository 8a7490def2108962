/*
 * Request config that ActionController reads by reflection: PATH is appended to the host and
 * RESULT is the class Gson parses the reply into.
 */
package com.evrelin.client.baiduMap.manager;

import com.evrelin.base.vo.NearResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：附近
 */
public class NearManager {
	/**
	 * These two names must stay PATH and RESULT, because postDate looks them up with getField.
	 */
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_NEAR;
	public static final Class<?> RESULT = NearResult.class;
}
