/*
 * Declares the callback interfaces the SDK's classes call to report results and events for
 * registration, device settings, device viewing and the account. Every method returns an int. For
 * DongAccountCallback that value is discarded by DongAccountBase's handler.
 */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoDeviceNet;
import com.melsatra.jnisdk.InfoDevicePort;
import com.melsatra.jnisdk.InfoDeviceStatus;
import com.melsatra.jnisdk.InfoDownloadUrl;
import com.melsatra.jnisdk.InfoUser;
import com.melsatra.jnisdk.InfoWifi;

import java.util.ArrayList;

/*
 * DongCallBack.class
 * 
 * DongSDK Callback Interface
 * 
 * 
 */

public interface DongCallback {

	/*
	 * Register Callback
	 */
	interface DongRegisterCallback {
		int onSmsAuth(int errorCode);

		int onSetSecret(int errorCode);

		int onQueryUser(int errorCode);

		int onRegisterError(int rType);
	}

	/* Device Setting Callback */
	interface DongDeviceSettingCallback {
		int onSetAP(int errorCode);

		int onGetDevNet(InfoDeviceNet infoDeviceNet);

		int onSetDevNet(int errorCode);

		int onGetDevPort(InfoDevicePort infoDevicePort);

		int onSetDevPort(int errorCode);

		int onGetBCHS(int errorCode);

		int onOpenDoor(int errorCode);

		int onGetRegisterInfo(String registerInfo);

		int onSetRegisterInfo(int errorCode);

		int onSetupError(int errorCode);

		int onWifiList(ArrayList<InfoWifi> infoWifis);

		int onSetPlatformWifi(int errorCode);

		int onForgetPlatformWifi(int errorCode);

		int onGetAudioQuality(short sampleSize, short compressClass);

		int onGetQuality(int quality);
	}

	/* Device View Callback */
	interface DongDeviceCallback {
		int onViewError(int errorCode);

		int onPlayError(int type, String Url);

		int onAuthenticate(int errorCode);

		int onConnect(int errorCode);

		int onVideoSuccess();

		int onTrafficStatistics(float currentSpeed, float totalValue);
	}

	/* DongAccount Callback */
	interface DongAccountCallback {
		/**
		 * Called on the main thread from DongAccountBase's handler, like every method of this
		 * interface.
		 */
		int onConnect();

		int onAuthenticate(InfoUser infoUser);

		/**
		 * The list is DongAccountBase's reused static list, which is cleared and refilled on the
		 * next alarm; copy it to keep it.
		 */
		int onCall(ArrayList<DeviceInfo> deviceIdList);

		/**
		 * Receives a reused static list in the same way as onCall.
		 */
		int OnStopAlarm(ArrayList<DeviceInfo> deviceList);

		int onNewListInfo();

		int onAddDevice(int errorCode, String deviceId);

		int onDelDevice(int errorCode);

		int onSetDeviceName(int errorCode);

		int onGetDeviceUserInfo(ArrayList<InfoUser> infoUserList);

		int onAddDeviceUser(int errorCode, int dwDeviceUserID);

		int onAddDeviceUser2(int errorCode);

		/**
		 * Receives only the local user name; the user id from the native event is not passed on.
		 */
		int onLoginOtherPlace(String localUserName);

		int onSdkTunnel(int ssid, byte[] acInBuf);

		int onGetDownloadUrls(int errno,
				ArrayList<InfoDownloadUrl> infoDownloadUrls);

		int onUserError(int ucType);

		int onTunnelUnlock(int nResult);

		int onIndoorBindDevice(int nResult);

		int onDeviceStatusList(ArrayList<InfoDeviceStatus> infoDeviceStatusList);

		/**
		 * dwAlarmId arrives unboxed from a Long, and ucDealWay arrives through the message's arg2.
		 */
		int onAlarmDevStatus(long dwAlarmId, int ucDealWay);
	}
}
