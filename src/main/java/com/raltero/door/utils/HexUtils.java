/*
 * Turns each byte into two lower-case hex digits, high nibble first.
 */
package com.raltero.door.utils;

/**
 * Hex text of byte arrays, as the door modules expect it in their commands (lower case).
 */
public final class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift drops sign extension, so byte -1 gives index 15 twice,
            // "ff"; an empty array gives an empty string.
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }
}
