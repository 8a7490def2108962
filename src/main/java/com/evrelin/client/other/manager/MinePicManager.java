/*
 * Names the show-order image service path and MinePicResult, whose success part MinePicController
 * reads.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.MinePicResult;
import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：我要晒单
 */
public class MinePicManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_MINE_PIC;
	public static final Class<?> RESULT = MinePicResult.class;
}
