/*
 * Downloads one file to external storage unless a file of that name already exists there. Any
 * failure is turned into a status code instead of an exception.
 */
package com.renletia.child_massage.app.Util;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadUtil {

	/**
	 * Saves the file at urlStr as external storage path/fileName. Returns 0 when it was downloaded,
	 * 1 when the file is already there, and -1 when the download failed (no answer, an HTTP error
	 * such as 404, or a failed write).
	 */
	public int download(String urlStr, String path, String fileName) {
		try {
			FileSaveUtil fileSaveUtil = new FileSaveUtil();
			// Checked before connecting, so an existing file is never fetched again whatever its
			// content.
			if (fileSaveUtil.isFileExist(path + "/" + fileName)) {
				return 1;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			// Both limits are eight seconds in milliseconds; a timeout is caught and gives -1.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			// getInputStream throws for an HTTP error status
			InputStream inputStream = conn.getInputStream();
			// The destination path and its folder are FileSaveUtil's job; a null result counts as
			// a failed write.
			File resultFile = fileSaveUtil.writeToSDfromInput(path, fileName, inputStream);
			if (resultFile == null) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
}
