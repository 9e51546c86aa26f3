/*
 * Decodes the first four bytes of an array as a big-endian int; a shorter array throws.
 */
package com.dranoto.smartlife.util.codec;

/**
 * Integers in lock advertisements: four bytes, big-endian.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static int decodeInt(byte[] bytes) {
        // The bytes {0,0,1,2} give 258, and a first byte of 0x80 or above gives a negative int.
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
