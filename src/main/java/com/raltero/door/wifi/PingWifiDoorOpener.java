/*
 * Sends a fixed UDP datagram to port 8080 on the Wi-Fi gateway from a new background thread, then
 * reports the outcome by posting a message to the base class handler.
 */
package com.raltero.door.wifi;

import android.os.Message;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class PingWifiDoorOpener extends WifiDoorOpener {
    @Override
    public void sendOpenCommand() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits 500 ms before sending; an interrupt is only logged, and sending
                    // continues.
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                DatagramSocket socket = null;
                try {
                    byte[] data = new byte[]{0x30, 0x10, 0x02, 0x03, 0x00, 0x00, 0x01, 0x01, 0x10, 0x07, 0x0b, 0x0b, 0x3b, 0x15, (byte) 0xFA,
                            0x34, (byte) 0xDD, 0x00, (byte) 0x01, 0x0A};
                    // If the gateway address can't be resolved, this throws and the failure branch
                    // runs.
                    DatagramPacket requestPacket = new DatagramPacket(data, data.length, InetAddress.getByName(getGatewayIp()), 8080);

                    socket = new DatagramSocket();
                    socket.setSoTimeout(SOCKET_TIMEOUT_MS);
                    socket.send(requestPacket);

                    // Success only means the packet was sent. No reply is read, so the socket
                    // timeout never comes into play.
                    socket.close();
                    // 开门成功
                    Message message = new Message();
                    message.what = MSG_OPEN_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (socket != null) {
                        socket.close();
                    }
                    // 开门失败
                    Message message = new Message();
                    // Every failure, whether resolution, socket or send, is reported as
                    // MSG_CONNECT_FAIL, which makes the base class restore the earlier Wi-Fi and
                    // report a connect failure.
                    message.what = MSG_CONNECT_FAIL;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }
}
