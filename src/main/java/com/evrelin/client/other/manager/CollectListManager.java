/*
 * Names the favourites-list service path with AcResult, the same reply type ProjectManager
 * declares.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：收藏列表
 */
public class CollectListManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_COLLECT_LIST;
	public static final Class<?> RESULT = AcResult.class;
}
