// Stand-in for the Weibo SDK's login button: a button that authorizes through the Weibo app.
package com.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class LoginButton extends Button {
	private WeiboAuth.AuthInfo authInfo;
	private WeiboAuthListener listener;
	private SsoHandler sso;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("微博登录");
	}

	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener listener) {
		this.authInfo = authInfo;
		this.listener = listener;
	}

	public void Click(View v) {
		sso = new SsoHandler((Activity) getContext(), new WeiboAuth(authInfo));
		sso.authorize(listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sso != null) {
			sso.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
