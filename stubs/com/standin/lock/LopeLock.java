package com.standin.lock;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in BLE door lock (the device is not rebuilt) for the lock SDK's firmware-32 protocol:
 * a command frame is 55 cmd len data.. check (check = xor from cmd to the byte before it); the
 * open command 0x81 carries the key and is answered 55 A0 02 81 status check, status 0 when the key
 * is the lock's own and 1 otherwise. A frame with a wrong check gets no answer.
 */
public final class LopeLock {
    private final String key;

    public LopeLock(String key) {
        this.key = key;
    }

    public byte[] answer(byte[] written) {
        if (written == null || written.length < 5 || written[0] != 0x55) {
            return null;
        }
        int length = written[2] & 0xFF;
        if (length + 4 > written.length || check(written, length + 3) != written[length + 3]) {
            return null;
        }
        byte command = written[1];
        byte[] data = Arrays.copyOfRange(written, 3, 3 + length);
        byte status = command == (byte) 0x81 && Arrays.equals(data, key.getBytes(StandardCharsets.ISO_8859_1)) ? 0 : (byte) 1;
        byte[] reply = {0x55, (byte) 0xA0, 2, command, status, 0};
        reply[5] = check(reply, 5);
        return reply;
    }

    /** Xor of bytes 1 .. end-1. */
    public static byte check(byte[] frame, int end) {
        byte cs = frame[1];
        for (int i = 2; i < end; i++) {
            cs ^= frame[i];
        }
        return cs;
    }
}
