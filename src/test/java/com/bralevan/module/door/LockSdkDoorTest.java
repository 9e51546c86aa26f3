/*
 * Robolectric tests for a door the lock SDK opens from OldAllDoorListActivity, where the door is
 * opened by sliding its SlideButton. A new ApiServer is started and shut down around each test,
 * and forgetTheSdk clears the SDK's static state before and after, so each test begins as if in a
 * new process. The success test feeds a scan result and a GATT service to the shadow Bluetooth
 * stack. It then answers every frame the app writes with a LopeLock until the success toast
 * appears. The failure test revokes apps on the server first, then expects the error dialog and no
 * recorded session.
 */
package com.bralevan.module.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.module.doorV1.ui.OldAllDoorListActivity;
import com.bralevan.module.doorV2.view.OpenDoorErrorDialog;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.LockSdkRecords;
import com.bralevan.stub.server.Sessions;
import com.bralevan.base.view.slide.SlideButton;
import com.standin.lock.LopeLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.time.Duration;
import java.util.UUID;

/**
 * The lock SDK's door (IKEY) from the door list: the SDK starts its session at the stand-in lock
 * SDK server, scans, and opens the stand-in lock with the door's key; a server that refuses the
 * app ends the opening as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSdkDoorTest {
    /**
     * The lock's address, used both for the remote device and for the connection report.
     */
    private static final String MAC = "00:11:22:33:44:79";
    /**
     * A new server instance for each test, so its session count and app records begin at the
     * server's initial state.
     */
    private ApiServer server;
    private OldAllDoorListActivity doors;

    @Before
    public void openTheDoorList() throws Exception {
        // The SDK's statics are cleared before the server starts, so nothing left from an earlier
        // test points at an old application.
        forgetTheSdk();
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
        Context app = RuntimeEnvironment.getApplication();
        // The package manager reports BLE support, alongside the enabled adapter, GPS and the
        // permissions below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Sessions.login(server);
        // The list screen is opened directly by its action, without going through the home menu.
        doors = Robolectric.buildActivity(OldAllDoorListActivity.class,
                new Intent("com.bralevan.smartestate.action.OLD_ALL_DOOR_LIST")).setup().get();
        View list = doors.findViewById(R.id.dragView);
        // find matches only a SlideButton whose texts include the whole label, so this waits until
        // that door's button is in the tree.
        Sessions.await(() -> find(list, "2栋单元门") != null);
    }

    @After
    public void stopServer() throws Exception {
        // If shutdown throws, forgetTheSdk is skipped here, but the next @Before clears the SDK's
        // statics anyway.
        server.shutdown();
        forgetTheSdk();
    }

    /** As a new app process: the lock SDK's singletons are set up again on the test's application. */
    private static void forgetTheSdk() throws Exception {
        // Class names relative to the SDK package joined below. Class.forName throws
        // ClassNotFoundException for a name that is absent, which fails setup.
        for (String name : new String[]{"LopeApi", "lock.LopeManager", "storage.SdkConfig", "storage.PreferenceStore",
                "core.prefs.SdkPreferences", "storage.db.DbHelper", "storage.LockDao", "storage.AccessDao",
                "storage.AppInfoDao", "storage.BlackCardDao", "lock.service.LockService"}) {
            for (Field field : Class.forName("com.dranoto.smartlife.sdk." + name).getDeclaredFields()) {
                // Only static, non-final, reference-typed fields are cleared. Final fields reject
                // Field.set, and primitives cannot hold null, so static counters and flags keep
                // their values.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // door.ble.BleManager is not in the list above, and its initialized flag is reset
        // directly.
        door.ble.BleManager.initialized = false;
    }

    @Test
    public void lockSdkDoorOpensWithItsKeyAfterTheSdkSession() throws Exception {
        // Sliding the button of 2栋单元门 starts the opening.
        slide(find(doors.findViewById(R.id.dragView), "2栋单元门"));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // the SDK scans once the stand-in server has granted its session
        Sessions.await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // Exactly one session must have been granted before the scan result is fed in.
        Sessions.await(() -> LockSdkRecords.sessions(server) == 1);
        // The advertisement of the device at MAC, parsed as an ordinary scan record and delivered
        // with RSSI -50.
        byte[] record = {2, 1, 6, 3, 3, 0x60, 0x25, 15, (byte) 0xFF, 'L', 'O', 2, 0x20, 0, 0, 0, 7,
                0x79, 0x44, 0x33, 0x22, 0x11, 0x00};
        ScanResult result = new ScanResult(adapter.getRemoteDevice(MAC), ScanRecord.parseFromBytes(record), -50, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Runs 900 ms of main-looper time, so tasks the SDK posts with delays up to that length
        // run before the GATT is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        // get(0) requires that the SDK has already called connectGatt on this device; otherwise it
        // throws.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        // The lock's service offers a write, a notify and a read characteristic. Only the notify
        // one is kept in a variable, because the answers are delivered through it.
        BluetoothGattService door = new BluetoothGattService(UUID.fromString("00002560-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        door.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00002561-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString("00002562-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        door.addCharacteristic(notify);
        door.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00002563-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, 0));
        shadowOf(gatt).addDiscoverableService(door);
        shadowOf(gatt).notifyConnection(MAC);

        // the lock answers each frame written to it, opening for the door's key only
        LopeLock lock = new LopeLock("123456");
        // Holds the last array that was answered. The check is by reference, so each new write is
        // answered once, even if its bytes repeat earlier ones.
        byte[] answered = null;
        // Loops until the success toast appears or Sessions.WAIT nanoseconds pass. Each pass runs
        // 10 ms of looper time, answers any new write, and then sleeps 5 ms of real time.
        for (long end = System.nanoTime() + Sessions.WAIT; !"开门成功".equals(ShadowToast.getTextOfLatestToast())
                && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            if (written != null && written != answered) {
                answered = written;
                notify.setValue(lock.answer(written));
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
            }
            Thread.sleep(5);
        }
        // If time ran out, this fails and reports the latest toast.
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAppTheServerRefusesEndsTheOpeningAsFailed() throws Exception {
        // Apps are revoked before the slide, so the SDK's session request is refused.
        LockSdkRecords.revokeApps(server);
        slide(find(doors.findViewById(R.id.dragView), "2栋单元门"));
        Sessions.await(() -> ShadowDialog.getLatestDialog() instanceof OpenDoorErrorDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(doors.getString(R.string.bluetooth_error_dialog_title)));
        // A refused app must leave no session counted on the server.
        assertEquals(0, LockSdkRecords.sessions(server));
    }

    /** Slides the key of the door's slide button to the end, as a finger opens it. */
    private static void slide(View button) {
        // The events go to the key view. It is pressed at x 0, moved to x 5000 (far past any
        // button width) and released there, at event times 0, 10 and 20 ms.
        View key = button.findViewById(R.id.key);
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5000, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5000, 0, 0));
    }

    /**
     * Depth-first search for the first SlideButton whose texts include the bar-wrapped name. It
     * returns null when none matches, which is what the setup wait tests.
     */
    private static View find(View view, String name) {
        if (view instanceof SlideButton && texts(view).contains("|" + name + "|")) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same bar-wrapped, depth-first joining of TextView texts as in the door list tests. Views of
     * any other kind add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
