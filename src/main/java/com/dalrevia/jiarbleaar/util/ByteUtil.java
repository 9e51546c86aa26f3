package com.dalrevia.jiarbleaar.util;

/**
 * Byte helpers for command payloads.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    /** The payload as it goes into a data packet: a copy, so later changes to cmd do not leak in. */
    public static byte[] encode(byte[] cmd) {
        return cmd == null ? null : cmd.clone();
    }
}
