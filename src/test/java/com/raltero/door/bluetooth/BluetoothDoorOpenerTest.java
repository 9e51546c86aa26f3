/*
 * Runs a lift call from BluetoothDoorOpener through the BLE service to a DoorStation over
 * Robolectric's shadow GATT and records every status callback as text. Setup gives the door the
 * ELEVATOR_WL category and a key map, attaches the callback and reports the station's
 * advertisement as found. It then builds the GATT service the opener needs and signals the
 * connection, so the opener writes its request frame. The tests answer that frame, let the timeout
 * run out, or restart the call within it. They compare the whole status list, so both which
 * statuses fire and how often are checked.
 */
package com.raltero.door.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Looper;

import com.dalrevia.jiarbleaar.service.BluetoothLeService;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;
import com.standin.lock.DoorStation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A lift call through the jiarble SDK to a stand-in station, reported to the status callback. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDoorOpenerTest {
    private static final String MAC = "00:11:22:33:44:66";
    /**
     * Prepare and device statuses are stored by enum name, and open statuses with their message
     * object appended, so one list shows both order and text.
     */
    private final List<String> statuses = new ArrayList<>();
    /**
     * Its tag E1 matches the key's deviceTags entry, and the first of its bytes, 0x1A, is expected
     * back at index 16 of the written frame.
     */
    private final DoorStation station = new DoorStation(2, new byte[]{0x1A, 0x2B, 0x3C, 0x4D}, "E1");
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    private final DoorInfo info = new DoorInfo();
    private final StatusCallback callback = new StatusCallback() {
        @Override
        public void onPrepareStatus(PrepareStatus status, DoorInfo doorInfo, Object object) {
            statuses.add(status.name());
        }

        @Override
        public void onOpenStatus(OpenStatus status, DoorInfo doorInfo, Object object) {
            statuses.add(status + " " + object);
        }

        @Override
        public void onDevicesStatus(DevicesStatus status, DoorInfo doorInfo, Object object) {
            statuses.add(status.name());
        }
    };
    private BluetoothDoorOpener opener;

    @Before
    public void callElevator() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        info.category = DoorCategory.ELEVATOR_WL;
        // The key map holds the values the opener puts into the frame; userId 1234 comes back as
        // the bytes 0x12 and 0x34 at indexes 6 and 7.
        Map<String, Object> key = new HashMap<>();
        key.put("keyU", "00112233445566778899AABBCCDDEEFF");
        key.put("userId", "1234");
        key.put("deviceTags", new String[]{"E1"});
        key.put("floors_side", new byte[]{1, 0, 0});
        info.key = key;
        opener = new BluetoothDoorOpener();
        opener.init(context);
        opener.attach(info, callback);
        // Reporting the advertisement straight to the SDK service replaces a real scan; the opener
        // reacts by connecting, which creates the GATT looked up next.
        BluetoothLeService.onFound(MAC, -60, station.advertisement());

        // The first GATT opened on the device is the opener's. The service and both
        // characteristics are added before notifyConnection so that service discovery finds them.
        gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        notify = new BluetoothGattCharacteristic(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection(MAC);
        // Idling the main looper lets connection, discovery and notification setup finish, so the
        // request frame is already written when each test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stationAnswerReportsSuccess() {
        byte[] frame = shadowOf(gatt).getLatestWrittenBytes();
        assertNotNull(frame);
        // F2 80 seq 31 len | 00 user id(4) floors(3) check(3) random | xor F3
        assertEquals(0x31, frame[3]);
        assertEquals(12, frame[4]);
        assertEquals(0x12, frame[6]);
        assertEquals(0x34, frame[7]);
        assertEquals(0x1A, frame[16]);

        // The station's reply reaches the opener by calling onCharacteristicChanged directly, and
        // idling afterwards delivers the status the opener posts.
        byte[] answer = station.answer(frame);
        assertNotNull(answer);
        notify.setValue(answer);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[PREPARE_OPEN_DOOR, OPENDOOR_SUCCESS 呼梯成功]", statuses.toString());
    }

    @Test
    public void noAnswerTimesOutAsFailure() {
        // Seven seconds without a reply pass the call's timeout, and the failure text follows
        // OPENDOOR_FAIL in the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("[PREPARE_OPEN_DOOR, OPENDOOR_FAIL 呼梯失败]", statuses.toString());
    }

    @Test
    public void secondCallWithinTheTimeoutEndsInOneFailureWithoutCrash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the user taps again: the door in progress is stopped and a new opener calls the lift
        opener.stop();
        opener = new BluetoothDoorOpener();
        opener.init(RuntimeEnvironment.getApplication());
        opener.attach(info, callback);
        BluetoothLeService.onFound(MAC, -60, station.advertisement());
        // both calls' timeouts run (the first one's at 6 s, the second one's at 9 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("[PREPARE_OPEN_DOOR, PREPARE_OPEN_DOOR, OPENDOOR_FAIL 呼梯失败]", statuses.toString());
    }
}
