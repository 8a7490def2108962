/*
 * Names the activity-details service path and AcBeanResult as its declared reply type, for
 * ActionController.postDate.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.AcBeanResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：活动详情
 */
public class AcDetailsManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_AR_DETAILS_FIND;
	public static final Class<?> RESULT = AcBeanResult.class;
}
