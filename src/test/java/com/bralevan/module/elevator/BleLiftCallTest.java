/*
 * Robolectric test that logs in to a class-wide ApiServer, opens ElevatorControlActivity through
 * the lift control menu jump, and picks lift B and a floor. The lift's station is then played over
 * the shadow Bluetooth stack. Its advertisement is handed straight to BluetoothLeService.onFound,
 * its GATT service is set up, and the app's own GATT callback is wrapped so each written packet is
 * collected before it is passed on. The collected frame is checked for its command and user id.
 * The station's answer then goes back as a notification, and the success toast is expected.
 */
package com.bralevan.module.elevator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.module.elevator.activity.ElevatorControlActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.dalrevia.jiarbleaar.service.BluetoothLeService;
import com.standin.lock.DoorStation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.UUID;

/**
 * A Bluetooth lift from the lift control menu: the unit's key and the lift's tag go through
 * DoorOpenPresenter.callElevator to the stand-in station, whose answer is the call's outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLiftCallTest {
    /**
     * Address given to onFound and used again to find the GATT the app opened and to report its
     * connection.
     */
    private static final String MAC = "00:11:22:33:44:88";
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void bluetoothLiftCalledToTheChosenFloor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Bluetooth, GPS and permissions are set before login and the menu jump, so they are in
        // place when the lift screen starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Sessions.login(server);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "梯控";
        menu.action = "com.bralevan.smartestate.action.ELEVATOR_CONTROL";
        JumpHelper.jumpToMenu(home, menu);
        Intent open = shadowOf(home).getNextStartedActivity();
        ElevatorControlActivity screen = Robolectric.buildActivity(ElevatorControlActivity.class, open).setup().get();
        View groups = screen.findViewById(R.id.elevator_list_ll);
        // find needs a TextView whose text is exactly B梯, so this waits until that lift's label is
        // shown.
        Sessions.await(() -> find(groups, "B梯") != null);

        ((View) find(groups, "B梯").getParent()).findViewById(R.id.elevator_item_icon).performClick();
        // The icon click opens the floor dialog, which is taken as the latest dialog.
        Dialog floors = ShadowDialog.getLatestDialog();
        ListView list = floors.findViewById(R.id.alert_list_content);
        // Position 1 and id 1 pick the second floor entry. The item view is passed as null.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // the station of the lift's tag advertises; the opener connects and writes the call
        DoorStation station = new DoorStation(2, new byte[]{0x1A, 0x2B, 0x3C, 0x4D}, "B");
        // onFound is called directly with RSSI -60 instead of going through a scan callback. The
        // get(0) below relies on this call having opened a GATT to MAC.
        BluetoothLeService.onFound(MAC, -60, station.advertisement());
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        // The station's service has one write characteristic for the call and one notify
        // characteristic for its answer.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        // Notification is allowed before the connection, so the app's subscription succeeds in the
        // shadow.
        shadowOf(gatt).allowCharacteristicNotification(notify);
        // the call frame is written in packets of at most 20 bytes, each seen as it is written
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The app's own callback is kept. The wrapper forwards every event to it and only records
        // writes on the way.
        BluetoothGattCallback client = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                client.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                client.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                client.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The latest written bytes are read as each write completes, so packets are
                // appended in the order they were sent.
                written.write(shadowOf(g).getLatestWrittenBytes(), 0, shadowOf(g).getLatestWrittenBytes().length);
                client.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                client.onCharacteristicChanged(g, c);
            }
        });
        // The connection is reported after the callback is swapped, so every event of this
        // connection passes through the wrapper.
        shadowOf(gatt).notifyConnection(MAC);
        // Idling runs discovery, the subscription and every packet write before the frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The whole call frame, joined from its packets.
        byte[] frame = written.toByteArray();
        // a lift call (0x31) signed with the lift control's user id 88888888
        assertEquals(0x31, frame[3]);
        assertEquals((byte) 0x88, frame[6]);
        // DoorStation builds its reply from the frame the app wrote.
        notify.setValue(station.answer(frame));
        // The answer goes to the app's callback directly, since no write needs recording here.
        client.onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
        // The call counts as successful only when this exact toast is the latest one.
        assertEquals("呼梯成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text. It returns
     * null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
