/*
 * Builds on the Wi-Fi door opener base. sendOpenRequest runs on the shared executor: it opens a
 * datagram socket with the base class timeout, computes an auth token, then waits for one reply
 * and maps it to a handler message. A reply of "opok" in any letter case counts as success. Any
 * other reply counts as an unknown result, and a receive error or timeout counts as an open
 * failure.
 */
package com.raltero.door.wifi;

import android.os.Message;
import android.text.TextUtils;

import com.raltero.door.utils.HexUtils;
import com.raltero.door.utils.ThreadPoolHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UdpWifiDoorOpener extends WifiDoorOpener {
    @Override
    public void sendOpenCommand() {
    }

    private void sendOpenRequest() {
        ThreadPoolHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    // receive waits at most SOCKET_TIMEOUT_MS (3000 ms) and then throws, which
                    // lands in the open-failure branch.
                    socket.setSoTimeout(SOCKET_TIMEOUT_MS);

                    buildAuthToken();
                } catch (IOException e) {
                    e.printStackTrace();
                    // 连接失败
                    Message message = new Message();
                    message.what = MSG_CONNECT_FAIL;
                    handler.sendMessage(message);
                    if (socket != null) {
                        socket.close();
                    }
                    return;
                }

                try {
                    byte[] buf = new byte[1024];
                    DatagramPacket responsePacket = new DatagramPacket(buf, buf.length);
                    socket.receive(responsePacket);
                    // Only the bytes actually received are decoded, using the default charset, so
                    // a 4-byte reply such as "OPOK" matches.
                    String response = new String(responsePacket.getData(), responsePacket.getOffset(), responsePacket.getLength());
                    if (!TextUtils.isEmpty(response) && "opok".equalsIgnoreCase(response)) {
                        // 开门成功
                        Message message = new Message();
                        message.what = MSG_OPEN_SUCCESS;
                        handler.sendMessage(message);
                    } else {
                        // 不知道返回结果了
                        Message message = new Message();
                        message.what = MSG_UNKNOWN_RESULT;
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // 开门失败
                    Message message = new Message();
                    message.what = MSG_OPEN_FAIL;
                    handler.sendMessage(message);
                } finally {
                    // Runs on every exit from the receive block, so the socket is closed on
                    // success and on failure.
                    socket.close();
                }
            }
        });
    }

    /**
     * Uses one MD5 digest for two rounds. First the device name with the fixed suffix is fed in
     * (skipped when there is no name); digest() returns that hash and resets the digest. Then
     * "OPEN0001|" plus the HexUtils string of that hash is hashed, and the token is "OPEN0001|"
     * plus the HexUtils string of the second hash. Returns null after posting
     * MSG_DEVICE_INFO_ERROR when MD5 is unavailable.
     */
    private byte[] buildAuthToken() {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (info != null && !TextUtils.isEmpty(info.deviceName)) {
                String nameFormat = "%s|BLE_KEY_PLACEHOLDER";
                String name = String.format(nameFormat, info.deviceName);
                digest.update(name.getBytes());
            }
            digest.update(("OPEN0001|" + HexUtils.toHexString(digest.digest())).getBytes());

            String nameFormat = "OPEN0001|%s";
            String name = String.format(nameFormat, HexUtils.toHexString(digest.digest()));
            result = new byte[name.length()];

            result = name.getBytes();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            // 计算 auth token 失败
            Message message = new Message();
            message.what = MSG_DEVICE_INFO_ERROR;
            handler.sendMessage(message);
        }

        return result;
    }
}
