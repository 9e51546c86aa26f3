/*
 * Converts between uppercase hex strings and encrypted bytes, using a key and cipher
 * transformation taken from Logger. One static Cipher is shared and is re-initialised in every
 * decrypt or encrypt call, so the mode set by one call never carries into the next. Plaintext hex
 * can be padded with padToBlockSize before encryptToBytes.
 */
package com.dh.bluelock.protocol;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	/**
	 * If getInstance fails, this stays null, and every later call fails inside its try and returns
	 * "" or null.
	 */
	private static Cipher cipher;

	static {
		try {
			String transformation = Logger.getAlgorithm() + "/" + Logger.getMode() + "/" + Logger.getPadding();

			cipher = Cipher.getInstance(transformation);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}

	private static String toHexString(byte[] buffer) {
		String hexString = "";

		for (int i = 0; i < buffer.length; i++) {
			// Masking with 255 stops sign extension, so byte -1 gives "ff" rather than "ffffffff".
			String part = Integer.toHexString(buffer[i] & 255); // 保留后两位。

			// 如果只有一位(即只保留后两位时，第一位为0)，则在前面补0。
			if (part.length() == 1) {
				part = "0" + part;
			}

			hexString += part.toUpperCase();
		}

		return hexString;
	}

	/**
	 * Only dataLength bytes starting at offset 3 of buffer are decrypted, so the first three bytes
	 * are skipped.
	 */
	public static String decryptToHex(byte[] buffer, int dataLength) {
		String result = "";

		try {
			// 它是给定数组根据给定算法构造密钥。
			SecretKeySpec key = new SecretKeySpec(Logger.KEY_BYTES, "AES");

			// 在这里，Cipher.DECRYPT_MODE表示解密操作，还可以是加密操作。
			cipher.init(Cipher.DECRYPT_MODE, key);

			// 解密数据并转换16进制字符串。
			result = toHexString(cipher.doFinal(buffer, 3, dataLength));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static byte[] encryptToBytes(String str) {
		byte[] result = null;

		try {
			String algorithm = Logger.getAlgorithm();
			SecretKeySpec skeySpec = new SecretKeySpec(Logger.KEY_BYTES, algorithm);

			// 在这里，Cipher.ENCRYPT_MODE表示加密操作。
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

			// 将16进制字符串转换为字节后加密。
			result = cipher.doFinal(hexToBytes(str));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String padToBlockSize(String hexString) {
		int dataLength = hexString.length() / 2;

		// 为了能够被16整除。
		int mod = dataLength % 16;
		if (mod == 0) {
			return hexString;
		}

		// Example: 5 bytes ("0102030405") give mod 5, so eleven "00" pairs are appended to reach
		// 16 bytes.
		for (int i = 0; i < 16 - mod; i++) {
			hexString = hexString + "00";
		}

		return hexString;
	}

	private static byte[] hexToBytes(String hexString) {
		byte[] array = new byte[hexString.length() / 2];
		byte[] bytes = hexString.getBytes();

		// A trailing odd character is ignored.
		for (int i = 0; i < bytes.length / 2; i++) {
			byte v1 = bytes[i * 2];
			byte v2 = bytes[i * 2 + 1];

			// '1'的ASCII='0x31',而0至9的ASCII依次为0x30,0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x39。
			int high = 0x10 * (Byte.decode("0x" + new String(new byte[] { v1 }))).intValue(); // 需要在前面加’0x‘表示十六进制。
			// Since low is below 16, the XOR below equals addition: "3F" gives 0x30 ^ 0x0F = 0x3F.
			int low = (Byte.decode("0x" + new String(new byte[] { v2 }))).intValue();

			// 两转换后的值异或。
			array[i] = (byte) (high ^ low);
		}

		return array;
	}

}
