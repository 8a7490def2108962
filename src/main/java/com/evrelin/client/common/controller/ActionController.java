/*
 * Sends a form POST for a request config class and delivers the outcome to a BaseResultListener on
 * the main thread. postDate calls onStart, checks connectivity and URL-encodes the parameters. On
 * a new thread it then reads the config's static PATH and RESULT fields, and request performs the
 * HTTP exchange. request returns a Runnable instead of calling the listener, so every outcome,
 * success or error, is posted through the main-looper handler.
 */
package com.evrelin.client.common.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.uitl.UtilHttp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：按配置参数类（PATH 接口路径，RESULT 结果类）POST 表单，结果回到主线程
 */
public class ActionController {

	/**
	 * Bound to the main looper, so posted replies run on the UI thread, where listeners may touch
	 * views.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void postDate(BaseActivity activity, final Class<?> manager,
			final Map<String, String> params, final BaseResultListener listener) {
		// onStart and onNetError run on the caller's thread, before any network work starts.
		listener.onStart();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active connection, no thread is started and onNetError is the only callback
		// after onStart.
		if (info == null || !info.isConnected()) {
			listener.onNetError();
			return;
		}
		final StringBuilder body = new StringBuilder();
		try {
			// Builds key=value pairs joined by &; a null value is sent empty, so {a=1, b=null}
			// becomes a=1&b=. A null params map throws here.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			// UTF-8 is a charset every Java platform must support, so this only satisfies the
			// checked exception.
			throw new IllegalStateException(e);
		}
		new Thread() {
			public void run() {
				Runnable reply;
				try {
					// Both fields are static, so get(null) reads them. A config class missing
					// either field throws IllegalStateException on this background thread, and the
					// listener is never called.
					String path = (String) manager.getField("PATH").get(null);
					Class<?> resultClass = (Class<?>) manager.getField("RESULT").get(null);
					reply = request(ServiceCodes.SERVICE_HOST_OPEN_FIRE + path, body.toString(), resultClass, listener);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				// Posting hands the reply to the main thread; request never calls the listener
				// itself.
				handler.post(reply);
			}
		}.start();
	}

	private static Runnable request(String address, String body, Class<?> resultClass,
			final BaseResultListener listener) {
		final String text;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The body is written as UTF-8 bytes to match the charset declared in the Content-Type
			// header.
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes onServerError with text such as "HTTP 500",
			// without reading the body.
			final int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return new Runnable() {
					public void run() { listener.onServerError("HTTP " + code); }
				};
			}
			text = UtilHttp.changeInputStream2String(conn.getInputStream());
		} catch (MalformedURLException e) {
			return new Runnable() {
				public void run() { listener.onUrlError(); }
			};
		} catch (IOException e) {
			return new Runnable() {
				public void run() { listener.onConnectionError(); }
			};
		}
		try {
			// The reply must be a JSON object. A failure key wins over success and its string goes
			// to onFailure.
			JsonElement json = JsonParser.parseString(text);
			final JsonObject obj = json.getAsJsonObject();
			if (obj.has("failure")) {
				return new Runnable() {
					public void run() { listener.onFailure(obj.get("failure").getAsString()); }
				};
			}
			if (obj.has("success")) {
				// The whole object is parsed, not just its success value, so the result class
				// mirrors the reply and holds the payload in its own success field.
				final Object result = new Gson().fromJson(obj, resultClass);
				return new Runnable() {
					public void run() { listener.onSuccess(result); }
				};
			}
		} catch (RuntimeException e) {
			// 无法解析，按服务器错误处理
		}
		// Reached when the body is not a JSON object, lacks both keys or fails to parse; the raw
		// text goes to onServerError.
		return new Runnable() {
			public void run() { listener.onServerError(text); }
		};
	}
}
