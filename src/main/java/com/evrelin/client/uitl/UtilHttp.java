/*
 * Reads a stream to its end, closes it and returns the content decoded as UTF-8.
 */
package com.evrelin.client.uitl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UtilHttp {

	public static String changeInputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		// Decoding once at the end keeps a multi-byte character intact even when it straddles two
		// 1024-byte reads.
		return out.toString("UTF-8");
	}
}
