// Stand-in for the QQ SDK's token of the signed-in user.
package com.tencent.connect.auth;

public class QQToken {
	public final String appId;
	public String accessToken, expiresIn, openId;

	public QQToken(String appId) {
		this.appId = appId;
	}
}
