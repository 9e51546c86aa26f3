/*
 * Static helpers that inflate gzip bytes, hash a UTF-8 string with MD5 and render bytes as
 * uppercase hex. md5Hex encodes the string, md5 digests it, and toHex turns the 16-byte digest
 * into 32 characters with no separator. Failures are printed and become a null result instead of
 * being thrown.
 */
package com.dranoto.smartlife.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class GzipDigestUtil {

    /**
     * 解压缩
     *
     * @param data 数据
     * @return 解压缩后的数据
     */
    public static byte[] decompress(byte[] data) {
        // Empty input yields null rather than an empty array, and null input throws when its
        // length is read.
        if (data.length == 0) {
            return null;
        }

        ByteArrayOutputStream out;
        ByteArrayInputStream in;
        GZIPInputStream ginzip;
        byte[] decompressed = null;
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(data);
            ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[4096];
            int offset;
            // read returns how many bytes it filled on this pass, so only that many are copied,
            // and -1 marks the end of the gzip stream.
            while ((offset = ginzip.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }

            ginzip.close();
            decompressed = out.toByteArray();
            in.close();
            out.close();
        } catch (Exception e) {
            // Corrupt or truncated gzip data ends up here before decompressed is assigned, so the
            // method returns null.
            e.printStackTrace();
        }

        return decompressed;
    }

    /**
     * MD5摘要 32大写
     *
     * @param data 输入数据
     * @return 数据散列值
     */
    private static String md5(byte[] data) {
        if (data == null) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data);
            // With an empty separator the 16-byte digest becomes exactly 32 hex characters.
            return toHex(digest.digest(), "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * MD5摘要 32大写
     *
     * @param str 输入字符串
     * @return 字符串的散列值
     */
    public static String md5Hex(String str) {
        String md5Hex = null;
        try {
            // A null str throws here, and an UnsupportedEncodingException leaves the result null.
            md5Hex = md5(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5Hex;
    }

    protected static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 按照指定的格式编码 字节数组
     *
     * @param bytes     要输出的字节数组
     * @param separator 分隔符
     * @return 输出字符串
     */
    public static String toHex(byte[] bytes, String separator) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xF0 before the shift keeps a negative byte's sign bits out of the
            // index, so byte -1 (0xFF) gives index 15 twice and prints "FF".
            char high = HEX_DIGITS[(b & 0xF0) >> 4];
            char low = HEX_DIGITS[b & 0x0F];
            // The separator follows every byte, including the last, so toHex({1, 2}, ":") gives
            // "01:02:".
            hex.append(high).append(low).append(separator);
        }
        // The digits are already uppercase, so this only changes letters in the separator.
        return hex.toString().toUpperCase(Locale.ENGLISH);
    }
}
