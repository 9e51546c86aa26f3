/*
 * Provides abstract adapters for four DongCallback interfaces: account, register, device and
 * device-setting events. Every method each adapter declares does nothing and returns 0. A listener
 * extends one adapter and overrides only the events it needs, and every other event is dropped.
 * The outer class has no members of its own and only groups the adapters.
 */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoDeviceNet;
import com.melsatra.jnisdk.InfoDevicePort;
import com.melsatra.jnisdk.InfoDeviceStatus;
import com.melsatra.jnisdk.InfoDownloadUrl;
import com.melsatra.jnisdk.InfoUser;
import com.melsatra.jnisdk.InfoWifi;

import java.util.ArrayList;

public class AbstractDongCallbackProxy {
    /**
     * Account-level adapter for login, device list, device-user, tunnel and alarm events. A
     * subclass that overrides none of these still satisfies the interface.
     */
    public static abstract class DongAccountCallbackImp implements DongCallback.DongAccountCallback {
        @Override
        public int onUserError(int error) {
            return 0;
        }

        @Override
        public int onGetDeviceUserInfo(ArrayList<InfoUser> arrayList) {
            return 0;
        }

        @Override
        public int onConnect() {
            return 0;
        }

        @Override
        public int onAuthenticate(InfoUser infoUser) {
            return 0;
        }

        @Override
        public int onAddDeviceUser(int nRef, int result) {
            return 0;
        }

        @Override
        public int onAddDeviceUser2(int nRef) {
            return 0;
        }

        @Override
        public int onNewListInfo() {
            return 0;
        }

        @Override
        public int onCall(ArrayList<DeviceInfo> deviceList) {
            return 0;
        }

        @Override
        public int onAddDevice(int err, String sn) {
            return 0;
        }

        @Override
        public int onDeviceStatusList(ArrayList<InfoDeviceStatus> arrayList) {
            return 0;
        }

        @Override
        public int onDelDevice(int nRef) {
            return 0;
        }

        /**
         * The default drops the byte array unread, so a subclass must override this to handle
         * tunnel data for a device id.
         */
        @Override
        public int onSdkTunnel(int deviceId, byte[] bytes) {
            return 0;
        }

        @Override
        public int onLoginOtherPlace(String s) {
            return 0;
        }

        @Override
        public int onSetDeviceName(int deviceId) {
            return 0;
        }

        @Override
        public int onIndoorBindDevice(int sNo) {
            return 0;
        }

        @Override
        public int onGetDownloadUrls(int sNo, ArrayList<InfoDownloadUrl> downloadUrls) {
            return 0;
        }

        @Override
        public int onTunnelUnlock(int sNo) {
            return 0;
        }

        @Override
        public int onAlarmDevStatus(long deviceId, int status) {
            return 0;
        }

        @Override
        public int OnStopAlarm(ArrayList<DeviceInfo> deviceList) {
            return 0;
        }
    }

    /**
     * Registration adapter. Each method receives a single int result or error code, and the
     * default discards it.
     */
    public static abstract class DongRegisterCallbackImp implements DongCallback.DongRegisterCallback {
        @Override
        public int onSetSecret(int result) {
            return 0;
        }

        @Override
        public int onQueryUser(int result) {
            return 0;
        }

        @Override
        public int onSmsAuth(int result) {
            return 0;
        }

        @Override
        public int onRegisterError(int error) {
            return 0;
        }
    }


    /**
     * Adapter for connection, authentication, playback and traffic events of one device session.
     */
    public static abstract class DongDeviceCallbackImp implements DongCallback.DongDeviceCallback {
        @Override
        public int onPlayError(int error, String sn) {
            return 0;
        }

        @Override
        public int onConnect(int result) {
            return 0;
        }

        @Override
        public int onAuthenticate(int result) {
            return 0;
        }

        @Override
        public int onVideoSuccess() {
            return 0;
        }

        @Override
        public int onViewError(int error) {
            return 0;
        }

        @Override
        public int onTrafficStatistics(float value, float value2) {
            return 0;
        }
    }

    /**
     * Settings adapter covering register info, port and network settings, audio quality, the Wi-Fi
     * list, AP mode and door opening. Each getter-style event delivers a value object or string,
     * and each setter-style event delivers an int result. All of them are ignored unless
     * overridden.
     */
    public static abstract class DongDeviceSettingCallbackImp implements DongCallback.DongDeviceSettingCallback {
        @Override
        public int onSetupError(int error) {
            return 0;
        }

        @Override
        public int onGetRegisterInfo(String info) {
            return 0;
        }

        @Override
        public int onSetRegisterInfo(int result) {
            return 0;
        }

        @Override
        public int onGetDevPort(InfoDevicePort infoDevicePort) {
            return 0;
        }

        @Override
        public int onSetDevPort(int result) {
            return 0;
        }

        @Override
        public int onGetDevNet(InfoDeviceNet infoDeviceNet) {
            return 0;
        }

        @Override
        public int onSetDevNet(int result) {
            return 0;
        }

        @Override
        public int onGetAudioQuality(short volume, short quality) {
            return 0;
        }

        @Override
        public int onGetQuality(int quality) {
            return 0;
        }

        @Override
        public int onWifiList(ArrayList<InfoWifi> arrayList) {
            return 0;
        }

        @Override
        public int onSetPlatformWifi(int result) {
            return 0;
        }

        @Override
        public int onForgetPlatformWifi(int resut) {
            return 0;
        }

        @Override
        public int onSetAP(int result) {
            return 0;
        }

        @Override
        public int onGetBCHS(int result) {
            return 0;
        }

        @Override
        public int onOpenDoor(int nRef) {
            return 0;
        }
    }
}
