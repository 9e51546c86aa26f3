/*
 * Wraps one native view that is created from an existing IMobUser handle, following the same
 * dispatch as the user class. Each call uses this class's native method when MobClientSDK.sLoaded
 * is true and the static MobClientSDKLib method otherwise, passing mHandle first. Native events
 * arrive through the MobClientSink.IMobViewSink methods here and are forwarded to the current
 * sink, or answered with -1 when none is set. The user's handle is read only once, in the
 * constructor.
 */
package com.melsatra.jnisdk;

import com.melsatra.util.LogUtils;

public class IMobView implements MobClientSink.IMobViewSink {
    /**
     * Zero before creation and after destroy. It is separate from the user's handle, so destroying
     * the user does not clear it.
     */
    long mHandle = 0;
    private MobClientSink.IMobViewSink mNativeSink;
    public IMobView(IMobUser iMobUser, MobClientSink.IMobViewSink sink) {
        // The sink is stored before the native view is created.
        mNativeSink = sink;
        String logPrefix = "IMobView.clazz--->>>";
        LogUtils.i(logPrefix+"construct iMobUser.mHandle:" + iMobUser.mHandle );
        // Initializing the native view object
        mHandle = MobClientSDK.sLoaded ? nativeCreateView(iMobUser.mHandle) : MobClientSDKLib.nativeCreateView(iMobUser.mHandle);
    }

    public void setSink(MobClientSink.IMobViewSink sink) {
        mNativeSink = sink;
    }

    @Override
    protected void finalize() {
        // As in IMobUser, errors from super.finalize are only printed so that destroy still runs.
        // The zero check in destroy keeps a release that follows an explicit destroy from
        // happening twice.
        try {
            super.finalize();
        }catch (Throwable t) {
            t.printStackTrace();
        }
        destroy();
    }

    public void destroy() {
        if (0 != mHandle) {
            if (MobClientSDK.sLoaded) nativeDestroyView(mHandle); else MobClientSDKLib.nativeDestroyView(mHandle);
            mHandle = 0;
        }
    }

    public int viewCamera(int deviceId, int cameraId) {
        return MobClientSDK.sLoaded ? nativeViewCamera(mHandle, deviceId, cameraId) : MobClientSDKLib.nativeViewCamera(mHandle, deviceId, cameraId);
    }

    public int viewCamera(int deviceId, String userpwd,  int cameraId) {
        // The overload taking userpwd maps to nativeViewCamera2, with the password placed between
        // the device ID and the camera ID.
        return MobClientSDK.sLoaded ? nativeViewCamera2(mHandle, deviceId, userpwd, cameraId) : MobClientSDKLib.nativeViewCamera2(mHandle, deviceId, userpwd, cameraId);
    }

    /**
     * Send voice
     * @param mediaData Audio data
     * @param size Data length
     */
    public int sendAudioData(byte[] mediaData, int size) {
        // size is passed alongside mediaData instead of being derived from its length.
        return MobClientSDK.sLoaded ? nativeSendAudioData(mHandle, mediaData, size) : MobClientSDKLib.nativeSendAudioData(mHandle, mediaData, size);
    }
    public int sendAudioData(byte[] mediaData, int size, int encType) {
        String logPrefix = "IMobView.class->";
        LogUtils.i(logPrefix+"sendAudioData()->type:" + encType + ",len:" + size );
        // Uses the same native name as the three-argument overload and is told apart by the added
        // encType. Only this variant logs.
        return MobClientSDK.sLoaded ? nativeSendAudioData(mHandle, mediaData, size, encType) : MobClientSDKLib.nativeSendAudioData(mHandle, mediaData, size, encType);
    }

    /**
     * Connection information callback
     */
    @Override
    public int onConnectInfo(IMobView iMobView, InfoDeviceConnect infoDeviceConnect, InfoDeviceConnect serverProxyInfo){
        // Each callback below returns -1 while no sink is set, and otherwise returns the sink's
        // result unchanged.
        if (null == mNativeSink) return -1;
        return mNativeSink.onConnectInfo(iMobView, infoDeviceConnect, serverProxyInfo);
    }

    /**
     * Connection callback
     * @param errorCode Error code
     * @param infoDevConnectSucc Connection details
     */
    @Override
    public int onConnect(IMobView iMobView, int errorCode, InfoDevConnectSucc infoDevConnectSucc) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onConnect(iMobView, errorCode, infoDevConnectSucc);
    }

    /**
     * Authentication callback
     * @param errorCode Error code
     */
    @Override
    public int onAuthenticate(IMobView iMobView, int errorCode) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onAuthenticate(iMobView, errorCode);
    }

    /**
     * Video data callback
     * @param mediaData Media data
     */
    @Override
    public int onVideoData(IMobView iMobView, InfoMediaData mediaData) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onVideoData(iMobView, mediaData);
    }

    /**
     * Audio data callback
     * @param infoMediaData Media data
     */
    @Override
    public int onAudioData(IMobView iMobView, InfoMediaData infoMediaData) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onAudioData(iMobView, infoMediaData);
    }

    /**
     * Playback finished callback
     */
    @Override
    public int onPlaybackFinished(IMobView iMobView) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onPlaybackFinished(iMobView);
    }

    /**
     * View error callback
     * @param statusCode Status code
     */
    @Override
    public int onViewError(IMobView iMobView, int statusCode) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onViewError(iMobView, statusCode);
    }

	  /**
	   * Traffic information notification
	   **/
    @Override
    public int onTrafficStatistics(IMobView iMobView,float upKbps, float downKbps) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onTrafficStatistics(iMobView,upKbps,downKbps);
    }

    /**
     * Playback error callback
     * **/
    @Override
    public int onPlayError(IMobView iMobView,int errorCode, String message) {
        if (null == mNativeSink) return -1;
        return mNativeSink.onPlayError(iMobView,errorCode,message);
    }

    //
    //Native methods.
    //
    private native long nativeCreateView(long userHandle);
    private native int nativeDestroyView(long handel);
    private native int nativeViewCamera(long handel, int deviceId, int cameraId);
    private native int nativeViewCamera2(long handel, int deviceId, String userpwd, int cameraId);
    private native int nativeSendAudioData(long handel, byte[] mediaData, int size);
    private native int nativeSendAudioData(long handle, byte[] mediaData, int size, int encType);
}
