/*
 * Encrypts text with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of KEY as the key.
 * The result is returned as single-line Base64. Any failure is rethrown unchecked as
 * IllegalStateException.
 */
package com.evrelin.client.uitl;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES，结果为 Base64 文本（服务端用同一密钥解密）
 */
public class AESPlus {

	public static final String KEY = "kumi-app-aes-key";

	public static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
