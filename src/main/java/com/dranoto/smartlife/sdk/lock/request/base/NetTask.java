/*
 * Runs one signed HTTP call for a lock task. execute() asks the subclass for a body, wraps it in a
 * header of app, device, network and location data plus a per-call sign, encodes it with
 * PacketCodec and posts it through HttpClient. The callback decodes the reply and reads its state.
 * It then either passes the parsed data to onSuccess, posts a dispatcher message for two special
 * codes, or calls onFailure. Subclasses supply the body, the URL, the result class and both
 * outcome hooks.
 */
package com.dranoto.smartlife.sdk.lock.request.base;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.a.a.d;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.dranoto.smartlife.frame.protocol.base.BaseResult;
import com.dranoto.smartlife.frame.protocol.base.PacketCodec;
import com.dranoto.smartlife.frame.protocol.base.RequestHeader;
import com.dranoto.smartlife.frame.protocol.base.RequestPacket;
import com.dranoto.smartlife.frame.protocol.base.ResponseState;
import com.dranoto.smartlife.sdk.device.DeviceInfo;
import com.dranoto.smartlife.sdk.device.HostAppInfo;
import com.dranoto.smartlife.sdk.device.OsInfo;
import com.dranoto.smartlife.sdk.device.PhoneInfo;
import com.dranoto.smartlife.sdk.http.HttpClient;
import com.dranoto.smartlife.sdk.http.ResponseCallback;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;
import com.dranoto.smartlife.sdk.storage.ClientStore;
import com.dranoto.smartlife.sdk.storage.PreferenceStore;
import com.dranoto.smartlife.sdk.storage.SdkConfig;
import com.dranoto.smartlife.util.HashUtil;
import com.dranoto.smartlife.util.JsonUtil;

import java.util.Locale;

public abstract class NetTask extends BaseRequest {
    public NetTask(MsgDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Returning null means there is nothing to send; execute() then calls onFailure at once,
     * without building a header or touching the network.
     */
    protected abstract BaseParams createRequest();

    protected abstract String getUrl();

    /**
     * This hook runs for every local and network failure, including replies that cannot be decoded
     * and unknown codes. It can be called from inside execute() or from the HTTP callback.
     */
    protected abstract void onFailure();

    /**
     * The class that JsonUtil.fromJson builds from the reply's data member before onSuccess
     * receives it.
     */
    protected abstract Class<? extends BaseResult> getResponseType();

    @Override
    public final void execute() {
        final BaseParams req = createRequest();
        if (req == null) {
            onFailure();
            return;
        }
        // The inherited seq counter advances on each send that has a body, so two calls in the
        // same millisecond still hash differently. For example, device id abc at 1000 ms with seq
        // 5 hashes the string abc10005.
        seq++;
        String sign = HashUtil.hash(DeviceInfo.getDeviceId() + String.valueOf(System.currentTimeMillis())
                + String.valueOf(seq));
        RequestPacket param = new RequestPacket();
        param.sign = sign;
        RequestHeader prefix = new RequestHeader();
        prefix.sdkName = "vendor_sdk";
        PreferenceStore.getInstance();
        prefix.appId = PreferenceStore.getString("app_id", "");
        prefix.packageName = HostAppInfo.getPackageName();
        prefix.versionName = HostAppInfo.getVersionName();
        prefix.versionCode = HostAppInfo.getVersionCode();
        prefix.oid = SdkConfig.getInstance().getOid();
        prefix.clientId = ClientStore.getInstance().getClientId();
        prefix.osVersion = OsInfo.getOsVersion();
        prefix.session = SdkConfig.getInstance().getSession();
        prefix.protocolVersion = "1";
        prefix.osType = 1;
        prefix.operator = PhoneInfo.getOperator();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is; a 1080 by 1920
        // screen gives 1080*1920.
        prefix.resolution = String.format(Locale.ENGLISH, "%d*%d",
                DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight());
        prefix.language = PhoneInfo.getLanguage();
        prefix.timeZone = PhoneInfo.getTimeZone();
        prefix.manufacturer = DeviceInfo.getManufacturer();
        prefix.model = DeviceInfo.getModel();
        PhoneInfo.getInstance();
        prefix.imsi = PhoneInfo.getImsi();
        prefix.deviceId = DeviceInfo.getDeviceId();
        prefix.androidId = DeviceInfo.getAndroidId();
        // The string connectivity is the Context.CONNECTIVITY_SERVICE name. A null manager, or no
        // connected active network, sets networkType to 0.
        ConnectivityManager connectivityManager = (ConnectivityManager) HostAppInfo.getContext()
                .getSystemService("connectivity");
        // 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 other
        int networkType;
        NetworkInfo activeNetworkInfo;
        if (connectivityManager != null && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null
                && activeNetworkInfo.isConnected()) {
            // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. Any other
            // connected type falls to 5. A mobile network starts at 3 and changes only through the
            // subtype switch.
            int type = activeNetworkInfo.getType();
            networkType = 3;
            if (type == 1) {
                networkType = 1;
            } else if (activeNetworkInfo.getType() == 0) {
                String subtypeName = activeNetworkInfo.getSubtypeName();
                // Subtypes are TelephonyManager network types. GPRS, EDGE, CDMA, 1xRTT and iDEN
                // become 2, the listed 3G types keep 3, and LTE, 13, becomes 4.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        networkType = 2;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        break;
                    case 13:
                        networkType = 4;
                        break;
                    default:
                        // An unlisted subtype is judged by its name. TD-SCDMA, WCDMA or CDMA2000,
                        // in any letter case, keep 3; any other name becomes 5.
                        if (!subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA")
                                && !subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = 5;
                        }
                        break;
                }
            } else {
                networkType = 5;
            }
        } else {
            networkType = 0;
        }
        prefix.networkType = networkType;
        // Location is optional. When getLocation returns null the header keeps its default
        // coordinates; otherwise index 0 is the latitude and index 1 the longitude.
        double[] loc = PhoneInfo.getInstance().getLocation();
        if (loc != null) {
            prefix.latitude = loc[0];
            prefix.longitude = loc[1];
        }
        param.header = prefix;
        param.body = req;

        d.a("NetTask run: " + getUrl(), new Object[0]);
        // An encode result that is null or has zero length ends the task with onFailure before any
        // request is made.
        byte[] body = PacketCodec.encode(param, "vendor_sdk", "YOUR_SECRET_KEY");
        if (body == null || body.length <= 0) {
            onFailure();
            return;
        }
        // getUrl() is evaluated again here, so the system property is read a second time. The
        // callback keeps this task alive, and its hooks may fire after execute() has returned.
        HttpClient.getInstance().post(getUrl(), body, new ResponseCallback() {
            @Override
            public final void onResponse(byte[] response) {
                // Each local rejection ends in onFailure: an empty body, an undecodable packet, or
                // a state that is missing or unparseable.
                if (response == null || response.length <= 0) {
                    onFailure();
                    return;
                }
                JsonElement resp = PacketCodec.decode(response);
                if (resp == null) {
                    onFailure();
                    return;
                }
                JsonObject object = resp.getAsJsonObject();
                JsonElement stateElement = object.get("state");
                if (stateElement == null) {
                    onFailLostData();
                    return;
                }
                ResponseState state = JsonUtil.fromJson(stateElement, ResponseState.class);
                if (state == null) {
                    onFailLostData();
                    return;
                }
                int code = state.code;
                int value = state.alert;
                String msg = state.message;
                switch (code) {
                    case 2000000:
                        // A non-zero alert with a non-blank message posts 40003 carrying the text
                        // before data is handled. The message is therefore posted even if parsing
                        // the data then fails.
                        if (value != 0 && msg != null && !msg.trim().isEmpty()) {
                            dispatcher.sendDelayed(40003, 0, 0, msg);
                        }
                        BaseResult responseBean = null;
                        // A missing data member is allowed and gives onSuccess a null result. Data
                        // that is present but fails to parse counts as a failure instead.
                        JsonElement dateElement = object.get("data");
                        if (dateElement != null) {
                            responseBean = JsonUtil.fromJson(dateElement, getResponseType());
                            if (responseBean == null) {
                                onFailLostData();
                                return;
                            }
                        }
                        onSuccess(state, responseBean);
                        return;
                    // These two codes post their own messages and return without calling
                    // onFailure, so the subclass's failure message is not posted for them.
                    case 3000002:
                        dispatcher.sendEmptyDelayed(40001, 0L);
                        return;
                    case 3000012:
                        dispatcher.sendEmptyDelayed(40002, 0L);
                        return;
                    // Any other code ends in onFailure, including codes close to success such as
                    // 2000001.
                    default:
                        onFailLostData();
                }
            }

            @Override
            public final void onError() {
                onFailure();
            }

            @Override
            public final void onTimeout() {
                onFailure();
            }

            // This is the path for replies that arrived but lack usable state or data. It does
            // exactly what onFailure does.
            private void onFailLostData() {
                onFailure();
            }
        });
    }

    /**
     * Receives the parsed state and the data result; the result is null when the reply had no data
     * member.
     */
    protected abstract void onSuccess(ResponseState state, BaseResult json);
}
