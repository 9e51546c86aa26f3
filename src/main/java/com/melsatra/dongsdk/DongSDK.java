/*
 * Static entry point that initialises the native client SDK in one of several modes and records
 * the chosen platform type in the shared configuration. Every init method runs the same steps in
 * order: initSO, then a LibUIInterface, then the mode's native init, then the native platform
 * setting, then a copy of that setting in DongConfiguration.mPltType. The remaining methods
 * delegate to inherited native calls for shutdown, auxiliary parameters, serial-number lookups and
 * error lists.
 */
package com.melsatra.dongsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melsatra.configuration.DongConfiguration;
import com.melsatra.jnisdk.LibUIInterface;
import com.melsatra.jnisdk.MobClientSDK;
import com.melsatra.util.LogUtils;

import java.util.List;

public class DongSDK extends MobClientSDK{
	
    /**
     * Platform type values passed to mobClientSDKSetPlatform and mirrored in
     * DongConfiguration.mPltType. The alarm initialiser uses 0; the other initialisers use 1.
     */
    public static final int CLIENT_SDK_TYPE_ALARM = 0;
    public static final int CLIENT_SDK_TYPE_PLATFORM = 1;
    
    /**
     * Key of the manifest meta-data entry that holds the app id.
     */
    private static final String DONG_APPID = "DONG_APPID";
	
	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private DongSDK(){};
	
	public static int initDongSDK(Context context){
		// If the package lookup throws, appId keeps this initial value and initialisation
		// continues with it.
		String appId = "";
		try {
			// GET_META_DATA is required for metaData to be filled in on the returned
			// ApplicationInfo.
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			appId = appInfo.metaData.getString(DONG_APPID);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtils.i("DongSDK.clazz--->>>initDongSDK exception appId:" + appId);
		}
		
		// initSO runs before any native init call in every init path.
		initSO();
		// Constructed before the native init in every init path and never used afterwards.
		@SuppressWarnings("unused")
		LibUIInterface ui = new LibUIInterface();
		// The native init returns an int result code, which is logged and returned to the caller.
		int isSuccess = mobClientSDKInitV2(appId,context.getPackageName());
		LogUtils.i("DongSDK.class--->>>initDongSDK isSuccess:"+isSuccess);
		mobClientSDKSetPlatform(CLIENT_SDK_TYPE_PLATFORM);
		// Keeps the Java-side configuration in step with the platform type just given to the
		// native SDK.
		DongConfiguration.mPltType = CLIENT_SDK_TYPE_PLATFORM;
		return isSuccess;
	}
	
	/**
	 * Same steps as the manifest-based overload, but the app id is supplied directly and no
	 * package lookup happens.
	 */
	public static int initDongSDK(Context context, String appId){
		
		initSO();
		@SuppressWarnings("unused")
		LibUIInterface ui = new LibUIInterface();
		int isSuccess = mobClientSDKInitV2(appId,context.getPackageName());
		LogUtils.i("DongSDK.class--->>>initDongSDK isSuccess:"+isSuccess);
		mobClientSDKSetPlatform(CLIENT_SDK_TYPE_PLATFORM);
		DongConfiguration.mPltType = CLIENT_SDK_TYPE_PLATFORM;
		return isSuccess;
	}
	
	/**
	 * Alarm mode uses the boolean init with an empty id and 0, and sets platform type 0 instead of
	 * 1.
	 */
	public static boolean initDongAlarmSDK(){
		initSO();
		@SuppressWarnings("unused")
		LibUIInterface ui = new LibUIInterface();
		boolean isSuccess = mobClientSDKInit("",0);
		LogUtils.i("DongSDK.class--->>>initDongSDK isSuccess:"+isSuccess);
		mobClientSDKSetPlatform(CLIENT_SDK_TYPE_ALARM);
		DongConfiguration.mPltType = CLIENT_SDK_TYPE_ALARM;
		return isSuccess;
	}
	/**
	 * Initialises through mobClientSDKInitMM with the enc string and sets platform type 1. Unlike
	 * the other paths, it logs the result as a result code.
	 */
	public static int initLanAlarmSDK(Context context,String enc) {
		initSO();
		@SuppressWarnings("unused")
		LibUIInterface ui = new LibUIInterface();
		int ret = mobClientSDKInitMM(enc,context.getPackageName());
		LogUtils.i("DongSDK.class--->>>initDongSDK rstCode:"+ret);
		mobClientSDKSetPlatform(CLIENT_SDK_TYPE_PLATFORM);
		DongConfiguration.mPltType = CLIENT_SDK_TYPE_PLATFORM;
		return ret;
	}
	
	public static boolean reInitDongSDK(){
		return mobClientSDKReInit();
	}
	/**
	 * Makes the same call as finishDongSDK.
	 */
	@Deprecated
	public static void dongSdk_Finish(){
		mobClientSDKFinish();
	}
	
	public static void finishDongSDK(){
        mobClientSDKFinish();
    }
	
	/**
	 * Makes the same call as setDongSDKAuxiliaryParam.
	 */
	@Deprecated
	public static void dongSdk_SetAuxiliaryParam(String aux){
		mobClientSDKSetAuxiliaryParam(aux);
	}
	
	public static void setDongSDKAuxiliaryParam(String aux){
	    mobClientSDKSetAuxiliaryParam(aux);
	}
	
	public static int getDeviceIDBySN(String sn){
		return mobGetDeviceIDBySN(sn);
	}
	
	public static int getDeviceTypeBySN(String sn){
		return mobGetDeviceTypeBySN(sn);
	}
	
	/**
	 * The error queries delegate to inherited native accessors. The typed variants pass their type
	 * argument through unchanged.
	 */
	public static List<String> getAllErrors(){
	    return mobGetAllErrors();
	}
	
	public static List<String> getAllTypeErrors(int type){
	    return mobGetAllTypedErrors(type);
	}
	
	public static String getLastErrors(){
	    return mobGetLastErrors();
	}
	
	public static String getLastTypeErrors(int type){
	    return mobGetLastTypedErrors(type);
	}
}
