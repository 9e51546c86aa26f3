/*
 * Encodes one frame of a 440 Hz sine with both G.711 laws, decodes it back and checks that each
 * sample stays within a level-dependent error, then checks the code given for silence.
 */
package com.alvotec.g711;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodecG711Test {

    /** 20 ms of 8 kHz 16-bit little-endian PCM, as AudioRecorder hands it to the codec. */
    private static byte[] sineFrame() {
        // 160 samples of two bytes each, while the codec writes one code byte per sample.
        byte[] pcm = new byte[320];
        for (int i = 0; i < 160; i++) {
            // An amplitude of 30000 keeps every sample inside the signed 16-bit range while
            // reaching the loud, coarse end of the scale.
            int s = (int) (30000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    @Test
    public void pcmEncodesToOneBytePerSampleAndDecodesBackWithinG711Error() {
        CodecG711 codec = new CodecG711();
        byte[] pcm = sineFrame();
        for (boolean uLaw : new boolean[] {true, false}) {
            byte[] encoded = new byte[160];
            byte[] decoded = new byte[320];
            if (uLaw) {
                codec.encodeULaw(pcm, pcm.length, encoded);
                codec.decodeULaw(encoded, encoded.length, decoded);
            } else {
                codec.encodeALaw(pcm, pcm.length, encoded);
                codec.decodeALaw(encoded, encoded.length, decoded);
            }
            for (int i = 0; i < 160; i++) {
                // The low byte is masked, the high byte stays signed, and the sum is cast to
                // short: bytes 0x30, 0xF8 give -2000, for which the allowed error is 16 + 125 =
                // 141.
                int in = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                int out = (short) ((decoded[2 * i] & 0xff) | (decoded[2 * i + 1] << 8));
                // Logarithmic quantisation: the step grows with the level, about 1/16 of it.
                assertTrue((uLaw ? "u" : "A") + "-law sample " + i + ": " + in + " -> " + out,
                        Math.abs(out - in) <= 16 + Math.abs(in) / 16);
            }
        }
        // Silence has the codes the G.711 tables give it.
        byte[] silence = new byte[2];
        byte[] code = new byte[1];
        codec.encodeULaw(silence, 2, code);
        assertEquals((byte) 0xff, code[0]);
        codec.encodeALaw(silence, 2, code);
        assertEquals((byte) 0xd5, code[0]);
    }
}
