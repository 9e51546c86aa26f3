/*
 * Robolectric tests that log in to a local ApiServer, reach DoorListActivityV3 through the same
 * menu jump the home page uses, and then open one door of each opener kind from its list. The
 * server is shared by the whole class and listens on the port of AppConfig.BASE_URL. Before each
 * test, openTheDoorList clears the lock SDK's cached connector and scanner and builds the screen
 * again. The BLE tests go through tapBleDoorAnsweredBy, which feeds a scan result and a GATT
 * service to the shadow Bluetooth stack and lets a DhLock answer the written command. door() and
 * texts() find list rows by their visible text.
 */
package com.bralevan.module;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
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
import android.content.Intent;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.module.doorV2.view.DoorQrCodeDialog;
import com.bralevan.module.doorV2.view.OpenDoorErrorDialog;
import com.bralevan.module.doorV3.ui.DoorListActivityV3;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.dh.bluelock.callback2.BleConnector;
import com.dh.bluelock.scanner.BaseScanner;
import com.dh.bluelock.service.BluetoothBoardService;
import com.dh.bluelock.service.LocalBinder;
import com.standin.lock.DhLock;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.URI;

/**
 * Doors of each opener kind in the V3 door list (home page menu), opened against their stand-in
 * device: the BLE lock (the key from the door's ssid), the door's Wi-Fi network, the QR door's code.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorOpenersTest {

    /**
     * One server for the whole class, started before the first test and shut down after the last.
     */
    private static ApiServer server;
    private DoorListActivityV3 screen;
    /**
     * door() searches only the rows currently attached to this RecyclerView, so a door that is not
     * laid out is not found.
     */
    private RecyclerView list;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is taken from BASE_URL, so the server listens where that URL points.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Before
    public void openTheDoorList() throws Exception {
        // the lock SDK keeps its connector and scanner, made with an earlier test's application
        BleConnector.instance = null;
        // BleConnector.instance is assigned directly, but BaseScanner's static instance field is
        // reached through reflection. Passing null as the target to Field.set is valid for a
        // static field.
        Field scanner = BaseScanner.class.getDeclaredField("instance");
        scanner.setAccessible(true);
        scanner.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth on, GPS on and the four permissions are all in place before the menu jump and
        // the screen build below.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Sessions.login(server);
        // A bare Activity takes the home page's place. jumpToMenu starts the next activity from
        // it, and the shadow records that Intent instead of launching it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "门禁开门";
        menu.action = "com.bralevan.smartestate.action.OPEN_DOOR_LIST_V3";
        JumpHelper.jumpToMenu(home, menu);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Building from the recorded Intent keeps every extra that jumpToMenu put on it.
        screen = Robolectric.buildActivity(DoorListActivityV3.class, next).setup().get();
        list = screen.findViewById(R.id.door_list);
        // texts wraps each label in bars, so |3栋单元门| matches only the whole label and never part
        // of a longer name.
        Sessions.await(() -> texts(list).contains("|3栋单元门|"));
    }

    @Test
    public void bleDoorOpensWithTheKeyFromItsSsid() throws Exception {
        // the lock opens only for its own key, the door's ssid in the records
        tapBleDoorAnsweredBy(new DhLock("6215"));
        // Success is judged by the latest toast, compared with the app's own success string.
        Sessions.await(() -> screen.getString(R.string.open_door_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anotherLockRefusesTheDoorsKey() throws Exception {
        tapBleDoorAnsweredBy(new DhLock("1234"));
        // A refused key must produce OpenDoorErrorDialog with the Bluetooth error title, and the
        // latest toast must not be the success text.
        Sessions.await(() -> ShadowDialog.getLatestDialog() instanceof OpenDoorErrorDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("|" + screen.getString(R.string.bluetooth_error_dialog_title) + "|"));
        assertNotEquals(screen.getString(R.string.open_door_success), ShadowToast.getTextOfLatestToast());
    }

    /** Taps 东门 (a BLE door); the lock at the door's address is found, connects and answers the open command. */
    private void tapBleDoorAnsweredBy(DhLock lock) {
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService call for BluetoothBoardService gets a LocalBinder over a service built
        // by Robolectric, because the shadow application only returns binders it has been given.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothBoardService.class),
                new LocalBinder(Robolectric.setupService(BluetoothBoardService.class)));
        door("东门").performClick();
        // Idling runs the main-thread work the click queued, so the scan callbacks are registered
        // before the loop below reads them.
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:00:00:01");
        // The name is set before the result is delivered, so it is already in place when a scan
        // callback sees the device.
        shadowOf(device).setName("DH0500AB12");
        // The scan record is parsed from the given bytes, with RSSI -40 and timestamp 0.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(new byte[]{2, 1, 6}), -40, 0);
        // The shadow scanner does not produce results by itself, so every registered callback is
        // handed the result by hand.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) takes the first GATT opened on this device. If the scan result led to no
        // connectGatt call, it throws IndexOutOfBoundsException.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service and its write-and-notify characteristic use BluetoothBoardService's own
        // UUIDs, so discovery finds the channel it looks up.
        BluetoothGattService service = new BluetoothGattService(BluetoothBoardService.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic channel = new BluetoothGattCharacteristic(BluetoothBoardService.CHANNEL_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(channel);
        shadowOf(gatt).addDiscoverableService(service);
        // In the shadow, setCharacteristicNotification on this channel succeeds only once it has
        // been allowed, so it is allowed before the connection is reported.
        shadowOf(gatt).allowCharacteristicNotification(channel);
        // The connection is reported only after the service and its notification are set up, so
        // the work that follows the connection sees them.
        shadowOf(gatt).notifyConnection(device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();

        // The lock's reply to the last bytes written is put into the channel and delivered as a
        // notification. DhLock's key decides whether the reply opens the door.
        channel.setValue(lock.answer(shadowOf(gatt).getLatestWrittenBytes()));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, channel);
    }

    @Test
    public void wifiDoorOpensOnItsOwnNetwork() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The phone is placed on the door's own network: the connection info carries its SSID and
        // the DHCP info carries the gateway the app sees.
        wifi.setWifiEnabled(true);
        WifiInfo network = ShadowWifiInfo.newInstance();
        shadowOf(network).setSSID("DOOR-5006");
        shadowOf(wifi).setConnectionInfo(network);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);

        // 3栋单元门 is the Wi-Fi door; clicking it uses the network set up above.
        door("3栋单元门").performClick();
        Sessions.await(() -> screen.getString(R.string.open_door_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void qrDoorShowsItsCode() throws Exception {
        // 地库人行门 is the QR door. The wait below requires the dialog to be both a DoorQrCodeDialog
        // and showing.
        door("地库人行门").performClick();
        Sessions.await(() -> ShadowDialog.getLatestDialog() instanceof DoorQrCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        // The code dialog must show the door's own name among its texts.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("|地库人行门|"));
    }

    /**
     * Returns the image container of the first attached row whose texts include the bar-wrapped
     * name. A missing door fails the test with an AssertionError that names the door.
     */
    private View door(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("|" + name + "|")) {
                return list.getChildAt(i).findViewById(R.id.image_container);
            }
        }
        throw new AssertionError("no door " + name);
    }

    /**
     * Joins every TextView's text under the view, depth first, with each text wrapped in bars. For
     * example, a row holding texts A and B gives |A||B|. A view that is neither a TextView nor a
     * ViewGroup gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
