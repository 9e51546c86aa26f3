/*
 * Wraps a native registration object whose handle the constructor obtains and destroy releases,
 * and sends queryUser, smsAuth and setSecret requests through it. Each call goes to this
 * instance's native method when MobClientSDK.sLoaded is true, and otherwise to the static
 * counterpart on MobClientSDKLib. Results arrive through the four on* methods, which this class
 * implements as a register sink. Each one forwards to the sink given at construction or by
 * setSink, or returns -1 when none is set.
 */
package com.melsatra.jnisdk;

public class IMobRegister implements MobClientSink.IMobRegisterSink{
    /**
     * Set by the constructor and zeroed by destroy; request methods pass it unchecked, so after
     * destroy they send 0 to native code.
     */
    private long mHandle;

    private MobClientSink.IMobRegisterSink mNativeSink;

    public IMobRegister(MobClientSink.IMobRegisterSink nativeSink) {
        mNativeSink = nativeSink;
        mHandle = MobClientSDK.sLoaded ? nativeCreateRegister() : MobClientSDKLib.nativeCreateRegister();
    }

    public void setSink(MobClientSink.IMobRegisterSink nativeSink){
        mNativeSink = nativeSink;
    }

    /**
     * A Throwable from super.finalize is printed, not thrown, so destroy still runs for objects
     * that were never destroyed explicitly.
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
     * Zeroing mHandle after the native free makes later calls, including the one from finalize,
     * skip the free.
     */
    public void destroy() {
        if(0 != mHandle){
            if (MobClientSDK.sLoaded) nativeDestroyRegister(mHandle); else MobClientSDKLib.nativeDestroyRegister(mHandle);
            mHandle = 0;
        }
    }

    public int queryUser(String userName) {
        return MobClientSDK.sLoaded ? nativeQueryUser(mHandle, userName) : MobClientSDKLib.nativeQueryUser(mHandle, userName);
    }

    public int smsAuth(String authCode, String authCodeType) {
        return MobClientSDK.sLoaded ? nativeSmsAuth(mHandle, authCode, authCodeType) : MobClientSDKLib.nativeSmsAuth(mHandle, authCode, authCodeType);
    }

    public int setSecret(String password, String phoneNum, String authCode) {
        return MobClientSDK.sLoaded ? nativeSetSecret(mHandle, password, phoneNum, authCode) : MobClientSDKLib.nativeSetSecret(mHandle, password, phoneNum, authCode);
    }

    /**
     * Passes handle and status on unchanged; the -1 return only signals that no sink was set.
     */
    public int onQueryUser(IMobRegister handle, int status){
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onQueryUser(handle, status);
    }

    public int onSmsAuth(IMobRegister handle, int status){
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onSmsAuth(handle, status);
    }

    public int onSetSecret(IMobRegister handle, int status){
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onSetSecret(handle, status);
    }

    public int onRegisterError(IMobRegister handle, int error){
        if (mNativeSink == null)
            return -1;
        else
            return mNativeSink.onRegisterError(handle, error);
    }

    // native interface
    private native long nativeCreateRegister();

    private native int nativeDestroyRegister(long handle);
    private native int nativeQueryUser(long handle, String userName);
    private native int nativeSmsAuth(long handle, String authCode, String authCodeType);
    private native int nativeSetSecret(long handle, String password, String phoneNum, String authCode);
}
