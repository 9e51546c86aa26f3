/*
 * Opens a door through LeOpener against a DhLock, from scan result to success status. Binding
 * BluetoothBoardService is routed to a LocalBinder around a service Robolectric created. A scan
 * result for the door's MAC goes to every registered scanner callback, and the GATT that opens
 * gets a service with one channel for writing and notifying. Once the connection is signalled,
 * DhLock answers the latest written bytes and the answer arrives as a notification. Only open
 * statuses are recorded, so a single success is the whole expected list.
 */
package com.raltero.door.opener.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.dh.bluelock.service.BluetoothBoardService;
import com.dh.bluelock.service.LocalBinder;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;
import com.standin.lock.DhLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A door opened through the dh lock SDK: scan, bind the link service, open, report the result. */
@RunWith(RobolectricTestRunner.class)
public class LeOpenerTest {
    private static final String MAC = "00:11:22:33:44:88";

    @Test
    public void openedLockReportsSuccess() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Any bindService call for BluetoothBoardService receives this LocalBinder, so the bound
        // service is the instance set up here instead of one started by the system.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, BluetoothBoardService.class),
                new LocalBinder(Robolectric.setupService(BluetoothBoardService.class)));
        final List<String> statuses = new ArrayList<>();
        DoorInfo info = new DoorInfo();
        info.mac = MAC;
        // The same value, 8888, is given to the DhLock that answers the written bytes below.
        info.deviceName = "8888";
        LeOpener opener = new LeOpener();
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
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // The name is set on the shadow device because the scan record bytes carry none, so the
        // scan result reports the device's own name.
        shadowOf(device).setName("DH0500AB12");
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(new byte[]{2, 1, 6}), -40, 0);
        // Each registered callback gets the result, whichever one the opener registered; idling
        // then lets the opener act on it and open the GATT looked up next.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The channel uses the service and characteristic UUIDs that BluetoothBoardService
        // publishes, and both are added before notifyConnection so discovery finds them.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BluetoothBoardService.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic channel = new BluetoothGattCharacteristic(BluetoothBoardService.CHANNEL_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(channel);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(channel);
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();

        // DhLock computes the reply to the last frame the opener wrote, and the change callback
        // delivers it as a notification; idling then runs the posted status.
        channel.setValue(new DhLock("8888").answer(shadowOf(gatt).getLatestWrittenBytes()));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, channel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[OPENDOOR_SUCCESS 开门成功]", statuses.toString());
    }
}
