/*
 * Names the category-list service path and ClassifyResult as its declared reply type, for
 * ActionController.postDate.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.classify.ClassifyResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：分类列表
 */
public class ClassifyManager_NET {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_CLASSIFY;
	public static final Class<?> RESULT = ClassifyResult.class;
}
