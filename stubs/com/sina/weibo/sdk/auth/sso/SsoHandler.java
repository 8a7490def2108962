// Stand-in for the Weibo SDK's sign-on handler: authorizes through the Weibo app.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public static final int REQUEST_CODE = 5650;
	private Activity activity;
	private WeiboAuth.AuthInfo info;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.activity = activity;
		info = auth.authInfo;
	}

	public void authorize(WeiboAuthListener l) {
		try {
			activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Without the Weibo app this reports an error, where the real handler falls back to
			// web authorization.
			l.onWeiboException(new WeiboException("未安装微博客户端"));
			return;
		}
		listener = l;
		activity.startActivityForResult(new Intent("com.sina.weibo.action.AUTH").setPackage("com.sina.weibo")
				.putExtra("appKey", info.appKey).putExtra("redirectUrl", info.redirectUrl)
				.putExtra("scope", info.scope), REQUEST_CODE);
	}

	/** 宿主 Activity 的 onActivityResult 转到这里；成功时回调微博客户端返回的全部 extras */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		WeiboAuthListener l = listener;
		listener = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			l.onComplete(data.getExtras());
		} else {
			l.onCancel();
		}
	}
}
