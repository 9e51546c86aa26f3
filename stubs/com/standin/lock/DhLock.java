package com.standin.lock;

import com.dh.bluelock.protocol.AesCipher;
import com.dh.bluelock.protocol.Crc16;
import com.dh.bluelock.protocol.Logger;

/**
 * Stand-in BLE lock (the device is not rebuilt) for the dh lock SDK's link protocol: a request
 * 55 AA n + AES(command, length, data, crc16) is answered AA 55 n + AES(command, 01, status,
 * crc16), status 0 when the open command carries the lock's password and 1 otherwise; a request
 * whose check fails gets no answer.
 */
public final class DhLock {
    private final String password;

    public DhLock(String password) {
        this.password = password;
    }

    public byte[] answer(byte[] request) {
        if (request == null || request.length < 3 || request[0] != 0x55 || request[1] != (byte) 0xAA) {
            return null;
        }
        String hex = AesCipher.decryptToHex(request, request[2] & 0xFF);
        int end = 4 + 2 * Integer.parseInt(hex.substring(2, 4), 16);
        String body = hex.substring(0, end);
        if (!Crc16.computeChecksum(body).equals(hex.substring(end, end + 4))) {
            return null;
        }
        String command = body.substring(0, 2);
        String passwordField = Logger.toHexString(password.length(), 2) + Logger.toHexString(password.getBytes());
        boolean opened = !"01".equals(command) || body.substring(4).endsWith(passwordField);
        String reply = command + "01" + (opened ? "00" : "01");
        byte[] encrypted = AesCipher.encryptToBytes(AesCipher.padToBlockSize(reply + Crc16.computeChecksum(reply)));
        byte[] frame = new byte[3 + encrypted.length];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) encrypted.length;
        System.arraycopy(encrypted, 0, frame, 3, encrypted.length);
        return frame;
    }
}
