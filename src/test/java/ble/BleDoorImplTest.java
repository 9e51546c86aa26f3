/*
 * Runs BleDoorImpl against Robolectric's shadow Bluetooth. Setup connects to a GATT whose door
 * service holds write, notify and read characteristics, and collects the status broadcasts the
 * implementation sends. Each test then calls openDoor, reads the frame written to the GATT and
 * feeds LopeLock's answer back through the characteristic-changed callback. Status broadcasts
 * reach the list only when the main looper runs, so the tests idle it after each step.
 */
package ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bralevan.stub.server.Sessions;
import com.standin.lock.LopeLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Open-door exchange of the lock SDK's firmware-32 BLE implementation with a stand-in lock. */
@RunWith(RobolectricTestRunner.class)
public class BleDoorImplTest {
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Statuses in arrival order, filled by the receiver registered in connect.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private BleDoorImpl impl;

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties, 0);
        service.addCharacteristic(c);
        return c;
    }

    @Before
    public void connect() {
        Context context = RuntimeEnvironment.getApplication();
        // Registered before connecting so the connection status is not missed.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                statuses.add(intent.getIntExtra("lope.door.EXTRA_STATUS", -1));
            }
        }, new IntentFilter("lope.door.ACTION_BLE_RET_STATUS"));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        impl = new BleDoorImpl(context);
        // The implementation's adapter is replaced with the default one whose shadow was just
        // enabled.
        impl.adapter = adapter;
        impl.connect(MAC, false);
        // The shadow device records the GATT that connect opened, and the test drives that one.
        gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        BluetoothGattService door = new BluetoothGattService(UUID.fromString("00002560-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(door, "00002561-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        notify = characteristic(door, "00002562-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        characteristic(door, "00002563-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_READ);
        shadowOf(gatt).addDiscoverableService(door);
        // Reports the connection; idling the main looper then delivers the status broadcast, and
        // only status 3 must have arrived by then.
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3), statuses);
    }

    /** Sends the open command and returns the frame the lock received. */
    private byte[] open(String key) throws InterruptedException {
        impl.openDoor(key);
        // openDoor writes off the calling thread, so this polls for the written bytes until
        // Sessions.WAIT elapses.
        for (long end = System.nanoTime() + Sessions.WAIT; shadowOf(gatt).getLatestWrittenBytes() == null
                && System.nanoTime() < end; ) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    /** Whether the implementation has sent the status (its receiver gets it when the main looper runs). */
    private static boolean broadcast(int status) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Locked because the implementation's thread can add to the list while it is being walked.
        synchronized (sent) {
            for (Intent intent : sent) {
                if ("lope.door.ACTION_BLE_RET_STATUS".equals(intent.getAction())
                        && intent.getIntExtra("lope.door.EXTRA_STATUS", -1) == status) {
                    return true;
                }
            }
        }
        return false;
    }

    private void notifyAnswer(byte[] answer) {
        notify.setValue(answer);
        // Calls the GATT callback directly, as if the lock had notified on that characteristic,
        // then idles so any resulting broadcast arrives.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openFrameIsAnsweredAndParsedToSuccess() throws Exception {
        byte[] written = open("123456");
        // The expected frame is 20 bytes, zero-padded: 0x55, 0x81, the key length 6, the six key
        // digits, then at index 9 the value LopeLock.check gives for the first nine bytes, which
        // replaces the 0 in head.
        byte[] frame = new byte[20];
        byte[] head = {0x55, (byte) 0x81, 6, '1', '2', '3', '4', '5', '6', 0};
        System.arraycopy(head, 0, frame, 0, head.length);
        frame[9] = LopeLock.check(frame, 9);
        assertArrayEquals(frame, written);

        byte[] answer = new LopeLock("123456").answer(written);
        assertNotNull(answer);
        notifyAnswer(answer);
        // Status 7 follows the connection's 3 once the answer is parsed.
        assertEquals(Arrays.asList(3, 7), statuses);
    }

    @Test
    public void answerWithWrongChecksumIsDropped() throws Exception {
        byte[] answer = new LopeLock("123456").answer(open("123456"));
        // Flipping the lowest bit of the last byte breaks the checksum, so neither 7 nor 8 may be
        // broadcast.
        answer[answer.length - 1] ^= 0x01;
        notifyAnswer(answer);
        assertFalse(statuses.contains(7));
        assertFalse(statuses.contains(8));
    }

    @Test
    public void unacknowledgedWriteTimesOutAsOpenFailure() throws Exception {
        // Here status 9 can only come from the implementation's own timeout; the loop below waits
        // up to Sessions.WAIT for it to be sent.
        impl.openDoor("123456");
        // the main looper stands still meanwhile: it would deliver the write's acknowledgement
        for (long end = System.nanoTime() + Sessions.WAIT; !broadcast(9) && System.nanoTime() < end; ) {
            Thread.sleep(10);
        }
        // the broadcast is listed before its delivery is posted to the main looper
        Sessions.await(() -> statuses.contains(9));
        // Exactly the connection status and then the failure, with no success in between.
        assertEquals(Arrays.asList(3, 9), statuses);
    }
}
