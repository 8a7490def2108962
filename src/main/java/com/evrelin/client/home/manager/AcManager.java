/*
 * Holds only two constants: the activity list service path and AcResult as its result class.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：活动列表
 */
public class AcManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_AR_LIST_FIND;
	public static final Class<?> RESULT = AcResult.class;
}
