// Stand-in for the Weibo SDK's status API: a post is handed to the Weibo app.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** 图片不随 Intent 传（过大），只发文字 */
	public void upload(String status, Bitmap image, String lat, String lon, RequestListener l) {
		Context c = token.context;
		try {
			c.getPackageManager().getPackageInfo("com.sina.weibo", 0);
		} catch (PackageManager.NameNotFoundException e) {
			l.onWeiboException(new WeiboException("未安装微博客户端"));
			return;
		}
		c.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo").setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, status).putExtra("access_token", token.token));
		// Calls back with an empty string at once; the real API answers with the server's
		// response.
		l.onComplete("");
	}
}
