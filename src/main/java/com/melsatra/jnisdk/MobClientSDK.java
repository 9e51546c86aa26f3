/*
 * Static front for the native client SDK. Each protected method calls a private native method when
 * the MobClientSDK library has loaded, and otherwise the method of the same name on
 * MobClientSDKLib. sLoaded is the shared switch, and only initSO sets it, so initSO must run
 * before the other calls for them to reach this class's bindings; if the load fails, every call
 * keeps using the fallback. The calls cover init, reinit, finish, platform and auxiliary settings,
 * SN lookups and error queries.
 */
package com.melsatra.jnisdk;

import com.melsatra.util.LogUtils;

import java.util.List;

public abstract class MobClientSDK {


	/**
	 * These natives bind to the MobClientSDK library, and calling one before it loads throws
	 * UnsatisfiedLinkError; the wrappers below check sLoaded to avoid that.
	 */
	private static native boolean nativeMobClientSDKInit(String account, int type);

	private static native boolean nativeMobClientSDKReInit();

	private static native int nativeMobClientSDKInitV2(String appid, String account);

	private static native int nativeMobClientSDKInitMM(String appid, String account);
	
	private static native void nativeMobClientSDKFinish();

	private static native void nativeMobClientSDKSetPlatform(int os);

	private static native void nativeMobClientSDKSetAuxiliaryParam(String param);

	private static native int nativeGetDeviceTypeBySN(String sn);

	private static native int nativeGetDeviceIDBySN(String sn);

	private static native List<String> nativeGetAllErrors();

	private static native List<String> nativeGetAllTypedErrors(int level);

	private static native String nativeGetLastErrors();

	private static native String nativeGetLastTypedErrors(int level);


	/** True once libMobClientSDK is loaded; until then the calls here go to MobClientSDKLib. */
	static boolean sLoaded;

	protected static void initSO() {
		// The error is logged and swallowed and sLoaded stays false; calling initSO again tries
		// the load again.
		try { System.loadLibrary("MobClientSDK"); sLoaded = true; } catch (UnsatisfiedLinkError e) { LogUtils.e("MobClientSDK initSO: " + e); }
	}
	
	//服务器地址(or域名), port=0表示server为域名(IP=NULL);true成功, false失败
	protected static boolean mobClientSDKInit(String account,int type) {
		return sLoaded ? nativeMobClientSDKInit(account,type) : MobClientSDKLib.nativeMobClientSDKInit(account,type);
	}
	
	//true成功, false失败
	protected static boolean mobClientSDKReInit() {
		return sLoaded ? nativeMobClientSDKReInit() : MobClientSDKLib.nativeMobClientSDKReInit();
	}	

	//服务器地址(or域名), port=0表示server为域名(IP=NULL);0=成功, -1=其它原因失败,-14=AppID非法
	protected static int mobClientSDKInitV2(String account,String appId) {
		return sLoaded ? nativeMobClientSDKInitV2(account,appId) : MobClientSDKLib.nativeMobClientSDKInitV2(account,appId);
	}

	//服务器地址(or域名), port=0表示server为域名(IP=NULL);0=成功, -1=其它原因失败,-14=AppID非法
	protected static int mobClientSDKInitMM(String account,String appId) {
		return sLoaded ? nativeMobClientSDKInitMM(account,appId) : MobClientSDKLib.nativeMobClientSDKInitMM(account,appId);
	}
	

	/**
	 * Each wrapper reads sLoaded at call time, so loading the library after init would send finish
	 * to a different binding than the one init used.
	 */
	protected static void mobClientSDKFinish() {
		if (sLoaded) nativeMobClientSDKFinish(); else MobClientSDKLib.nativeMobClientSDKFinish();
	}
	
	protected static void mobClientSDKSetPlatform(int platform){
		if (sLoaded) nativeMobClientSDKSetPlatform(platform); else MobClientSDKLib.nativeMobClientSDKSetPlatform(platform);
	}

	protected static void mobClientSDKSetAuxiliaryParam(String sdkAuxiliaryParam){
		if (sLoaded) nativeMobClientSDKSetAuxiliaryParam(sdkAuxiliaryParam); else MobClientSDKLib.nativeMobClientSDKSetAuxiliaryParam(sdkAuxiliaryParam);
	}
	
	/**
	 * SN lookups return the native int unchanged; no error value is mapped here.
	 */
	protected static int mobGetDeviceTypeBySN(String sn) {
		return sLoaded ? nativeGetDeviceTypeBySN(sn) : MobClientSDKLib.nativeGetDeviceTypeBySN(sn);
	}
	
	protected static int mobGetDeviceIDBySN(String sn) {
		return sLoaded ? nativeGetDeviceIDBySN(sn) : MobClientSDKLib.nativeGetDeviceIDBySN(sn);
	}

    //获取所有的错误列表
    protected static List<String> mobGetAllErrors() {
        // Lists and strings from the error queries come straight from the chosen binding; nothing
        // here checks or wraps them.
        return sLoaded ? nativeGetAllErrors() : MobClientSDKLib.nativeGetAllErrors();
    }

    //获取特定类别的所有错误列表
    protected static List<String> mobGetAllTypedErrors(int infoLevel) {
        return sLoaded ? nativeGetAllTypedErrors(infoLevel) : MobClientSDKLib.nativeGetAllTypedErrors(infoLevel);
    }

    //获取最后一条错误
    protected static String mobGetLastErrors() {
        return sLoaded ? nativeGetLastErrors() : MobClientSDKLib.nativeGetLastErrors();
    }

    //获取最后一条特定类别的错误
    protected static String mobGetLastTypedErrors(int infoLevel) {
        return sLoaded ? nativeGetLastTypedErrors(infoLevel) : MobClientSDKLib.nativeGetLastTypedErrors(infoLevel);
    }

}
