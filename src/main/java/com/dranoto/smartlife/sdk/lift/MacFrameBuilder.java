/*
 * Turns a colon-separated MAC address and a positive sequence number into a 10-byte frame. The
 * frame has three fixed header bytes, then the six address bytes and the sequence byte.
 */
package com.dranoto.smartlife.sdk.lift;

/**
 * mac地址广播
 */
public final class MacFrameBuilder {

    public static byte[] buildFrame(String macAddr, int sn) {
        String[] split = macAddr.split(":");
        // Returns null unless there are exactly six parts and sn is at least 1; a part that is not
        // hex makes parseInt throw NumberFormatException.
        if (split.length != 6 || sn <= 0) {
            return null;
        }
        // mac各字节及序号均按位取反后写入
        byte[] frame = new byte[10];
        frame[0] = 4;
        frame[1] = 8;
        frame[2] = 1;
        for (int i = 0; i < 6; i++) {
            // For "AB": 0xAB is 171, ~171 is -172, and the byte cast keeps 0x54.
            frame[i + 3] = (byte) ~Integer.parseInt(split[i], 16);
        }
        // Only the low 8 bits survive; for example, sn=1 gives 0xFE, and sn=257 gives the same
        // byte as 1.
        frame[9] = (byte) ~sn;
        return frame;
    }

}
