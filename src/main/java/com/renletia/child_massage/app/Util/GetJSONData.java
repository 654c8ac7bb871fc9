/*
 * Reads an InputStream to its end into a byte array, 1024 bytes at a time, and closes the stream
 * once it is drained.
 */
package com.renletia.child_massage.app.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class GetJSONData {

	/**
	 * Reads the whole stream into memory and closes it.
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// read returns -1 only at end of stream; a read of zero bytes just loops again.
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		inputStream.close();
		return outputStream.toByteArray();
	}
}
