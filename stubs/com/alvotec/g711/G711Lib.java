/*
 * Each entry point makes one pass: encoders read each signed sample with sample and pack it
 * through linearToULaw or linearToALaw, whose segment comes from segment; decoders expand each
 * code byte and store it with putSample.
 */
package com.alvotec.g711;

/**
 * Stand-in for the native library libg711.so (not available): the four native members CodecG711
 * calls, written in Java after ITU-T G.711. PCM is 16-bit little-endian; encoding takes len PCM
 * bytes to len / 2 code bytes, decoding takes len code bytes to 2 * len PCM bytes.
 */
final class G711Lib {

    private static final int ULAW_BIAS = 0x84;
    private static final int ULAW_CLIP = 32635;

    private G711Lib() {
    }

    static void nativeG711EncodeU(byte[] indata, int len, byte[] outdata) {
        for (int i = 0; i < len / 2; i++) {
            outdata[i] = linearToULaw(sample(indata, i));
        }
    }

    static void nativeG711EncodeA(byte[] indata, int len, byte[] outdata) {
        for (int i = 0; i < len / 2; i++) {
            outdata[i] = linearToALaw(sample(indata, i));
        }
    }

    static void nativeG711DecodeU(byte[] indata, int len, byte[] outdata) {
        for (int i = 0; i < len; i++) {
            putSample(outdata, i, uLawToLinear(indata[i]));
        }
    }

    static void nativeG711DecodeA(byte[] indata, int len, byte[] outdata) {
        for (int i = 0; i < len; i++) {
            putSample(outdata, i, aLawToLinear(indata[i]));
        }
    }

    private static int sample(byte[] pcm, int index) {
        return (short) ((pcm[2 * index] & 0xff) | (pcm[2 * index + 1] << 8));
    }

    private static void putSample(byte[] pcm, int index, int value) {
        pcm[2 * index] = (byte) value;
        pcm[2 * index + 1] = (byte) (value >> 8);
    }

    /** Position of the highest set bit of value above bit 'from', at most 7. */
    private static int segment(int value, int from) {
        int seg = 0;
        while (seg < 7 && (value >> (from + seg + 1)) != 0) {
            seg++;
        }
        return seg;
    }

    private static byte linearToULaw(int pcm) {
        int sign = pcm < 0 ? 0x80 : 0;
        int magnitude = Math.min(Math.abs(pcm), ULAW_CLIP) + ULAW_BIAS;
        int exponent = segment(magnitude, 7);
        int mantissa = (magnitude >> (exponent + 3)) & 0x0f;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    private static int uLawToLinear(byte code) {
        int u = ~code & 0xff;
        int exponent = (u >> 4) & 0x07;
        int magnitude = ((((u & 0x0f) << 3) + ULAW_BIAS) << exponent) - ULAW_BIAS;
        return (u & 0x80) != 0 ? -magnitude : magnitude;
    }

    private static byte linearToALaw(int pcm) {
        int mask = pcm >= 0 ? 0xd5 : 0x55;
        int value = pcm >> 3;
        if (value < 0) {
            value = -value - 1;
        }
        int seg = segment(value, 4);
        int code = (seg << 4) | ((value >> (seg < 2 ? 1 : seg)) & 0x0f);
        return (byte) (code ^ mask);
    }

    private static int aLawToLinear(byte code) {
        int a = (code ^ 0x55) & 0xff;
        int seg = (a & 0x70) >> 4;
        int magnitude = ((a & 0x0f) << 4) + (seg == 0 ? 8 : 0x108);
        if (seg > 1) {
            magnitude <<= seg - 1;
        }
        return (a & 0x80) != 0 ? magnitude : -magnitude;
    }
}
