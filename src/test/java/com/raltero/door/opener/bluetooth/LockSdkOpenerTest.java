/*
 * Drives LockSdkOpener against a LopeLock over shadow Bluetooth. Setup enables Bluetooth LE,
 * stores the SDK's init flag and attaches a callback that records open statuses. It then feeds a
 * scan result for the door's MAC and gives the GATT a service with write, notify and read
 * characteristics before signalling the connection. runLock answers each newly written frame with
 * a notification until a status arrives or the time runs out, and the test expects exactly one
 * success.
 */
package com.raltero.door.opener.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bralevan.stub.server.Sessions;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;
import com.standin.lock.LopeLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A door opened through the lock SDK: scan, connect, open with the door's key at a stand-in lock,
 * and the outcome reported to the opener's status callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSdkOpenerTest {
    private static final String MAC = "00:11:22:33:44:77";
    private final List<String> statuses = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    /**
     * The loop answers only when getLatestWrittenBytes returns a different array object from this
     * one.
     */
    private byte[] lastAnswered;

    @Before
    public void scanAndConnect() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // commit writes synchronously, so sdk_init is already stored when the opener is created
        // and initialised.
        context.getSharedPreferences("lope_sdk", Context.MODE_PRIVATE).edit().putBoolean("sdk_init", true).commit();
        DoorInfo info = new DoorInfo();
        info.mac = MAC;
        info.deviceName = "123456";
        LockSdkOpener opener = new LockSdkOpener();
        opener.init(context);
        opener.attach(info, new StatusCallback() {
            @Override
            public void onPrepareStatus(PrepareStatus status, DoorInfo doorInfo, Object object) {
            }

            @Override
            public void onOpenStatus(OpenStatus status, DoorInfo doorInfo, Object object) {
                statuses.add(status + " " + object);
            }

            @Override
            public void onDevicesStatus(DevicesStatus status, DoorInfo doorInfo, Object object) {
            }
        });
        // Idling after attach lets the opener start scanning, so the scanner callbacks exist when
        // the result is delivered below.
        shadowOf(Looper.getMainLooper()).idle();
        // advertisement of a firmware-32 lock: flags, service 0x2560, "LO" type 2 fw 0x20 id mac
        byte[] record = {2, 1, 6, 3, 3, 0x60, 0x25, 15, (byte) 0xFF, 'L', 'O', 2, 0x20, 0, 0, 0, 7,
                0x77, 0x44, 0x33, 0x22, 0x11, 0x00};
        ScanResult result = new ScanResult(adapter.getRemoteDevice(MAC), ScanRecord.parseFromBytes(record), -50, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // 900 ms of main-looper time lets the SDK's delayed work after the scan run, so the GATT
        // exists by the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        // The door service and its write, notify and read characteristics are in place before
        // notifyConnection, which starts service discovery.
        BluetoothGattService door = new BluetoothGattService(UUID.fromString("00002560-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        door.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00002561-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        notify = new BluetoothGattCharacteristic(UUID.fromString("00002562-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        door.addCharacteristic(notify);
        door.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00002563-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, 0));
        shadowOf(gatt).addDiscoverableService(door);
        shadowOf(gatt).notifyConnection(MAC);
    }

    /** Runs the SDK, the lock answering each frame written to it, until a status arrives (at most {@link Sessions#WAIT}). */
    private void runLock(LopeLock lock) throws InterruptedException {
        // Each round advances the main looper 10 ms, answers a new frame if one was written, and
        // sleeps 5 ms for SDK threads. The loop ends at the first status or after Sessions.WAIT
        // nanoseconds, so a missing reply shows up as an empty status list rather than a hang.
        for (long end = System.nanoTime() + Sessions.WAIT; statuses.isEmpty() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            // Identity comparison skips the array already handled, because getLatestWrittenBytes
            // keeps returning it until the next write.
            if (written != null && written != lastAnswered) {
                lastAnswered = written;
                notify.setValue(lock.answer(written));
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
            }
            Thread.sleep(5);
        }
    }

    @Test
    public void lockOpenedWithTheDoorKeyReportsSuccess() throws Exception {
        // The lock is built with 123456, the door's deviceName, and its replies must lead to the
        // single success status.
        runLock(new LopeLock("123456"));
        assertEquals("[OPENDOOR_SUCCESS 开门成功]", statuses.toString());
    }
}
