/*
 * Holds the server base URL and each endpoint's relative script path as string constants.
 * HomeActivity uses the login path twice: inside the string it signs with MD5 and as part of the
 * file name it writes the login result to. Editing that one value therefore changes both the
 * signature sent to the server and the location of the cached login data. Several paths differ
 * only slightly from each other, so a constant's value must match the endpoint it is meant for.
 */
package com.evrelin.client.common.constant;

public class ServiceCodes {
	
	// 接口地址前缀url
	public static final String SERVICE_HOST_OPEN_FIRE = "http://e.app-host.example/app/";
	
	/** 获取首页数据接口 */
	public static final String SERVICE_PATH_TO_HOME = "index.php";
	/** 获取分类接口 */
	public static final String SERVICE_PATH_TO_CLASSIFY = "catelist.php";
	/**获取热搜接口*/
	public static final String SERVICE_PATH_TO_SEARCH_KEY="searchlist.php";
	/** 订单接口 */
	public static final String SERVICE_PATH_TO_ORDER="order.php";
	/**精选接口*/
	public static final String SERVICE_PATH_TO_RECOMMEND_LIST_FIND="positionlist.php";
	
	/** 登录接口 */
	public static final String SERVICE_PATH_TO_LOGIN = "login.php";
	
	/** 用户（验证码、绑定手机、密码、昵称）接口 */
	public static final String SERVICE_PATH_TO_USERS = "users.php";

	/** 注册接口 */
	public static final String SERVICE_PATH_TO_REGISTER = "register.php";

	/** 根据关键字搜索产品接口 */
	public static final String SERVICE_PATH_TO_SEARCH = "searchinfo.php";

	/** 获取商家基本信息和产品列表接口 */
	public static final String SERVICE_PATH_TO_SHOP = "goodsinfo.php";

	/** 获取商家活动作品列表 */
	public static final String SERVICE_PATH_TO_AR_LIST_FIND = "articlelist.php";
	
	/** 用户报名查询一条作品的详情接口  */
	public static final String SERVICE_PATH_TO_AR_DETAILS_FIND = "articleinfo.php";
	
	/** 用户报名参加作品接口  */
	public static final String SERVICE_PATH_TO_SIGN_UP= "regarticle.php";
	
	/** 收藏  接口*/
	public static final String SERVICE_PATH_TO_COLLECT = "collectinfo.php";
	/**获取收藏列表 */
	public static final String SERVICE_PATH_TO_COLLECT_LIST = "collectlist.php";
	
	/** 获取我的图集 */
	public static final String SERVICE_PATH_TO_MINE_PIC = "mypic.php";
	
	/** 我附近达人 */
	public static final String SERVICE_PATH_TO_NEAR = "near.php";
	
	/** 我的消息 */
	public static final String SERVICE_PATH_TO_MESSAGE = "message.php";
	
	/** 获取项目列表接口 */
	public static final String SERVICE_PATH_TO_PROJECT_LIST = "positioninfo.php";
	
	/** 保存地址信息接口 */
	public static final String SERVICE_PATH_TO_SAVE = "save.php";
	
	/**通过商品id判断是否收藏了该商家 */
	public static final String SERVICE_PATH_TO_IS_COLLECT = "collectcheck.php";
	/**版本更新检查接口 */
	public static final String SERVICE_PATH_TO_VERSION = "check.php";
	
	
	/**意见反馈  */
	public static final String SERVICE_PATH_TO_FEEBBACK = "feedback.php";
	
	// 获取文章内容接口
	public static final String SERVICE_PATH_TO_CONTENT_DETAILS = "article_info.php";
	
}
