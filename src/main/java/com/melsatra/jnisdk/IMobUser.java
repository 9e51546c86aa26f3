/*
 * Wraps one native user session behind a long handle and exposes its operations as Java methods.
 * Every operation picks between two native entry points: when MobClientSDK.sLoaded is true it
 * calls this class's own native methods, otherwise the matching static method on MobClientSDKLib,
 * passing mHandle first. The native layer reports results through the MobClientSink.IMobUserSink
 * methods implemented here, and each one forwards to whatever sink is currently set. Construction
 * creates the handle, destroy or finalization releases it, and getListCache binds the shared list
 * cache to a handle that the native layer reports.
 */
package com.melsatra.jnisdk;

import com.melsatra.dongsdk.PushInfo;
import com.melsatra.util.LogUtils;

import java.util.ArrayList;

public class IMobUser implements MobClientSink.IMobUserSink {
    /**
     * Zero means no native user exists, either before creation has run or after destroy. The field
     * is package-visible so that IMobView can pass it to its own native constructor.
     */
    long mHandle = 0;
    /**
     * Receiver for the native callbacks. It is read on every callback, so setSink can swap or
     * clear it at any time, and while it is null every callback returns -1.
     */
    private MobClientSink.IMobUserSink mNativeSink;
    /**
     * A single cache object kept for the life of this user. getListCache only rebinds its handle
     * and never replaces the object.
     */
    private IMobListCache mListCache = new IMobListCache();

    public IMobUser(MobClientSink.IMobUserSink sink) {
        mNativeSink = sink;
        // Initialize the native user.
        mHandle = MobClientSDK.sLoaded ? nativeCreateUser() : MobClientSDKLib.nativeCreateUser(this);
        String logPrefix = "IMobUser.clazz--->>>";
        LogUtils.i(logPrefix+"construct mHandle:" + mHandle);
    }

    public void setSink(MobClientSink.IMobUserSink sink) {
        mNativeSink = sink;
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        destroy();
    }

    public void destroy() {
        // The zero check and the reset that follows make repeated calls harmless. An explicit
        // destroy followed later by finalization releases the native user only once.
        if (0 != mHandle) {
            if (MobClientSDK.sLoaded) nativeDestroyUser(mHandle); else MobClientSDKLib.nativeDestroyUser(mHandle);
            mHandle = 0;
        }
    }

    /**
     * Get list
     */
    public int getDeviceListFromPlatform() {
        // Like every operation in this class, it returns the native call's int result unchanged.
        return MobClientSDK.sLoaded ? nativeGetList(mHandle) : MobClientSDKLib.nativeGetList(mHandle);
    }

    public IMobListCache getListCache() {
        // A handle is fetched on every call and written into the same mListCache. Because of that,
        // every reference returned earlier also sees the new handle.
        long handle = MobClientSDK.sLoaded ? nativeGetListCache(mHandle) : MobClientSDKLib.nativeGetListCache(mHandle);
        mListCache.SetHandle(handle);
        return mListCache;
    }

    //
    //User Login
    //
    public int login(String userName, int loginType, String pwd, String serverIP, int serverPort, InfoPush push) {
        // push must not be null, because its fields are read directly. The language type is not
        // taken from push; it comes from the static PushInfo.getLanguageType(). The same ten
        // arguments go to whichever native entry point is chosen.
        return MobClientSDK.sLoaded ? nativeLogin(mHandle, userName, loginType, pwd, serverIP, serverPort,
            push.dwUserID, push.pushOS, PushInfo.getLanguageType(), push.token) : MobClientSDKLib.nativeLogin(mHandle, userName, loginType, pwd, serverIP, serverPort,
            push.dwUserID, push.pushOS, PushInfo.getLanguageType(), push.token);
    }

    //
    //Set push information
    //
    public int setPushInfo(int enable, InfoPush pushInfo) {
        String logPrefix = "IMobUser.clazz--->>>";
        // Logged at error level. pushInfo is printed through string concatenation before it is
        // dereferenced, so a null value is logged as "null" and then fails on the field reads in
        // the next line.
        LogUtils.e(logPrefix+"setPushInfo nType:" + enable + ",push:" + pushInfo );
        // enable is passed as the native nType argument. User ID, OS and token come from pushInfo,
        // and the language comes from PushInfo.getLanguageType(), as in login.
        return MobClientSDK.sLoaded ? nativeSetPushInfo(mHandle, enable, pushInfo.dwUserID, pushInfo.pushOS, PushInfo.getLanguageType(), pushInfo.token) : MobClientSDKLib.nativeSetPushInfo(mHandle, enable, pushInfo.dwUserID, pushInfo.pushOS, PushInfo.getLanguageType(), pushInfo.token);
    }

    //
    //Add a device
    //
    public int addDevice(String deviceSerialNO, String devicePwd, String deviceName) {
        return MobClientSDK.sLoaded ? nativeAddDevice(mHandle, deviceSerialNO, devicePwd, deviceName) : MobClientSDKLib.nativeAddDevice(mHandle, deviceSerialNO, devicePwd, deviceName);
    }

    //
    //Modify device name.
    //
    public int setDeviceName(int deviceId, String deviceName) {
        return MobClientSDK.sLoaded ? nativeSetDeviceName(mHandle, deviceId, deviceName) : MobClientSDKLib.nativeSetDeviceName(mHandle, deviceId, deviceName);
    }

    //
    //Get device user information.
    //
    public int getDeviceUserInfo(int deviceId) {
        return MobClientSDK.sLoaded ? nativeGetDeviceUserInfo(mHandle, deviceId) : MobClientSDKLib.nativeGetDeviceUserInfo(mHandle, deviceId);
    }

    //
    //Add a device user.
    //
    public int addDeviceUser(String userName, int deviceId) {
        return MobClientSDK.sLoaded ? nativeAddDeviceUser(mHandle, userName, deviceId) : MobClientSDKLib.nativeAddDeviceUser(mHandle, userName, deviceId);
    }

    //
    //Delete device
    //
    public int delDevice(int deviceId, int userId) {
        return MobClientSDK.sLoaded ? nativeDelDevice(mHandle, deviceId, userId) : MobClientSDKLib.nativeDelDevice(mHandle, deviceId, userId);
    }

    //
    //Command/data transparent transmission interface
    //
    public int sdkTunnel(int nBufferLen, byte[] cmdData) {
        // nBufferLen is passed alongside cmdData rather than derived from cmdData.length, so the
        // two values can differ.
        return MobClientSDK.sLoaded ? nativeSdkTunnel(mHandle, nBufferLen, cmdData) : MobClientSDKLib.nativeSdkTunnel(mHandle, nBufferLen, cmdData);
    }

    //
    //Get download URLs.
    //
    public int getDownloadUrls(int platform) {
        return MobClientSDK.sLoaded ? nativeGetDownloadUrls(mHandle, platform) : MobClientSDKLib.nativeGetDownloadUrls(mHandle, platform);
    }

    /**
     * Get download URLs with parameters
     *
     * @param platform Platform type
     * @param channel Channel number
     * @param version Version number
     **/
    public int getDownloadUrlsWithParams(int platform, int channel, int version) {
        return MobClientSDK.sLoaded ? nativeGetDownloadUrlsWithParams(mHandle,platform, channel, version) : MobClientSDKLib.nativeGetDownloadUrlsWithParams(mHandle,platform, channel, version);
    }

    //
    //LAN explore login.
    //
    public int lanExploreLogin(int deviceId, String userName, String password) {
        // This overload maps to nativeLanExploreLogin. The five-argument overload below maps to
        // nativeLanExploreLogin2, which also takes the serial number and channel count.
        return MobClientSDK.sLoaded ? nativeLanExploreLogin(mHandle, deviceId, userName, password) : MobClientSDKLib.nativeLanExploreLogin(mHandle, deviceId, userName, password);
    }

    //
    //LAN explore login with serial number and channel count.
    //
    public int lanExploreLogin(int deviceId, String userName, String password, String szSerialNO, int channelcount) {
        return MobClientSDK.sLoaded ? nativeLanExploreLogin2(mHandle, deviceId, userName, password, szSerialNO, channelcount) : MobClientSDKLib.nativeLanExploreLogin2(mHandle, deviceId, userName, password, szSerialNO, channelcount);
    }

    //
    //Start LAN explore.
    //
    public int lanExploreStart() {
        return MobClientSDK.sLoaded ? nativeLanExploreStart(mHandle) : MobClientSDKLib.nativeLanExploreStart(mHandle);
    }

    //
    //Stop LAN explore.
    //
    public int lanExploreStop() {
        return MobClientSDK.sLoaded ? nativeLanExploreStop(mHandle) : MobClientSDKLib.nativeLanExploreStop(mHandle);
    }

    //
    //Flush LAN explore.
    //
    public int lanExploreFlush() {
        return MobClientSDK.sLoaded ? nativeLanExploreFlush(mHandle) : MobClientSDKLib.nativeLanExploreFlush(mHandle);
    }

    //
    //Add a device user with password.
    //
    public int addDeviceUser2(String szUserName, int nDeviceID, String szUserPassWord) {
        // Maps to nativeAddDeviceUser2, the variant that also carries a password, with the user
        // name placed before the device ID.
        return MobClientSDK.sLoaded ? nativeAddDeviceUser2(mHandle, szUserName, nDeviceID, szUserPassWord) : MobClientSDKLib.nativeAddDeviceUser2(mHandle, szUserName, nDeviceID, szUserPassWord);
    }

    //
    //Bind a device found by local search
    //
    public int indoorBindDevice(int platform, String szSerialNO) {
        return MobClientSDK.sLoaded ? nativeIndoorBindDevice(mHandle, platform, szSerialNO) : MobClientSDKLib.nativeIndoorBindDevice(mHandle, platform, szSerialNO);
    }

    //
    //public network direct connection login
    //
    public int directLogin(String szDeviceSerialNO, int nChangePortCount) {
        return MobClientSDK.sLoaded ? nativeDirectLogin(mHandle, szDeviceSerialNO, nChangePortCount) : MobClientSDKLib.nativeDirectLogin(mHandle, szDeviceSerialNO, nChangePortCount);
    }

    /**
     * Set up remote alarm switch
     * **/
    public int notifyAlarmDevStatus(int userId, int nFlag){
        return MobClientSDK.sLoaded ? nativeNotifyDeviceAlarmStatus(mHandle, userId, nFlag) : MobClientSDKLib.nativeNotifyDeviceAlarmStatus(mHandle, userId, nFlag);
    }

    //
    //Callbacks from the native layer, forwarded to the sink.
    //

    /**
     * Login connection callback
     */
    @Override
    public int onConnect(IMobUser client) {
        // Every forwarding callback below follows this pattern: it returns -1 when no sink is set,
        // and otherwise returns the sink's own result unchanged.
        if (null == mNativeSink) return -1;
        return mNativeSink.onConnect(client);
    }

    /**
     * Login authentication callback
     */
    @Override
    public int onAuthenticate(IMobUser client, InfoUser infoUser) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onAuthenticate(client, infoUser);
    }

    /**
     * New list information callback
     */
    @Override
    public int onNewListInfo(IMobUser client) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onNewListInfo(client);
    }

    @Override
    public int onAlarm(IMobUser client, ArrayList<InfoDevice> lstAlarm) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onAlarm(client, lstAlarm);
    }
    @Override
    public int onStopAlarm(IMobUser client, ArrayList<InfoDevice> lstAlarm) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onStopAlarm(client, lstAlarm);
    }

    @Override
    public int onDeviceList(IMobUser client, ArrayList<InfoDevice> lstInfoDevice) {
        String logPrefix = "IMobUser.clazz--->>>";
        // The sink and the list are logged before the null check. A list that arrives while no
        // sink is set is therefore still recorded in the log.
        LogUtils.i(logPrefix+"onDeviceList mNativeSink:" + mNativeSink + ",list:" + lstInfoDevice );
        if(null == mNativeSink){
            return -1;
        }
        return mNativeSink.onDeviceList(client, lstInfoDevice);
    }

    @Override
    public int onGroupList(IMobUser client, ArrayList<InfoGroup> lstInfoGroup) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onGroupList(client, lstInfoGroup);
    }

    @Override
    public int onGroupListEx(IMobUser client, ArrayList<InfoGroupEx> lstInfoGroupEx) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onGroupListEx(client, lstInfoGroupEx);
    }

    @Override
    public int onDeviceStatusList(IMobUser client, ArrayList<InfoDeviceStatus> lstInfoDeviceStatus) {
        String logPrefix = "IMobUser.clazz--->>>";
        // As in onDeviceList, the log line comes before the null check, so status lists are logged
        // even without a sink.
        LogUtils.i(logPrefix+"onDeviceStatusList mNativeSink:" + mNativeSink + ",list:" + lstInfoDeviceStatus );
        if (null == mNativeSink){
            return -1;
        }
        return mNativeSink.onDeviceStatusList(client, lstInfoDeviceStatus);
    }

    @Override
    public int onAddDevice(IMobUser client, int deviceId, String deviceSerialNO) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onAddDevice(client, deviceId, deviceSerialNO);
    }

    @Override
    public int onSdkTunnel(IMobUser client, int nBufferLen, byte[] cmdData) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onSdkTunnel(client, nBufferLen, cmdData);
    }

    @Override
    public int onDelDevice(IMobUser client, int deviceId) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onDelDevice(client, deviceId);
    }

    @Override
    public int onSetDeviceName(IMobUser client, int deviceId) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onSetDeviceName(client, deviceId);
    }

    @Override
    public int onGetDeviceUserInfo(IMobUser client, ArrayList<InfoUser> lstInfoUser) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onGetDeviceUserInfo(client, lstInfoUser);
    }

    @Override
    public int onAddDeviceUser(IMobUser client, int deviceId, int nResult) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onAddDeviceUser(client, deviceId, nResult);
    }
    
    @Override
    public int onAddDeviceUser2(IMobUser client, int nResult) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onAddDeviceUser2(client, nResult);
    }

    @Override
    public int onSetPushInfo(IMobUser client) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onSetPushInfo(client);
    }

    @Override
    public int onLoginOtherPlace(IMobUser client, int nStatus, String szNotify) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onLoginOtherPlace(client, nStatus, szNotify);
    }

    /**
     * Download URLs callback
     **/
    @Override
    public int onGetDownloadUrls(IMobUser client, int platform, ArrayList<InfoDownloadUrl> lstDownloadUrls) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onGetDownloadUrls(client, platform, lstDownloadUrls);
    }

    @Override
    public int onUserError(IMobUser client, int error) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onUserError(client, error);
    }

    @Override
    public int onTunnelUnlock(IMobUser client, int status) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onTunnelUnlock(client, status);
    }

    //
    //Bind device callback
    //
    @Override
    public int onIndoorBindDevice(IMobUser client, int deviceID) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onIndoorBindDevice(client, deviceID);
    }

    /**
     * Alarm dealing callback
     **/
    @Override
    public int onAlarmDealing(IMobUser client, long deviceId ,int status) {
        // deviceId is a long here, unlike the int device IDs of the other callbacks, and it is
        // passed on without conversion.
        if (null == mNativeSink) return -1;
        return mNativeSink.onAlarmDealing(client, deviceId, status);
    }

/**
 * Native counterparts of the methods above. All except nativeCreateUser take the user handle
 * first, mirroring the static MobClientSDKLib methods used when MobClientSDK.sLoaded is false.
 */
private native long nativeCreateUser();
	private native int nativeDestroyUser(long handle);
	/**
	 * login fills userId, mobileType and langType with push.dwUserID, push.pushOS and
	 * PushInfo.getLanguageType().
	 */
	private native int nativeLogin(long handle, String userName,
                                   int loginType, String pwd, String serverIP, int serverPort,int userId, int mobileType, int langType, String token);
    private native int nativeSetPushInfo(long handle, int nType, int userId, int mobileType, int langType, String token);
    private native int nativeGetList(long handle);
    /**
     * Returns a second native handle, which getListCache stores in mListCache instead of returning
     * it directly.
     */
    private native long nativeGetListCache(long handle);
    private native int nativeAddDevice(long handle, String deviceSerialNO, String devicePwd, String deviceName);
    private native int nativeSetDeviceName(long handle, int deviceId, String deviceName);
    private native int nativeGetDeviceUserInfo(long handle, int deviceId);
    private native int nativeAddDeviceUser(long handle, String userName, int deviceID);
    private native int nativeDelDevice(long handle, int deviceId, int userId);
    private native int nativeSdkTunnel(long handle, int nBufferLen, byte[] cmdData);
    private native int nativeGetDownloadUrls(long handle, int platform);
    private native int nativeGetDownloadUrlsWithParams(long handle,int platform, int channel, int version);
    private native int nativeLanExploreLogin(long handle, int deviceId, String userName, String password);
    private native int nativeLanExploreLogin2(long handle, int deviceId, String userName, String password, String szSerialNO, int channelcount);
    private native int nativeLanExploreStart(long handle);
    private native int nativeLanExploreStop(long handle);
    private native int nativeLanExploreFlush(long handle);
    private native int nativeAddDeviceUser2(long handle, String szUserName, int nDeviceID, String szUserPassWord);
    private native int nativeIndoorBindDevice(long handle, int platform, String szSerialNO);
    private native int nativeDirectLogin(long handle, String szDeviceSerialNO, int nChangePortCount);
    private native int nativeNotifyDeviceAlarmStatus(long handle, int userId, int nFlag);
}
