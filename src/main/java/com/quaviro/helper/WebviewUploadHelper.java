/*
 * Rewrites a local file path: when the file name contains a space or a character that
 * Utils.isChinese accepts, handlePath copies the file into a fixed app-private folder under the
 * MD5 of that name plus its extension and returns the new path; otherwise the path comes back
 * unchanged.
 */
package com.quaviro.helper;

import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class WebviewUploadHelper {

	/**
	 * 
	 * Method desc:判断文件名中是否有空格或汉字，有的话返回文件名，否则返回null
	 * 
	 * 
	 * @param path
	 * @return
	 */
	public static String needCopy(String path) {
		int index = path.lastIndexOf("/");
		// The name keeps its leading slash, e.g. "/a/b c.png" gives "/b c.png".
		String stringName = path.substring(index, path.length());

		if (!stringName.contains(" ")) {
			boolean isChinese = false;
			for (int i = 0, n = stringName.length(); i < n; i++) {
				if (Utils.isChinese(stringName.charAt(i))) {
					isChinese = true;
					break;
				}
			}

			// No space and no accepted character means no copy is needed, signalled by null.
			if (!isChinese) {
				stringName = null;
			}

		}

		return stringName;
	}

	/**
	 * 
	 * Method desc:如果有汉字,放在特定文件夹里，并重命名
	 * 
	 * 
	 * @param path
	 * @return
	 */
	public static String handlePath(String path) {
		String newPath = path;

		String stringLastLink = needCopy(path);
		if (stringLastLink != null) {
			File file = new File("/data/data/com.quaviro.ui/Yinyuetai/ChannelLogo/");
			if (!file.exists()) {
				file.mkdirs();
			}

			stringLastLink.lastIndexOf(".");
			int index1 = stringLastLink.lastIndexOf(".");
			// The extension keeps its dot, e.g. "/b c.png" gives ".png", so the result is the
			// folder, the MD5 of "/b c.png", then ".png".
			String stringType = stringLastLink.substring(index1, stringLastLink.length());
			newPath = "/data/data/com.quaviro.ui/Yinyuetai/ChannelLogo/" + StringUtils.getMD5(stringLastLink) + stringType;
			copy(path, newPath);
		}

		return newPath;
	}

	/**
	 * 
	 * Method desc:复制文件，只针对文件
	 * 
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	public static void copy(String oldPath, String newPath) {
		// Copies through a 1444-byte buffer when the source exists and does nothing otherwise; any
		// exception is printed and not rethrown, so handlePath still returns the new path.
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		} catch (Exception e) {
			System.out.println("error  ");
			e.printStackTrace();

		}

	}

}
