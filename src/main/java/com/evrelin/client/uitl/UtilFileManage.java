/*
 * Writes text as UTF-8 to dir/name, creating the folder path first and replacing any existing
 * file.
 */
package com.evrelin.client.uitl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilFileManage {

	/** 把文本写入 dir/name，成功返回true */
	public static boolean writeSDData(String dir, String name, String text) {
		File folder = new File(dir);
		// The mkdirs result is not checked. If the folder still does not exist, opening the stream
		// throws and the method returns false.
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			out.write(text.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
