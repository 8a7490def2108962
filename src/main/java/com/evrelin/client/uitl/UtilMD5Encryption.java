package com.evrelin.client.uitl;

import java.security.MessageDigest;

public class UtilMD5Encryption {

	/** 32位小写十六进制MD5 */
	public static String getMd5Value(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
