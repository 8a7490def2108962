// Stand-in for the WeChat SDK's API factory: requests are handed to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				// Ignores the id and registers nothing; the real call registers the app id with
				// WeChat.
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage m = req.message;
				// 缩略图超过 32KB 的请求不被接受
				if (!isWXAppInstalled() || m.thumbData != null && m.thumbData.length > 32 * 1024) {
					return false;
				}
				context.startActivity(new Intent("com.tencent.mm.action.SHARE").setPackage("com.tencent.mm")
						.putExtra("appid", appId).putExtra("transaction", req.transaction).putExtra("scene", req.scene)
						.putExtra("title", m.title).putExtra("description", m.description)
						.putExtra("webpageUrl", m.mediaObject.webpageUrl).putExtra("thumbData", m.thumbData));
				return true;
			}
		};
	}
}
