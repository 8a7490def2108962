/*
 * Names the content-details service path with AcBeanResult, the same reply type AcDetailsManager
 * declares.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.AcBeanResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：内容详情
 */
public class ContentDetailsManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_CONTENT_DETAILS;
	public static final Class<?> RESULT = AcBeanResult.class;
}
