/*
 * Builds MD5 request signatures. getMd5Value hashes UTF-8 text to lowercase hex. signParams puts
 * the current time and a hash of path, time, a fixed salt and uid into a new map, to which callers
 * add their form fields.
 */
package com.evrelin.client.uitl;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UtilMD5Encryption {

	/** 32位小写十六进制MD5 */
	public static String getMd5Value(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps a negative byte into 0-255, and %02x pads it. So byte -1
				// becomes "ff" and 5 becomes "05", giving 32 characters for the 16 digest bytes.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 带签名的请求参数：_t_ 为秒，_s_ 为 path + _t_ + 盐 + uid 的MD5 */
	public static Map<String, String> signParams(String path, String uid) {
		Map<String, String> map = new HashMap<String, String>();
		// Whole seconds: 1234567 ms gives "1234".
		String _t_ = System.currentTimeMillis() / 1000 + "";
		map.put("_t_", _t_);
		map.put("_s_", getMd5Value(path + _t_ + ":YOUR_SIGN_KEY" + uid));
		return map;
	}
}
