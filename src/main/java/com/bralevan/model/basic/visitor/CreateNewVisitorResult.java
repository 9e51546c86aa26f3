/*
 * Serializable response envelope with success, code, message and timestamp, wrapping a nested
 * Result whose All part carries its own success flag, a QR code URL and a platform tag.
 */
package com.bralevan.model.basic.visitor;

import java.io.Serializable;

public class CreateNewVisitorResult implements Serializable{

	public boolean success;
	public int code;
	public String message;
	public long timestamp;
	public Result result;

	public static class Result implements Serializable{

		public All all;
		public static class All implements Serializable{
			public boolean success;
			public String qrCodeUrl;
			public String platformTag;
		}

	}

}
