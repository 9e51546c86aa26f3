/*
 * Wraps a DongAccountBase built with the account callback and forwards each account operation to
 * it. The operations cover logins, device list and group cache queries, device add, rename and
 * delete, user authorization, push registration, LAN scanning and tunnel commands. Unlock and
 * report commands are built as byte arrays by Packet and sent through sdkTunnel. Most methods
 * return the base object's int code. destroy releases the base object and also runs from finalize.
 */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoGroup;
import com.melsatra.jnisdk.InfoGroupEx;
import com.melsatra.jnisdk.InfoPush;
import com.melsatra.jnisdk.Packet;
import com.melsatra.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

class DongAccount {
    DongAccountBase mUser = null;

    /**
     * mUser is assigned only here within this class, so every forwarding method relies on the
     * constructor having run.
     */
    DongAccount(DongCallback.DongAccountCallback sink) {
        LogUtils.i("DongAccount.class->sink:" + sink);
        mUser = new DongAccountBase(sink);
    }

    public void setSink(DongCallback.DongAccountCallback sink) {
        mUser.setSink(sink);
    }

    @Override
    protected void finalize() {
        // If super.finalize throws, the error is only printed, so destroy still runs when the
        // object is collected.
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.destroy();
    }

    public void destroy() {
        mUser.destroy();
    }

    int getDeviceListFromPlatform() {
        return mUser.getDeviceListFromPlatform();
    }

    ArrayList<DeviceInfo> getDeviceListFromCache() {
        return mUser.getDeviceListFromCache();
    }

    ArrayList<InfoGroup> getInfoGroupFromCache() {
        return mUser.getInfoGroupFromCache();
    }

    ArrayList<InfoGroup> getInfoGroupFromCache(int type, int index, boolean deviceFlag) {
        return mUser.getInfoGroupFromCache(type, index, deviceFlag);
    }

    ArrayList<InfoGroupEx> getInfoGroupExFromCache(int type, int index, boolean deviceFlag) {
        return mUser.getInfoGroupExFromCache(type, index, deviceFlag);
    }

    /**
     * 在线登录
     */
    public int login(String user, String pwd, String strCid) {
        // Online login passes an empty host and port 0. The value 2 is passed unchanged by all
        // three login variants.
        return mUser.login("", 0, user, pwd, 2, strCid);
    }

    /**
     * 直连登录
     */
    public int loginByIpAndName(String ip, int port, String user, String pwd) {
        // Direct login supplies the caller's host and port but a fixed client id string in place
        // of a caller-supplied one.
        return mUser.login(ip, port, user, pwd, 2, "cid");
    }

    public int directLogin(String ip, int port) {
        return mUser.directLogin(ip, port);
    }

    /**
     * 表机登录
     */
    public int indoorLogin(String user, String pwd, String strCid, int nPort) {
        // Same as login except that the caller's port replaces 0.
        return mUser.login("", nPort, user, pwd, 2, strCid);
    }

    /**
     * 通过工具箱发送开锁报文
     */
    void unlock(int nRef) {
        // A new Packet builds the unlock payload on each call. The tunnel's result code is not
        // returned to the caller.
        Packet pkt = new Packet();

        byte[] content = pkt.packetUnlock();

        sdkTunnel(nRef, content);
    }

    /**
     * 通过工具箱发送转发上报通知状态码
     */
    void reportNotifyStatus(int nRef, short year, int status) {
        Packet pkt = new Packet();

        byte[] content = pkt.packetReportNotifyStatus(year, status);

        sdkTunnel(nRef, content);
    }

    /**
     * 通知状态
     */
    public int notifyDevAlarmStatus(int ref, int status) {
        return mUser.notifyAlarmDevStatus(ref, status);
    }

    /**
     * 通过工具箱发送随机开锁报文
     */
    void unlockRandom(int nRef, short forwardHomeID) {
        Packet pkt = new Packet();

        // This overload of packetUnlock takes the forward home id, unlike the one in unlock.
        byte[] content = pkt.packetUnlock(forwardHomeID);

        sdkTunnel(nRef, content);
    }

    /**
     * 工具箱
     */
    int sdkTunnel(int deviceID, byte[] content) {
        return mUser.sdkTunnel(deviceID, content);
    }

    /**
     * 获下载链接
     *
     * @param devIds 设备ID
     */
    int getDownloadUrls(int devIds) {
        return mUser.getDownloadUrls(devIds);
    }


    int getDownloadUrlsWithParams(int devId, int pageindex, int msgId) {
        return mUser.getDownloadUrlsWithParams(devId, pageindex, msgId);
    }


    void setPushInfo(int ref, List<InfoPush> infoPush) {
        // Makes one setPushInfo call per entry, in list order. An empty list sends nothing, and
        // the per-entry results are not collected.
        for (InfoPush info : infoPush) {
            mUser.setPushInfo(ref, info);
        }
    }

    void setPushInfo(int ref, int pushType, String token) {
        // Wraps a single token of the given push type in an InfoPush, with zero for its other two
        // numeric arguments.
        InfoPush info = new InfoPush(0, pushType, 0, token);
        mUser.setPushInfo(ref, info);
    }

    int addDevice(String deviceSerialNO, String deviceName) {
        // The third argument is always an empty string here.
        return mUser.addDevice(deviceSerialNO, deviceName, "");
    }

    int setDeviceName(int devId, String deviceName) {
        return mUser.setDeviceName(devId, deviceName);
    }

    int getDeviceAuthorizeAccounts(int deviceId) {
        // Forwards to getDeviceUserInfo. Only the immediate int result comes back from this call.
        return mUser.getDeviceUserInfo(deviceId);
    }

    int authorize(String account, int devId) {
        return mUser.addDeviceUser(account, devId);
    }

    int authorizeMyself(String account, int devId, String deviceStatusMsg) {
        // Like authorize, but forwards to addDeviceUser2 with an extra status message.
        return mUser.addDeviceUser2(account, devId, deviceStatusMsg);
    }

    int deleteDevice(int devId, int reserved) {
        return mUser.delDevice(devId, reserved);
    }

    int lanExploreLogin(int type, String newDeviceSerialNO, String strPwd) {
        return mUser.lanExploreLogin(type, newDeviceSerialNO, strPwd);
    }

    int lanExploreLogin(int type, String newDeviceSerialNO, String userName, String strPwd, int nPort) {
        return mUser.lanExploreLogin(type, newDeviceSerialNO, userName, strPwd, nPort);
    }

    int lanStartScan() {
        // The scan start, stop and flush methods map one-to-one onto the base object's lanExplore
        // calls.
        return mUser.lanExploreStart();
    }

    int lanStopScan() {
        return mUser.lanExploreStop();
    }

    int lanFlush() {
        return mUser.lanExploreFlush();
    }

    int indoorBindDevice(int devId, String devPwd) {
        return mUser.indoorBindDevice(devId, devPwd);
    }
}
