// Stand-in for the Weibo SDK's app registration (app key, redirect URL, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	public final AuthInfo authInfo;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this(new AuthInfo(context, appKey, redirectUrl, scope));
	}

	public WeiboAuth(AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public static class AuthInfo {
		public final String appKey, redirectUrl, scope;

		/**
		 * Ignores context; the SDK reads the package name from it.
		 */
		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
			this.appKey = appKey;
			this.redirectUrl = redirectUrl;
			this.scope = scope;
		}
	}
}
