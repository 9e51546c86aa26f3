package com.melsatra.jnisdk;

import java.util.List;

public abstract class MobClientSDK {


	private static native boolean nativeMobClientSDKInit(String account, int type);

	private static native boolean nativeMobClientSDKReInit();

	private static native int nativeMobClientSDKInitV2(String appid, String account);

	private static native int nativeMobClientSDKInitMM(String appid, String account);
	
	private static native void nativeMobClientSDKFinish();

	private static native void nativeMobClientSDKSetPlatform(int os);

	private static native void nativeMobClientSDKSetAuxiliaryParam(String param);

	private static native int nativeGetDeviceTypeBySN(String sn);

	private static native int nativeGetDeviceIDBySN(String sn);

	/**
	 * The list returned from native code is passed through unchanged.
	 */
	private static native List<String> nativeGetAllErrors();

	private static native List<String> nativeGetAllTypedErrors(int level);

	private static native String nativeGetLastErrors();

	private static native String nativeGetLastTypedErrors(int level);


	/**
	 * This must run before any native method is called, otherwise those calls fail with
	 * UnsatisfiedLinkError.
	 */
	protected static void initSO() {
		System.loadLibrary("MobClientSDK");
	}
	
	//服务器地址(or域名), port=0表示server为域名(IP=NULL);true成功, false失败
	protected static boolean mobClientSDKInit(String account,int type) {
		return nativeMobClientSDKInit(account,type);
	}
	
	//true成功, false失败
	protected static boolean mobClientSDKReInit() {
		return nativeMobClientSDKReInit();
	}	

	//服务器地址(or域名), port=0表示server为域名(IP=NULL);0=成功, -1=其它原因失败,-14=AppID非法
	protected static int mobClientSDKInitV2(String account,String appId) {
		return nativeMobClientSDKInitV2(account,appId);
	}

	//服务器地址(or域名), port=0表示server为域名(IP=NULL);0=成功, -1=其它原因失败,-14=AppID非法
	protected static int mobClientSDKInitMM(String account,String appId) {
		return nativeMobClientSDKInitMM(account,appId);
	}
	

	protected static void mobClientSDKFinish() {
		nativeMobClientSDKFinish();
	}
	
	protected static void mobClientSDKSetPlatform(int platform){
		nativeMobClientSDKSetPlatform(platform);
	}

	protected static void mobClientSDKSetAuxiliaryParam(String sdkAuxiliaryParam){
		nativeMobClientSDKSetAuxiliaryParam(sdkAuxiliaryParam);
	}
	
	protected static int mobGetDeviceTypeBySN(String sn) {
		return nativeGetDeviceTypeBySN(sn);
	}
	
	protected static int mobGetDeviceIDBySN(String sn) {
		return nativeGetDeviceIDBySN(sn);
	}

    //获取所有的错误列表
    protected static List<String> mobGetAllErrors() {
        return nativeGetAllErrors();
    }

    //获取特定类别的所有错误列表
    protected static List<String> mobGetAllTypedErrors(int infoLevel) {
        return nativeGetAllTypedErrors(infoLevel);
    }

    //获取最后一条错误
    protected static String mobGetLastErrors() {
        return nativeGetLastErrors();
    }

    //获取最后一条特定类别的错误
    protected static String mobGetLastTypedErrors(int infoLevel) {
        return nativeGetLastTypedErrors(infoLevel);
    }

}
