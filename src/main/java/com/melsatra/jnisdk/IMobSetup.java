/*
 * Creates a native setup object from an existing view's native handle and sends requests to it:
 * quality, picture and audio settings, system commands, password and name, doControl, day, hour
 * and minute queries, playback, Wi-Fi and access point, and device, registration, network and port
 * settings. Each request passes mHandle to this instance's native method when MobClientSDK.sLoaded
 * is true, and otherwise to the matching static method on MobClientSDKLib. It returns that int
 * unchanged. Values come back through the on* methods, which this class implements as its own
 * setup sink and forwards to the sink given at construction or by setSink, returning -1 when that
 * sink is null. destroy, also reached from finalize, frees the native object at most once.
 */
package com.melsatra.jnisdk;

import com.melsatra.util.LogUtils;

import java.util.ArrayList;

/*
    Setting interface
    Responsible for device configuration change
*/
public class IMobSetup implements MobClientSink.IMobSetupSink{
    /**
     * Handle of the native setup object, created from the view's handle and reset to 0 by destroy;
     * request methods pass it without checking, so after destroy they hand 0 to native code.
     */
    private long mHandle;

    /**
     * Receiver for forwarded callbacks; it may be null, and then each on* method returns -1
     * instead of forwarding.
     */
    private MobClientSink.IMobSetupSink mNativeSink;
    
    /**
     * view must be non-null because its mHandle is read first for the log line, so a null view
     * throws NullPointerException before any native object is created, although mNativeSink has
     * already been set by then.
     */
    public IMobSetup(IMobView view, MobClientSink.IMobSetupSink sink) {
        mNativeSink = sink;
        LogUtils.i("IMobSetup.clazz--->>>construct IMobView.mHandle "+view.mHandle);
        // The long handle is copied at this moment, so a later change to view.mHandle does not
        // reach this setup.
        mHandle = MobClientSDK.sLoaded ? nativeCreateSetup(view.mHandle) : MobClientSDKLib.nativeCreateSetup(view.mHandle);
    }

    /**
     * Passing null turns off forwarding, and each on* method then returns -1.
     */
    public void setSink(MobClientSink.IMobSetupSink nativeSink){
        mNativeSink = nativeSink;
    }
    
    /**
     * A Throwable from super.finalize is printed rather than thrown, so destroy still runs for
     * objects never destroyed explicitly.
     */
    @Override
    protected void finalize() {
        try{
            super.finalize();
        }catch(Throwable e){
            e.printStackTrace();
        }
        this.destroy();
    }

    /**
     * The zero check makes a second call, or finalize after an explicit destroy, do nothing
     * instead of freeing the native object twice.
     */
    public void destroy() {
        if(0 != mHandle){
            if (MobClientSDK.sLoaded) nativeDestroySetup(mHandle); else MobClientSDKLib.nativeDestroySetup(mHandle);
            mHandle = 0;
        }
    }
    
    /**
     * channelIndex and streamType reach native code as given, and no range is checked here.
     */
    public int realTimePlayWithChannelId(int channelIndex, int streamType) {
        return MobClientSDK.sLoaded ? nativeRealtimePlayWithChannelId(mHandle, channelIndex, streamType) : MobClientSDKLib.nativeRealtimePlayWithChannelId(mHandle, channelIndex, streamType);
    }

    public int getQuality(int channelNo) {
        return MobClientSDK.sLoaded ? nativeGetQuality(mHandle, channelNo) : MobClientSDKLib.nativeGetQuality(mHandle, channelNo);
    }

    public int setQuality(int channelNo, int quality) {
        return MobClientSDK.sLoaded ? nativeSetQuality(mHandle, channelNo, quality) : MobClientSDKLib.nativeSetQuality(mHandle, channelNo, quality);
    }

    public int getBCHS() {
        return MobClientSDK.sLoaded ? nativeGetBCHS(mHandle) : MobClientSDKLib.nativeGetBCHS(mHandle);
    }

    /**
     * Arguments go in the order brightness, tone, hue, saturation; all four are plain ints, so the
     * compiler cannot catch a swapped order.
     */
    public int setBCHS(int brightness, int tone, int hue, int saturation) {
        return MobClientSDK.sLoaded ? nativeSetBCHS(mHandle, brightness, tone, hue, saturation) : MobClientSDKLib.nativeSetBCHS(mHandle, brightness, tone, hue, saturation);
    }

    public int getAudioQuality() {
        return MobClientSDK.sLoaded ? nativeGetAudioQuality(mHandle) : MobClientSDKLib.nativeGetAudioQuality(mHandle);
    }

    /**
     * volume and gain are shorts, so an int must be cast and wraps outside -32768..32767; for
     * example, 40000 becomes -25536.
     */
    public int setAudioQuality(short volume, short gain) {
        return MobClientSDK.sLoaded ? nativeSetAudioQuality(mHandle, volume, gain) : MobClientSDKLib.nativeSetAudioQuality(mHandle, volume, gain);
    }

    /**
     * cmd is a short, and checkState is passed through as an int with no check on the Java side.
     */
    public int systemCommand(short cmd, int checkState) {
        return MobClientSDK.sLoaded ? nativeSystemCommand(mHandle, cmd, checkState) : MobClientSDKLib.nativeSystemCommand(mHandle, cmd, checkState);
    }

    /**
     * Both strings go to native code as given, with no check here that they are non-null or
     * differ.
     */
    public int setPassword(String oldPass, String newPass) {
        return MobClientSDK.sLoaded ? nativeSetPassword(mHandle, oldPass, newPass) : MobClientSDKLib.nativeSetPassword(mHandle, oldPass, newPass);
    }

    public int setDeviceName(String name) {
        return MobClientSDK.sLoaded ? nativeSetDeviceName(mHandle, name) : MobClientSDKLib.nativeSetDeviceName(mHandle, name);
    }

    /**
     * Unlike every other fallback in this class, the MobClientSDKLib path also receives this
     * instance as its first argument.
     */
    public int doControl(int index) {
        return MobClientSDK.sLoaded ? nativeDOControl(mHandle, index) : MobClientSDKLib.nativeDOControl(this, mHandle, index);
    }

    public int getDayInfo() {
        return MobClientSDK.sLoaded ? nativeGetDayInfo(mHandle) : MobClientSDKLib.nativeGetDayInfo(mHandle);
    }

    /**
     * An Integer from the list given to onGetDayInfo unboxes to this int, which is passed to
     * native code as its day argument.
     */
    public int getHourInfo(int dayTimeEx) {
        return MobClientSDK.sLoaded ? nativeGetHourInfo(mHandle, dayTimeEx) : MobClientSDKLib.nativeGetHourInfo(mHandle, dayTimeEx);
    }

    /**
     * A Byte hour from onGetHourInfo widens to hourTime here, so byte values 0..127 carry over
     * unchanged.
     */
    public int getMinuteInfo(int dayTime, int hourTime) {
        return MobClientSDK.sLoaded ? nativeGetMinuteInfo(mHandle, dayTime, hourTime) : MobClientSDKLib.nativeGetMinuteInfo(mHandle, dayTime, hourTime);
    }

    public int playbackPlay(int channelNo) {
        return MobClientSDK.sLoaded ? nativePlaybackPlay(mHandle, channelNo) : MobClientSDKLib.nativePlaybackPlay(mHandle, channelNo);
    }

    public int pause() {
        return MobClientSDK.sLoaded ? nativePause(mHandle) : MobClientSDKLib.nativePause(mHandle);
    }

    /**
     * secondTime goes to native code as given, unvalidated.
     */
    public int seek(int secondTime) {
        return MobClientSDK.sLoaded ? nativeSeek(mHandle, secondTime) : MobClientSDKLib.nativeSeek(mHandle, secondTime);
    }

    public int resume() {
        return MobClientSDK.sLoaded ? nativeResume(mHandle) : MobClientSDKLib.nativeResume(mHandle);
    }

    public int playMotion(int speedTime) {
        return MobClientSDK.sLoaded ? nativePlayMotion(mHandle, speedTime) : MobClientSDKLib.nativePlayMotion(mHandle, speedTime);
    }

    /**
     * speed is a byte limited to -128..127, so larger ints wrap when cast; for example, 200
     * becomes -56.
     */
    public int playSpeed(byte speed) {
        return MobClientSDK.sLoaded ? nativePlaySpeed(mHandle, speed) : MobClientSDKLib.nativePlaySpeed(mHandle, speed);
    }

    public int stop(int waitTime) {
        return MobClientSDK.sLoaded ? nativeStop(mHandle, waitTime) : MobClientSDKLib.nativeStop(mHandle, waitTime);
    }

    public int getWifiList() {
        return MobClientSDK.sLoaded ? nativeGetWifiList(mHandle) : MobClientSDKLib.nativeGetWifiList(mHandle);
    }

    /**
     * forgetPlatformWifi takes the same ssid, type and key but no password.
     */
    public int setPlatformWifi(String ssid, String passwd, String type, String key) {
        return MobClientSDK.sLoaded ? nativeSetPlatformWifi(mHandle, ssid, passwd, type, key) : MobClientSDKLib.nativeSetPlatformWifi(mHandle, ssid, passwd, type, key);
    }

    public int forgetPlatformWifi(String ssid, String type, String key) {
        return MobClientSDK.sLoaded ? nativeForgetPlatformWifi(mHandle, ssid, type, key) : MobClientSDKLib.nativeForgetPlatformWifi(mHandle, ssid, type, key);
    }

    public int setDeviceAP(String ssid, String key) {
        return MobClientSDK.sLoaded ? nativeSetDeviceAP(mHandle, ssid, key) : MobClientSDKLib.nativeSetDeviceAP(mHandle, ssid, key);
    }

    public int getDeviceInfo() {
        return MobClientSDK.sLoaded ? nativeGetDeviceInfo(mHandle) : MobClientSDKLib.nativeGetDeviceInfo(mHandle);
    }

    public int getRegisterInfo() {
        return MobClientSDK.sLoaded ? nativeGetRegisterInfo(mHandle) : MobClientSDKLib.nativeGetRegisterInfo(mHandle);
    }

    public int setRegisterInfo(String registerInfo) {
        return MobClientSDK.sLoaded ? nativeSetRegisterInfo(mHandle, registerInfo) : MobClientSDKLib.nativeSetRegisterInfo(mHandle, registerInfo);
    }

    public int getDevNet() { return MobClientSDK.sLoaded ? nativeGetDevNetwork(mHandle) : MobClientSDKLib.nativeGetDevNetwork(mHandle); }

    /**
     * Sends the same InfoDeviceNet type that onGetDevNet receives, so an object received there can
     * be edited and passed back.
     */
    public int setDevNet(InfoDeviceNet infoDeviceNet ) {
        return MobClientSDK.sLoaded ? nativeSetDevNetwork(mHandle, infoDeviceNet) : MobClientSDKLib.nativeSetDevNetwork(mHandle, infoDeviceNet);
    }

    public int getDevPort() { return MobClientSDK.sLoaded ? nativeGetDevPort(mHandle) : MobClientSDKLib.nativeGetDevPort(mHandle); }

    /**
     * Same pattern as setDevNet, using InfoDevicePort and onGetDevPort.
     */
    public int setDevPort(InfoDevicePort infoDevicePort ) {
        return MobClientSDK.sLoaded ? nativeSetDevPort(mHandle, infoDevicePort) : MobClientSDKLib.nativeSetDevPort(mHandle, infoDevicePort);
    }

    /**
     * Like every on* method here, forwards its arguments unchanged and returns the sink's result,
     * or -1 when no sink is set.
     */
    public int onGetQuality(IMobSetup setup, int channelNo, int quality) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onGetQuality(setup, channelNo, quality);
    }
    
    public int onGetBCHS(IMobSetup setup, int brightness, int contrast, int tone, int saturation) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onGetBCHS(setup, brightness, contrast, tone, saturation);
    }
    
    public int onGetAudioQuality(IMobSetup setup, short volume, short gain) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onGetAudioQuality(setup, volume, gain);
    }

    /**
     * The days list is passed on as received, not copied, so changes the sink makes to it affect
     * the same list object.
     */
    public int onGetDayInfo(IMobSetup setup, ArrayList<Integer> days) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onGetDayInfo(setup, days);
    }

    /**
     * Hours arrive as Byte values; see getMinuteInfo for how they widen when sent back.
     */
    public int onGetHourInfo(IMobSetup setup, int day, ArrayList<Byte> hours) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onGetHourInfo(setup, day, hours);
    }

    public int onGetMinuteInfo(IMobSetup setup, int day, int hour, ArrayList<Byte> minutes) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onGetMinuteInfo(setup, day, hour, minutes);
    }

    public int onSetupError(IMobSetup setup, int error) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onSetupError(setup, error);
    }

    /**
     * The Wi-Fi list reference is handed on as is, without a copy.
     */
    public int onWifiList(IMobSetup setup, ArrayList<InfoWifi> wifis) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onWifiList(setup, wifis);
    }

    public int onSetPlatformWifi(IMobSetup setup, int error) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onSetPlatformWifi(setup, error);
    }

    public int onForgetPlatformWifi(IMobSetup setup, int error) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onForgetPlatformWifi(setup, error);
    }

    public int onSetAP(IMobSetup setup, int error) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onSetAP(setup, error);
    }

    /**
     * device is forwarded without a null check.
     */
    public int onDeviceInfo(IMobSetup setup, InfoDevice device) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onDeviceInfo(setup, device);
    }

    public int onGetRegisterInfo(IMobSetup setup, String registerInfo) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onGetRegisterInfo(setup, registerInfo);
    }

    public int onSetRegisterInfo(IMobSetup setup, int error) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onSetRegisterInfo(setup, error);
    }

    @Override
    public int onOpenDo(IMobSetup setup, int error) {
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onOpenDo(setup, error);
    }

    @Override
    public int onGetDevNet(IMobSetup setup, InfoDeviceNet infoDeviceNet){
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onGetDevNet(setup, infoDeviceNet);
    }

    @Override
    public int onSetDevNet(IMobSetup setup, int error){
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onSetDevNet(setup, error);
    }

    @Override
    public int onGetDevPort(IMobSetup setup, InfoDevicePort infoDevicePort){
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onGetDevPort(setup, infoDevicePort);
    }

    @Override
    public int onSetDevPort(IMobSetup setup, int error){
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onSetDevPort(setup, error);
    }


    // native interface
    private native long nativeCreateSetup(long handle);

    /**
     * Every declaration below takes this object's setup handle first; only nativeCreateSetup takes
     * the view's handle instead.
     */
    private native int nativeDestroySetup(long handle);
    private native int nativeRealtimePlayWithChannelId(long handle, int channelIndex, int streamType);
    private native int nativeGetQuality(long handle, int channelNo);
    private native int nativeSetQuality(long handle, int channelNo, int quality);
    private native int nativeGetBCHS(long handle);
    private native int nativeSetBCHS(long handle, int brightness, int tone, int hue, int saturation);
    private native int nativeGetAudioQuality(long handle);
    private native int nativeSetAudioQuality(long handle, short volume, short gain);
    private native int nativeSystemCommand(long handle, short cmd, int checkState);
    private native int nativeSetPassword(long handle, String oldPass, String newPass);
    private native int nativeSetDeviceName(long handle, String name);
    /**
     * Takes only the handle and index, while the MobClientSDKLib fallback used by doControl also
     * takes the Java object.
     */
    private native int nativeDOControl(long handle, int index);
    private native int nativeGetDayInfo(long handle);
    private native int nativeGetHourInfo(long handle, int day);
    private native int nativeGetMinuteInfo(long handle, int day, int hour);
    private native int nativePlaybackPlay(long handle, int channelNo);
    private native int nativePause(long handle);
    private native int nativeSeek(long handle, int secondTime);
    private native int nativeResume(long handle);
    private native int nativePlayMotion(long handle, int speedTime);
    /**
     * Changing any parameter type here must be matched in the native implementation, since the C
     * side reads each argument at its declared width.
     */
    private native int nativePlaySpeed(long handle, byte speed);
    private native int nativeStop(long handle, int waitTime);
    private native int nativeGetWifiList(long handle);
    private native int nativeSetPlatformWifi(long handle, String ssid, String passwd, String type, String key);
    private native int nativeForgetPlatformWifi(long handle, String ssid, String type, String key);
    private native int nativeSetDeviceAP(long handle, String ssid, String key);
    private native int nativeGetDeviceInfo(long handle);
    private native int nativeGetRegisterInfo(long handle);
    private native int nativeSetRegisterInfo(long handle, String registerInfo);

    private native int nativeGetDevNetwork(long handle);
    private native int nativeSetDevNetwork(long handle,InfoDeviceNet infoDeviceNet);
    private native int nativeGetDevPort(long handle);
    private native int nativeSetDevPort(long handle,InfoDevicePort infoDevicePort);
}
