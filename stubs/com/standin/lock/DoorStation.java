package com.standin.lock;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in BLE door/lift station (the device is not rebuilt) for the jiarble client: it advertises
 * its tag the way the client's scan service reads it and answers a command frame
 * F2 80 seq cmd len data.. xor F3 with F2 80 seq cmd 01 status xor F3 (status 0 = done); a frame
 * whose xor check fails gets no answer.
 */
public final class DoorStation {
    private final int devType;
    private final byte[] random;
    private final String devUnique;

    public DoorStation(int devType, byte[] random, String devUnique) {
        this.devType = devType;
        this.random = random.clone();
        this.devUnique = devUnique;
    }

    /** Scan record: flags, then manufacturer data [company 2][type 1][random 4][tag]. */
    public byte[] advertisement() {
        byte[] tag = devUnique.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 2 + 7 + tag.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (1 + 7 + tag.length);
        record[4] = (byte) 0xFF;
        record[7] = (byte) devType;
        System.arraycopy(random, 0, record, 8, 4);
        System.arraycopy(tag, 0, record, 12, tag.length);
        return record;
    }

    public byte[] answer(byte[] frame) {
        if (frame == null || frame.length < 7 || frame[0] != (byte) 0xF2 || frame[frame.length - 1] != (byte) 0xF3
                || xor(frame, 1, frame.length - 2) != frame[frame.length - 2]) {
            return null;
        }
        byte[] reply = {(byte) 0xF2, (byte) 0x80, frame[2], frame[3], 1, 0, 0, (byte) 0xF3};
        reply[6] = xor(reply, 1, 6);
        return reply;
    }

    private static byte xor(byte[] bytes, int from, int to) {
        byte result = 0;
        for (int i = from; i < to; i++) {
            result ^= bytes[i];
        }
        return result;
    }
}
