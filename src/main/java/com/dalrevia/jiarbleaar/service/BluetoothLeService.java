/*
 * Runs a time-limited pass over nearby advertisements as a started service. Each start clears any
 * pending stop, hands the response object to a_2.c().a and schedules stopSelf after scanTimeout
 * ms. onDestroy cancels that timer and calls a_2.c().a(). Every result that reaches the response's
 * a(SearchResult) goes through onFound. onFound pulls the manufacturer data from the raw record
 * and checks its tag and signal against WhiteListHolder. It then updates the LocalDeviceCache
 * entry and passes a JSON string to the callback held by ScanCallbackHolder.
 */
package com.dalrevia.jiarbleaar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalrevia.jiarbleaar.SDKCallback;
import com.dalrevia.jiarbleaar.bean.Device;
import com.dalrevia.jiarbleaar.bean.LocalDevice;
import com.dalrevia.jiarbleaar.cache.LocalDeviceCache;
import com.dalrevia.jiarbleaar.cache.ScanCallbackHolder;
import com.dalrevia.jiarbleaar.cache.WhiteListHolder;
import com.dalrevia.jiarbleaar.util.StringUtil;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.b.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Scans for the white-listed door and lift devices while it runs, for scanTimeout ms at most.
 * A device advertises manufacturer data (AD type 0xFF) laid out as
 * [company id, 2][device type, 1][random key, 4][devUnique, ASCII]. A listed tag heard at least
 * as strongly as its standardValue is cached in LocalDeviceCache (with its MAC and random key)
 * and reported to the scan callback as {"devUnique", "devType"}.
 */
public class BluetoothLeService extends Service {
    /**
     * Milliseconds until stopSelf. The field is static, so a caller changes it before starting the
     * service.
     */
    public static int scanTimeout = 10000;
    public static int openTimeout;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final com.inuker.bluetooth.library.search.c.a_2 response = new com.inuker.bluetooth.library.search.c.a_2() {
        @Override
        public void a() {
        }

        @Override
        public void a(SearchResult result) {
            onFound(result.device.getAddress(), result.rssi, result.scanRecord);
        }

        @Override
        public void b() {
        }

        @Override
        public void c() {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clears an earlier pending stop, so a repeated start restarts the full timeout instead of
        // keeping the older stop.
        handler.removeCallbacksAndMessages(null);
        a_2.c().a(response);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, scanTimeout);
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        a_2.c().a();
        super.onDestroy();
    }

    /** Applies the white list to one advertisement. */
    public static boolean onFound(String mac, int rssi, byte[] scanRecord) {
        byte[] data = manufacturerData(scanRecord);
        // Seven header bytes come before the tag: 2 for the company id, 1 for the type and 4 for
        // the random key. At least eight bytes are needed for a non-empty tag.
        if (data == null || data.length < 8) {
            return false;
        }
        String devUnique = new String(data, 7, data.length - 7, StandardCharsets.US_ASCII);
        Device wanted = WhiteListHolder.getInstance().find(devUnique);
        // standardValue is positive while rssi is negative. With 0x55 (85), an rssi of -80 passes
        // and -90 is rejected.
        if (wanted == null || rssi < -wanted.getStandardValue()) {
            return false;
        }
        LocalDevice device = LocalDeviceCache.obtain(devUnique);
        // The mask keeps the type unsigned: byte 0x81 gives 129, not -127.
        device.setDevType(data[2] & 0xFF);
        byte[] random = new byte[4];
        System.arraycopy(data, 3, random, 0, 4);
        device.setRandom(StringUtil.bytesToHex(random));
        // MACs go into a set, so a MAC heard again adds nothing.
        device.getMacs().add(mac);
        // The cache entry is updated even when no callback is set.
        SDKCallback callback = ScanCallbackHolder.getInstance().getCallback();
        if (callback != null) {
            try {
                callback.onSuccess(new JSONObject().put("devUnique", devUnique)
                        .put("devType", String.valueOf(device.getDevType())).toString());
            } catch (JSONException e) {
                callback.onFailed(e.getMessage());
            }
        }
        return true;
    }

    private static byte[] manufacturerData(byte[] record) {
        int i = 0;
        // Walks AD structures of the form [length][type][length-1 data bytes]. The walk stops at a
        // zero length byte or at the end of the record.
        while (record != null && i + 1 < record.length && record[i] != 0) {
            int length = record[i] & 0xFF;
            // A structure that runs past the record's end makes the result null. In a 10-byte
            // record, i = 3 with length 7 gives 10 >= 10, which returns null.
            if (i + length >= record.length) {
                return null;
            }
            // Only the first 0xFF structure is returned. With i = 3 and length 10, the type is at
            // 4, data bytes 5 to 13 are copied, and a next structure would start at 14.
            if ((record[i + 1] & 0xFF) == 0xFF) {
                byte[] data = new byte[length - 1];
                System.arraycopy(record, i + 2, data, 0, data.length);
                return data;
            }
            i += length + 1;
        }
        return null;
    }
}
