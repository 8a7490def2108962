/*
 * Static state shared by all screens for the whole process: the login identity and profile, file
 * locations set by BaseActivity, the page size, the current city, a home refresh flag and the last
 * known position used for distances. Nothing here is saved; uid is reloaded from preferences by
 * BaseActivity.
 */
package com.evrelin.client.common.constant;

import com.baidu.mapapi.model.LatLng;
import com.evrelin.base.vo.LoginVO;

import java.io.File;

/**
 * 全局数据
 */
public class AppData {

	/** 上次登录的账号 */
	public static String account;
	/** 登录用户id，启动时从偏好设置"uid"读取 */
	public static String uid;
	/** 登录用户信息 */
	public static LoginVO vo;
	/** 应用文件目录 */
	public static String filePath;
	/** 头像照片所在目录 */
	public static File UserImageFile;
	/** 每页条数 */
	public static final int PAGE_SIZE = 10;
	/** 当前城市 */
	public static String currCity = "北京";
	/** 首页是否需要刷新 */
	public static boolean isRefresh = false;
	/** 最近一次定位，定位前为默认城市中心 */
	public static LatLng mLatLng = new LatLng(39.915, 116.404);

	public static LoginVO getUserInfoVO() {
		return vo;
	}
}
