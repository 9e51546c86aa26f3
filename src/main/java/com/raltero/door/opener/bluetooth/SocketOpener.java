/*
 * Opens a door over a classic Bluetooth RFCOMM socket. attach runs the base preparation and, when
 * a bonded device with the door's name is found, calls connect, which passes that device and the
 * MAC to openDoor. openDoor does the blocking work in a task given to the shared executor: it
 * connects, writes the command from buildCommand, reads one reply and maps it to a status, closing
 * the socket on every path.
 */
package com.raltero.door.opener.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.raltero.door.R;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.utils.HexUtils;
import com.raltero.door.utils.ThreadPoolHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SocketOpener extends BluetoothOpener {

    @Override
    public void attach(DoorInfo info, StatusCallback statusCallback) {
        super.attach(info, statusCallback);
        if (checkAvailable()) {
            connect();
        }
    }

    @Override
    public void openDoor(final Object device, final Object mac) {


        // Socket connect, write and read all block, so they run inside the executor task, and
        // status callbacks are made from that task rather than from attach.
        ThreadPoolHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    if (device instanceof BluetoothDevice) {
                        socket = ((BluetoothDevice) device).createRfcommSocketToServiceRecord(SPP_UUID);
                    }

                    try {
                        socket.connect();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a failed connect the bond state picks the report: a bonded device
                        // gives a connection failure and any other state gives BOND_NONE; the
                        // early return still runs the finally that closes the socket.
                        if (((BluetoothDevice) device).getBondState() == BluetoothDevice.BOND_BONDED) {

                            if (callback != null) {
                                callback.onOpenStatus(OpenStatus.BLUETOOTH_CONNECT_FAIL, info, context.getString(R.string.connet_bluetooth_fail));
                            }
                        } else {

                            if (callback != null) {
                                callback.onOpenStatus(OpenStatus.BLUETOOTH_BOND_NONE, info, context.getString(R.string.connet_bluetooth_fail));
                            }
                        }
                        return;
                    }

                    InputStream is = null;
                    OutputStream os = null;
                    // 连接成功
                    try {
                        is = socket.getInputStream();
                        os = socket.getOutputStream();
                        byte[] command = buildCommand((String) mac);
                        os.write(command);

                        // One read of at most 64 bytes is taken as the whole reply and must equal
                        // OK! exactly, so a reply split across reads or carrying extra bytes such
                        // as a line ending counts as a failure.
                        byte[] result = new byte[64];
                        int length = is.read(result);
                        // A length of -1 means the stream ended with no reply, which is reported
                        // as a failed opening.
                        if (length != -1) {
                            StringBuffer resultStr = new StringBuffer();
                            resultStr.append(new String(result, 0, length));
                            // 开门成功回复OK!
                            if (resultStr.toString().equals("OK!")) {
                                if (callback != null)
                                    callback.onOpenStatus(OpenStatus.OPENDOOR_SUCCESS, info, context.getString(R.string.open_door_success));
                            } else {
                                if (callback != null)
                                    callback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, info, context.getString(R.string.open_door_fail));
                            }
                        } else {
                            if (callback != null)
                                callback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, info, context.getString(R.string.search_bluetooth_fail));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, info, context.getString(R.string.open_door_fail));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    @Override
    public byte[] buildCommand(String mac) {
        // Hashes twice with MD5: the first digest covers the MAC, a bar and the fixed key, the
        // second covers the prefix plus the hex of the first; for MAC M the command is OPEN0001|
        // followed by hex(MD5("OPEN0001|" + hex(MD5("M|" + key)))).
        byte[] command = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(((mac + "|" + "BLE_KEY_PLACEHOLDER").getBytes()));
            // digest() also resets the MessageDigest, so this update starts a fresh hash rather
            // than extending the first one.
            messageDigest.update(("OPEN0001|" + HexUtils.bytesToHex(messageDigest.digest())).getBytes());
            String command2 = "OPEN0001|" + HexUtils.bytesToHex(messageDigest.digest());
            command = new byte[command2.length()];
            command = command2.getBytes();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns null when MD5 is unavailable; getBytes uses the platform default charset for
        // both the hash input and the command bytes.
        return command;
    }


}
