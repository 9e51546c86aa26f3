/*
 * Exposes device settings, recording queries, remote playback control, Wi-Fi and network
 * configuration through one DongDeviceSettingBase. That object is built on the IMobView of an
 * existing DongDevice. Every method forwards to it and returns its int result unchanged; a few fix
 * some of the arguments. The DongDevice must already hold its view when this is constructed.
 */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoDeviceNet;
import com.melsatra.jnisdk.InfoDevicePort;

/**
 * 视频设备设置类<br>
 */
class DongDeviceSetting {
    /**
     * Created once in the constructor; destroy releases it.
     */
    private DongDeviceSettingBase mSetup;

    DongDeviceSetting(DongDevice pPlay, DongCallback.DongDeviceSettingCallback cb) {
        // pPlay.mView must be non-null. Setting commands go through the same IMobView that is used
        // for viewing.
        mSetup = new DongDeviceSettingBase(pPlay.mView.mIMobView, cb);
    }

    public void setSink(DongCallback.DongDeviceSettingCallback cb) {
        // Replaces the callback that receives the results of setting requests.
        mSetup.setSink(cb);
    }

    public void destroy() {
        mSetup.destroy();
    }


    /*
        +++++++++++++++++++++设备相关+++++++++++++++++++++
     */
    int realTimePlayWithChannelId(int pChannelId, int pStream) {
        return mSetup.realTimePlayWithChannelId(pChannelId, pStream);
    }

    /**
     * 系统控制命令
     *
     * @param nType  命令类型
     * @param nValue 值
     * @return 变量值。
     */
    int systemCommand(short nType, int nValue) {
        return mSetup.systemCommand(nType, nValue);
    }

    /**
     * 设置用户密码
     *
     * @param pNewPw 新密码
     * @param pOldPw 原密码
     */
    int setPassword(String pNewPw, String pOldPw) {
        return mSetup.setPassword(pNewPw, pOldPw);
    }

    /**
     * 设置设备名称
     *
     * @param pName 设备名称
     * @return 变量值。
     */
    int setDeviceName(String pName) {
        return mSetup.setDeviceName(pName);
    }

    /**
     * 执行控制命令
     *
     * @param Cmd 命令代码
     * @return 变量值。
     */
    int doControl(int Cmd) {
        return mSetup.doControl(Cmd);
    }

    /**
     * 获取质量
     *
     * @return 视频质量
     */
    int getQuality() {
        // Always passes 0 as the first argument, so only that index is queried.
        return mSetup.getQuality(0);
    }

    /**
     * 设置质量
     *
     * @param value 视频质量
     * @return 变量值。
     */
    int setQuality(int value) {
        // Uses the same fixed first argument 0 as getQuality.
        return mSetup.setQuality(0, value);
    }

    /**
     * 获取亮度，对比度，色度，饱和度
     */
    int getBCHS() {
        return mSetup.getBCHS();
    }

    /**
     * 设置视频参数，其余三个参数固定为50
     *
     * @param nType 第一个参数值
     * @return 变量值。
     */
    int setBCHS(int nType) {
        // The other three values are fixed at 50; for example, setBCHS(70) forwards setBCHS(70,
        // 50, 50, 50).
        return mSetup.setBCHS(nType, 50, 50, 50);
    }

    int getAudioQuality() {
        return mSetup.getAudioQuality();
    }

    int setAudioQuality(short value, short type) {
        // The two shorts are passed through in the same order.
        return mSetup.setAudioQuality(value, type);
    }

    /*
        +++++++++++++++++++++录像相关+++++++++++++++++++++
     */
    int getDayInfo() {
        return mSetup.getDayInfo();
    }

    int getHourInfo(int value) {
        return mSetup.getHourInfo(value);
    }

    int getMinuteInfo(int day, int hour) {
        return mSetup.getMinuteInfo(day, hour);
    }

    /**
     * pType is passed through unchanged; the other playback methods below forward the same way.
     */
    int playbackPlay(int pType) {
        return mSetup.playbackPlay(pType);
    }

    /*
      +++++++++++++++++++++用户注册相关+++++++++++++++++++
   */
    int getRegisterInfo() {
        return mSetup.getRegisterInfo();
    }

    int setRegisterInfo(String pInfo) {
        return mSetup.setRegisterInfo(pInfo);
    }

    /*
      +++++++++++++++++++++远程回放相关+++++++++++++++++++
   */
    int pause() {
        return mSetup.pause();
    }

    int seek(int pTime) {
        return mSetup.seek(pTime);
    }

    int resume() {
        return mSetup.resume();
    }

    int stop(int value) {
        return mSetup.stop(value);
    }

    int playMotion(int pType) {
        return mSetup.playMotion(pType);
    }

    int playSpeed(byte speed){
        return mSetup.playSpeed(speed);
    }
      /*
      +++++++++++++++++++++Wifi配置相关+++++++++++++++++++
   */

    int getWifiList() {
        // These Wi-Fi wrappers forward to the base's capitalised methods of the same meaning.
        return mSetup.GetWifiList();
    }

    int setPlatformWifi(String wifiSSID, String wifipwd, String wifiEncrypt, String wifiDefaultKey) {
        return mSetup.SetPlatformWifi(wifiSSID, wifipwd, wifiEncrypt, wifiDefaultKey);
    }


    int forgetPlatformWifi(String devSSID, String bssid, String wifiEncrypt) {
        return mSetup.ForgetPlatformWifi(devSSID, bssid, wifiEncrypt);
    }

    int setDeviceAP(String gatewaySSID, String callString) {
        return mSetup.SetDeviceAP(gatewaySSID, callString);
    }
     /*
      +++++++++++++++++++++网络相关+++++++++++++++++++
      */

    int getDeviceInfo() {
        return mSetup.getDeviceInfo();
    }

    int getDevNet() {
        return mSetup.getDevNet();
    }

    /**
     * The net object is passed to the base as is, and the same holds for setDevPort.
     */
    int setDevNet(InfoDeviceNet net) {
        return mSetup.setDevNet(net);
    }

    int getDevPort() {
        return mSetup.getDevPort();
    }

    int setDevPort(InfoDevicePort port) {
        return mSetup.setDevPort(port);
    }

}
