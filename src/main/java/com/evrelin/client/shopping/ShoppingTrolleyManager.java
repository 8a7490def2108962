/*
 * Names the order service path with ElectronicListResult, so its reply is read as coupon counts.
 */
package com.evrelin.client.shopping;

import com.evrelin.client.common.constant.ServiceCodes;

/**
 * 配置参数类：订单（电子券数）
 */
public class ShoppingTrolleyManager {
	public static final String PATH = ServiceCodes.SERVICE_PATH_TO_ORDER;
	public static final Class<?> RESULT = ElectronicListResult.class;
}
