/*
 * User, view and setup handles all come from one counter in IntercomPlatform, so they never
 * repeat, and destroying any of them answers -1 and frees nothing.
 */
package com.melsatra.jnisdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the intercom's native client library libMobClientSDK.so, which is not available:
 * one method for each native member the jnisdk classes call while the library is not loaded.
 * No intercom server or device stands behind it: init answers failure, create calls give no
 * handle (0), requests answer -1 and lists are empty; the V2 init, users, sign-in, views and
 * setups, the call's channels, its stop and the door output go to IntercomPlatform. Once a
 * setup's door output has opened the station it raises that setup's onOpenDo (0) on the caller's
 * thread; a refused door output raises nothing.
 */
final class MobClientSDKLib {

    private MobClientSDKLib() {
    }

    static boolean nativeMobClientSDKInit(String account, int type) { return false; }
    static boolean nativeMobClientSDKReInit() { return false; }
    static int nativeMobClientSDKInitV2(String appid, String account) { return IntercomPlatform.init(appid) ? 0 : -1; }
    static int nativeMobClientSDKInitMM(String appid, String account) { return -1; }
    static void nativeMobClientSDKFinish() { }
    static void nativeMobClientSDKSetPlatform(int os) { }
    static void nativeMobClientSDKSetAuxiliaryParam(String param) { }
    static int nativeGetDeviceTypeBySN(String sn) { return -1; }
    static int nativeGetDeviceIDBySN(String sn) { return -1; }
    static List<String> nativeGetAllErrors() { return new ArrayList<>(); }
    static List<String> nativeGetAllTypedErrors(int level) { return new ArrayList<>(); }
    static String nativeGetLastErrors() { return ""; }
    static String nativeGetLastTypedErrors(int level) { return ""; }
    static long nativeCreateUser(IMobUser owner) { return IntercomPlatform.createUser(owner); }
    static int nativeDestroyUser(long handle) { return -1; }
    /**
     * Only the handle, account and password are used; the login type, server address and port,
     * ids, languages and token are ignored.
     */
    static int nativeLogin(long handle, String userName, int loginType, String pwd, String serverIP, int serverPort,int userId, int mobileType, int langType, String token) { return IntercomPlatform.login(handle, userName, pwd); }
    static int nativeSetPushInfo(long handle, int nType, int userId, int mobileType, int langType, String token) { return -1; }
    static int nativeGetList(long handle) { return -1; }
    static long nativeGetListCache(long handle) { return 0; }
    static int nativeAddDevice(long handle, String deviceSerialNO, String devicePwd, String deviceName) { return -1; }
    static int nativeSetDeviceName(long handle, int deviceId, String deviceName) { return -1; }
    static int nativeGetDeviceUserInfo(long handle, int deviceId) { return -1; }
    static int nativeAddDeviceUser(long handle, String userName, int deviceID) { return -1; }
    static int nativeDelDevice(long handle, int deviceId, int userId) { return -1; }
    static int nativeSdkTunnel(long handle, int nBufferLen, byte[] cmdData) { return -1; }
    static int nativeGetDownloadUrls(long handle, int platform) { return -1; }
    static int nativeGetDownloadUrlsWithParams(long handle,int platform, int channel, int version) { return -1; }
    static int nativeLanExploreLogin(long handle, int deviceId, String userName, String password) { return -1; }
    static int nativeLanExploreLogin2(long handle, int deviceId, String userName, String password, String szSerialNO, int channelcount) { return -1; }
    static int nativeLanExploreStart(long handle) { return -1; }
    static int nativeLanExploreStop(long handle) { return -1; }
    static int nativeLanExploreFlush(long handle) { return -1; }
    static int nativeAddDeviceUser2(long handle, String szUserName, int nDeviceID, String szUserPassWord) { return -1; }
    static int nativeIndoorBindDevice(long handle, int platform, String szSerialNO) { return -1; }
    static int nativeDirectLogin(long handle, String szDeviceSerialNO, int nChangePortCount) { return -1; }
    static int nativeNotifyDeviceAlarmStatus(long handle, int userId, int nFlag) { return -1; }
    static long nativeCreateView(long userHandle) { return IntercomPlatform.handle(userHandle); }
    static int nativeDestroyView(long handel) { return -1; }
    static int nativeViewCamera(long handel, int deviceId, int cameraId) { return -1; }
    static int nativeViewCamera2(long handel, int deviceId, String userpwd, int cameraId) { return -1; }
    /**
     * Audio sent during a call is dropped, and the call answers -1.
     */
    static int nativeSendAudioData(long handel, byte[] mediaData, int size) { return -1; }
    static int nativeSendAudioData(long handle, byte[] mediaData, int size, int encType) { return -1; }
    static long nativeCreateSetup(long handle) { return IntercomPlatform.handle(handle); }
    static int nativeDestroySetup(long handle) { return -1; }
    /**
     * The stream type is ignored, and any channel on a nonzero handle answers 0.
     */
    static int nativeRealtimePlayWithChannelId(long handle, int channelIndex, int streamType) { return IntercomPlatform.channel(handle, channelIndex); }
    static int nativeGetQuality(long handle, int channelNo) { return -1; }
    static int nativeSetQuality(long handle, int channelNo, int quality) { return -1; }
    static int nativeGetBCHS(long handle) { return -1; }
    static int nativeSetBCHS(long handle, int brightness, int tone, int hue, int saturation) { return -1; }
    static int nativeGetAudioQuality(long handle) { return -1; }
    static int nativeSetAudioQuality(long handle, short volume, short gain) { return -1; }
    static int nativeSystemCommand(long handle, short cmd, int checkState) { return -1; }
    static int nativeSetPassword(long handle, String oldPass, String newPass) { return -1; }
    static int nativeSetDeviceName(long handle, String name) { return -1; }
    /**
     * The door-output index is ignored, so any index opens the calling station's door, and
     * onOpenDo has run before this method returns.
     */
    static int nativeDOControl(IMobSetup setup, long handle, int index) {
        int result = IntercomPlatform.doorOutput(handle);
        if (result == 0) {
            setup.onOpenDo(setup, result);
        }
        return result;
    }
    static int nativeGetDayInfo(long handle) { return -1; }
    static int nativeGetHourInfo(long handle, int day) { return -1; }
    static int nativeGetMinuteInfo(long handle, int day, int hour) { return -1; }
    static int nativePlaybackPlay(long handle, int channelNo) { return -1; }
    static int nativePause(long handle) { return -1; }
    static int nativeSeek(long handle, int secondTime) { return -1; }
    static int nativeResume(long handle) { return -1; }
    static int nativePlayMotion(long handle, int speedTime) { return -1; }
    static int nativePlaySpeed(long handle, byte speed) { return -1; }
    /**
     * The wait time is ignored, and any nonzero handle ends a started call at once.
     */
    static int nativeStop(long handle, int waitTime) { return IntercomPlatform.stop(handle); }
    static int nativeGetWifiList(long handle) { return -1; }
    static int nativeSetPlatformWifi(long handle, String ssid, String passwd, String type, String key) { return -1; }
    static int nativeForgetPlatformWifi(long handle, String ssid, String type, String key) { return -1; }
    static int nativeSetDeviceAP(long handle, String ssid, String key) { return -1; }
    static int nativeGetDeviceInfo(long handle) { return -1; }
    static int nativeGetRegisterInfo(long handle) { return -1; }
    static int nativeSetRegisterInfo(long handle, String registerInfo) { return -1; }
    static int nativeGetDevNetwork(long handle) { return -1; }
    static int nativeSetDevNetwork(long handle,InfoDeviceNet infoDeviceNet) { return -1; }
    static int nativeGetDevPort(long handle) { return -1; }
    static int nativeSetDevPort(long handle,InfoDevicePort infoDevicePort) { return -1; }
    static long nativeCreateRegister() { return 0; }
    static int nativeDestroyRegister(long handle) { return -1; }
    static int nativeQueryUser(long handle, String userName) { return -1; }
    static int nativeSmsAuth(long handle, String authCode, String authCodeType) { return -1; }
    static int nativeSetSecret(long handle, String password, String phoneNum, String authCode) { return -1; }
    static ArrayList<InfoDevice> nativeGetDeviceList(long handle, int listType, int pageIndex, boolean bTail) { return new ArrayList<>(); }
    static ArrayList<InfoGroup> nativeGetGroupList(long handle, int listType, int pageIndex, boolean bTail) { return new ArrayList<>(); }
    static ArrayList<InfoGroupEx> nativeGetGroupListEx(long handle, int listType, int pageIndex, boolean bTail) { return new ArrayList<>(); }
    static void nativeInitUIInterface() { }
}
