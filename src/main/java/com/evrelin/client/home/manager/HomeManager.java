/*
 * Holds the home service path and HomeResult as its result class; HomeController passes this class
 * to ActionController.postDate.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：首页
 */
public class HomeManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_HOME;
	public static final Class<?> RESULT = HomeResult.class;
}
