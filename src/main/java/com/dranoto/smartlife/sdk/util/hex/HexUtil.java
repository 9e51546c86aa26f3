/*
 * Turns bytes into upper-case hex text, two characters per byte.
 */
package com.dranoto.smartlife.sdk.util.hex;

/**
 * Bytes as upper-case hex text, for logging advertisements.
 */
public final class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble first and then the low one; the masking keeps negative bytes
            // correct, so the byte 0xA5 gives A5.
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }
}
