package com.code.ffmpeglib;

import android.view.Surface;

/**
 * Stand-in for the native codec library libCodec.so (GSM audio and H.264 video decoding), which
 * is not available: one method for each native member AudioCodec and VideoCodec call while the
 * library is not loaded. No codec instance is made (handle 0, so AudioCodec encodes and decodes
 * nothing), the decoder calls answer -1 and no frame is ever decoded or drawn.
 */
final class CodecLib {

    private CodecLib() {
    }

    static long nativeCreateGsm() { return 0; }
    static void nativeDestroyGsm(long handle) { }
    static void nativeGsmEncode(long handle, byte[] input, byte[] output, int len) { }
    static void nativeGsmDecode(long handle, byte[] input, byte[] output, int len) { }
    static int initDecoder() { return -1; }
    static int uninitDecoder() { return -1; }
    static int decoderNal(byte[] in, int inLen) { return -1; }
    static long nativeInitVideoCodec() { return 0; }
    static void nativeDecodeStream(byte[] bufferData, int length, long handle, Surface surface) { }
    static void nativeReleaseVideoCodec(long handle) { }
}
