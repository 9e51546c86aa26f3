/*
 * Reads a whole file into memory as a byte array, copying the stream chunk by chunk.
 */
package com.melsatra.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioParse {

	public static byte[] fileToBa(String f) throws IOException {
		InputStream in = new FileInputStream(f);
		byte[] data = toByteArray(in);
		in.close();

		return data;
	}

	/**
	 * Reads in 4096-byte chunks until read returns -1, writing only the n bytes each pass actually
	 * filled.
	 */
	private static byte[] toByteArray(InputStream in) throws IOException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n = 0;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
