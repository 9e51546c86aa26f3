/*
 * Connects the native account object IMobUser to an app-supplied DongAccountCallback. This class
 * registers itself as IMobUser's sink. Each event it receives is packed into a Message and posted
 * to a Handler on the main looper, which unpacks it and calls the matching callback, so app
 * callbacks run on the main thread. Outgoing requests such as login, device and user management,
 * LAN explore and tunnel calls pass straight through to IMobUser. The callback, the handler and
 * the reusable result lists are static, so every instance shares them.
 */
package com.melsatra.dongsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsatra.jnisdk.IMobListCache;
import com.melsatra.jnisdk.IMobUser;
import com.melsatra.jnisdk.InfoDevice;
import com.melsatra.jnisdk.InfoDeviceStatus;
import com.melsatra.jnisdk.InfoDownloadUrl;
import com.melsatra.jnisdk.InfoGroup;
import com.melsatra.jnisdk.InfoGroupEx;
import com.melsatra.jnisdk.InfoPush;
import com.melsatra.jnisdk.InfoUser;
import com.melsatra.jnisdk.MobClientSink;
import com.melsatra.util.LogUtils;

import java.util.ArrayList;

/*
 * DongAccountBase.java
 * 
 * Access IMobUser.class
 * 
 * 
 */
class DongAccountBase implements MobClientSink.IMobUserSink {

	/**
	 * Static, so the latest constructor or setSink call on any instance decides which callback
	 * receives events from every instance. While it is null, each event method returns -1 and
	 * posts nothing.
	 */
	private static DongCallback.DongAccountCallback mSink;

	/**
	 * Created in the constructor with this object as its sink. Every request and every cache read
	 * below goes through it.
	 */
	IMobUser mIMobUser;

	/**
	 * Message.what codes. Each event method sets one and handleMessage switches on it, so a new
	 * event needs its own unused code, used in both places.
	 */
	private static final int CONNECT_WHAT = 0;
	private static final int AUTHENTICATE_WHAT = 1;
	private static final int NEW_LIST_INFO_WHAT = 2;
	private static final int ALARM_WHAT = 3;
	private static final int STOP_ALARM_WHAT = 4;
	private static final int ADD_DEVICE_WHAT = 5;
	private static final int DEL_DEVICE_WHAT = 6;
	private static final int SET_DEVICE_NAME_WHAT = 7;
	private static final int GET_DEVICE_USER_INFO_WHAT = 8;
	private static final int ADD_DEVICE_USER_WHAT = 9;
	private static final int ADD_DEVICE_USER2_WHAT = 10;
	private static final int LOGIN_OTHER_PLACE_WHAT = 11;
	private static final int SDK_TUNNEL_WHAT = 12;
	private static final int GET_DOWNLOAD_URLS_WHAT = 13;
	private static final int USER_ERROR_WHAT = 14;
	private static final int TUNNEL_UNLOCK_WHAT = 15;
	private static final int INDOOR_BINDER_DEVICE_WHAT = 16;
	private static final int DEVICE_STATU_WHAT = 17;
	private static final int ALARM_DEVICE_STATUS_WHAT = 18;

	/**
	 * Reused for every alarm and stop-alarm message. handleMessage clears and refills them before
	 * passing them to the callback, so a callback that keeps the list sees it overwritten by the
	 * next event of the same kind.
	 */
	private static ArrayList<DeviceInfo> mAlarmDeviceList = new ArrayList<DeviceInfo>();
	private static ArrayList<DeviceInfo> mStopAlarmDeviceList = new ArrayList<DeviceInfo>();
	/**
	 * Returned by the cache getters and cleared on each call, so a caller holding an earlier
	 * result sees it replaced; copy the list to keep it.
	 */
	private static ArrayList<DeviceInfo> mCacheDeviceList = new ArrayList<DeviceInfo>();
	private static ArrayList<InfoGroup> mCacheInfoGroup = new ArrayList<InfoGroup>();
	private static ArrayList<InfoGroupEx> mCacheInfoGroupEx = new ArrayList<InfoGroupEx>();

	/**
	 * Bound to the main looper, so handleMessage and every callback it makes run on the main
	 * thread, whichever thread posted the message.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {

		// The casts of msg.obj to parameterized lists are unchecked. They hold only because each
		// event method stores the matching list type for its code.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Checked again here because the sink can be set to null after a message was posted;
			// such a message is then dropped.
			if (mSink == null) {
				return;
			}

			// Each case reads the same Message fields its event method filled: codes and results
			// in arg1 or arg2, and lists, strings, arrays or boxed values in obj.
			switch (msg.what) {
			case CONNECT_WHAT:
				mSink.onConnect();
				break;
			case AUTHENTICATE_WHAT:
				InfoUser infoUser = (InfoUser) msg.obj;
				mSink.onAuthenticate(infoUser);
				break;
			case NEW_LIST_INFO_WHAT:
				mSink.onNewListInfo();
				break;
			case ALARM_WHAT:
				ArrayList<InfoDevice> deviceIdList = (ArrayList<InfoDevice>) msg.obj;
				// Each InfoDevice is wrapped as a DeviceInfo. For example, an alarm with two
				// devices leaves exactly two entries, with none left over from the previous alarm.
				mAlarmDeviceList.clear();
				for (InfoDevice info : deviceIdList) {
					mAlarmDeviceList.add(new DeviceInfo(info));
				}
				LogUtils.e("DongAccountBase.clazz--->>>ALARM_WHAT onCall!!!");
				mSink.onCall(mAlarmDeviceList);
				break;
			case STOP_ALARM_WHAT:
				ArrayList<InfoDevice> deviceList = (ArrayList<InfoDevice>) msg.obj;
				mStopAlarmDeviceList.clear();
				for (InfoDevice info : deviceList) {
					mStopAlarmDeviceList.add(new DeviceInfo(info));
				}
				mSink.OnStopAlarm(mStopAlarmDeviceList);
				break;
			case ADD_DEVICE_WHAT:
				int addDeviceErrorCode = msg.arg1;
				String deviceId = (String) msg.obj;
				mSink.onAddDevice(addDeviceErrorCode, deviceId);
				break;
			case DEL_DEVICE_WHAT:
				int delDeviceErrorCode = msg.arg1;
				mSink.onDelDevice(delDeviceErrorCode);
				break;
			case SET_DEVICE_NAME_WHAT:
				int setDeviceNameErrorCode = msg.arg1;
				mSink.onSetDeviceName(setDeviceNameErrorCode);
				break;
			case GET_DEVICE_USER_INFO_WHAT:
				ArrayList<InfoUser> userInfoList = (ArrayList<InfoUser>) msg.obj;
				mSink.onGetDeviceUserInfo(userInfoList);
				break;
			case ADD_DEVICE_USER_WHAT:
				int addDeviceUserErrorCode = msg.arg1;
				int addDeviceUserId = msg.arg2;
				mSink.onAddDeviceUser(addDeviceUserErrorCode, addDeviceUserId);
				break;
			case ADD_DEVICE_USER2_WHAT:
				int addDeviceUser2ErrorCode = msg.arg1;
				mSink.onAddDeviceUser2(addDeviceUser2ErrorCode);
				break;
			case LOGIN_OTHER_PLACE_WHAT:
				String localUserName = (String) msg.obj;
				mSink.onLoginOtherPlace(localUserName);
				break;
			case SDK_TUNNEL_WHAT:
				int ssid = msg.arg1;
				byte[] tunnels = (byte[]) msg.obj;
				mSink.onSdkTunnel(ssid, tunnels);
				break;
			case GET_DOWNLOAD_URLS_WHAT:
				int getDownloadUrlsErrorCode = msg.arg1;
				ArrayList<InfoDownloadUrl> infoDownloadUrls = (ArrayList<InfoDownloadUrl>) msg.obj;
				mSink.onGetDownloadUrls(getDownloadUrlsErrorCode,
						infoDownloadUrls);
				break;
			case USER_ERROR_WHAT:
				int userError = msg.arg1;
				mSink.onUserError(userError);
				break;
			case TUNNEL_UNLOCK_WHAT:
				int unlockError = msg.arg1;
				mSink.onTunnelUnlock(unlockError);
				break;
			case INDOOR_BINDER_DEVICE_WHAT:
				int indoorError = msg.arg1;
				mSink.onIndoorBindDevice(indoorError);
				break;
			case DEVICE_STATU_WHAT:
				ArrayList<InfoDeviceStatus> infoDeviceStatus = (ArrayList<InfoDeviceStatus>) msg.obj;
				mSink.onDeviceStatusList(infoDeviceStatus);
				break;
			case ALARM_DEVICE_STATUS_WHAT:
				// The alarm id is a long, too wide for arg1 or arg2, so onAlarmDealing boxes it
				// into obj and it is unboxed here. arg1 is not used for this code.
				long dwAlarmId = (Long) msg.obj;
				int ucDealtWay = msg.arg2;
				mSink.onAlarmDevStatus(dwAlarmId, ucDealtWay);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replaces the shared static callback, then creates the native user object with this instance
	 * as its event sink.
	 */
	DongAccountBase(DongCallback.DongAccountCallback sink) {
		mSink = sink;
		LogUtils.i("DongAccountBase.class->DongAccountCallBack.class->mSink:"
				+ mSink);
		mIMobUser = new IMobUser(this);
	}

	/**
	 * Swaps the shared callback and registers this object with IMobUser again.
	 */
	void setSink(DongCallback.DongAccountCallback sink) {
		mSink = sink;
		mIMobUser.setSink(this);
	}

	/**
	 * Calls destroy after the superclass finalizer, even if that finalizer throws, so the native
	 * user object is released when this object is collected.
	 */
	@Override
	protected void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		destroy();
	}

	public void destroy() {
		mIMobUser.destroy();
	}

	/**
	 * Only passes the request on. It always returns 0 and drops IMobUser's return value.
	 */
	int getDeviceListFromPlatform() {
		mIMobUser.getDeviceListFromPlatform();
		return 0;
	}

	/**
	 * Reads devices from IMobUser's list cache with arguments 0, 0, false, wraps each one as a
	 * DeviceInfo and returns the shared static list.
	 */
	ArrayList<DeviceInfo> getDeviceListFromCache() {
		mCacheDeviceList.clear();
		for (InfoDevice info : getListCache().getDeviceListFromCache(0, 0,
				false)) {
			mCacheDeviceList.add(new DeviceInfo(info));
		}
		return mCacheDeviceList;
	}

	ArrayList<InfoGroup> getInfoGroupFromCache() {
		mCacheInfoGroup.clear();
		for (InfoGroup info : getListCache().getGroupListFromCache(0, 0, false)) {
			mCacheInfoGroup.add(info);
		}
		return mCacheInfoGroup;
	}

	/**
	 * Passes its three arguments to the cache in place of the fixed 0, 0, false used by the
	 * no-argument version. It refills the same shared list.
	 */
	ArrayList<InfoGroup> getInfoGroupFromCache(int ucPageBegin, int ucPageSize,
			boolean bDesc) {
		mCacheInfoGroup.clear();
		for (InfoGroup info : getListCache().getGroupListFromCache(ucPageBegin,
				ucPageSize, bDesc)) {
			mCacheInfoGroup.add(info);
		}
		return mCacheInfoGroup;
	}

	ArrayList<InfoGroupEx> getInfoGroupExFromCache(int ucPageBegin,
			int ucPageSize, boolean bDesc) {
		mCacheInfoGroupEx.clear();
		for (InfoGroupEx info : getListCache().getGroupListExFromCache(
				ucPageBegin, ucPageSize, bDesc)) {
			mCacheInfoGroupEx.add(info);
		}
		return mCacheInfoGroupEx;
	}

	/**
	 * Fetched on every call rather than stored, so each getter reads whatever cache IMobUser
	 * returns at that moment.
	 */
	private IMobListCache getListCache() {
		return mIMobUser.getListCache();
	}

	/**
	 * Reorders the arguments into IMobUser.login's order: user name, type, password, server
	 * address, port. The token is wrapped in a PushInfo built with 0 as its first argument, and
	 * its mInfoPush is passed on. IMobUser's result is returned unchanged.
	 */
	public int login(String serverIp, int serverPort, String userName, String password,
			int type, String token) {
		return mIMobUser.login(userName, type, password, serverIp, serverPort,
				new PushInfo(0, token).mInfoPush);
	}

	public int directLogin(String localUserName, int ipVer) {
		return mIMobUser.directLogin(localUserName, ipVer);
	}

	int sdkTunnel(int ucSubCmd, byte[] acInBuf) {
		return mIMobUser.sdkTunnel(ucSubCmd, acInBuf);
	}

	int getDownloadUrls(int ucType) {
		return mIMobUser.getDownloadUrls(ucType);
	}

	int getDownloadUrlsWithParams(int ucType, int ucResolution, int ucQoS) {
		return mIMobUser.getDownloadUrlsWithParams(ucType, ucResolution, ucQoS);
	}

	int setPushInfo(int ucPhoneType, InfoPush infoPush) {
		return mIMobUser.setPushInfo(ucPhoneType, infoPush);
	}

	int addDevice(String deviceId, String deviceName, String password) {
		return mIMobUser.addDevice(deviceId, deviceName, password);
	}

	int setDeviceName(int deviceId, String deviceName) {
		return mIMobUser.setDeviceName(deviceId, deviceName);
	}

	int getDeviceUserInfo(int deviceId) {
		return mIMobUser.getDeviceUserInfo(deviceId);
	}

	int addDeviceUser(String deviceUserName, int devicePermission) {
		return mIMobUser.addDeviceUser(deviceUserName, devicePermission);
	}

	int addDeviceUser2(String deviceId, int devicePermission, String password) {
		return mIMobUser.addDeviceUser2(deviceId, devicePermission, password);
	}

	int delDevice(int deviceId, int deviceUserId) {
		return mIMobUser.delDevice(deviceId, deviceUserId);
	}

	int lanExploreLogin(int deviceId, String deviceUserName, String password) {
		return mIMobUser.lanExploreLogin(deviceId, deviceUserName, password);
	}

	int lanExploreLogin(int deviceId, String deviceUserName, String password,
			String serverIp, int serverPort) {
		return mIMobUser.lanExploreLogin(deviceId, deviceUserName, password,
				serverIp, serverPort);
	}

	int lanExploreStart() {
		return mIMobUser.lanExploreStart();
	}

	int lanExploreStop() {
		return mIMobUser.lanExploreStop();
	}

	int lanExploreFlush() {
		return mIMobUser.lanExploreFlush();
	}

	int indoorBindDevice(int userId, String deviceServAddr) {
		return mIMobUser.indoorBindDevice(userId, deviceServAddr);
	}

	int notifyAlarmDevStatus(int dwArmId, int ucDealWay) {
		return mIMobUser.notifyAlarmDevStatus(dwArmId, ucDealWay);
	}

	/**
	 * Every event method follows this pattern: return -1 if no callback is set; otherwise copy the
	 * arguments into a pooled Message for its code, post it to the main-thread handler and return
	 * 0 at once, before the callback has run. The IMobUser argument is never forwarded.
	 */
	@Override
	public int onConnect(IMobUser objUser) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, CONNECT_WHAT);
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onAuthenticate(IMobUser objUser, InfoUser infoUser) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, AUTHENTICATE_WHAT);
		msg.obj = infoUser;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onAlarm(IMobUser objUser, ArrayList<InfoDevice> deviceIdList) {
		LogUtils.i("DongAccountBase.clazz--->>>onAlarm mSink:" + mSink);
		if (mSink == null) {
			return -1;
		}
		// The InfoDevice list is posted as received. Its conversion to DeviceInfo happens later,
		// on the main thread, in handleMessage.
		Message msg = Message.obtain(mHandler, ALARM_WHAT);
		msg.obj = deviceIdList;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onStopAlarm(IMobUser objUser, ArrayList<InfoDevice> deviceList) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, STOP_ALARM_WHAT);
		msg.obj = deviceList;
		mHandler.sendMessage(msg);
		return 0;
	}

	/**
	 * Device, group, extended-group and push-info events are not forwarded to the callback. These
	 * methods only report whether a callback is set.
	 */
	@Override
	public int onDeviceList(IMobUser objUser, ArrayList<InfoDevice> deviceList) {
		if (mSink == null) {
			return -1;
		}
		return 0;
	}

	@Override
	public int onGroupList(IMobUser objUser, ArrayList<InfoGroup> groupList) {
		if (mSink == null) {
			return -1;
		}
		return 0;
	}

	@Override
	public int onGroupListEx(IMobUser objUser,
			ArrayList<InfoGroupEx> groupListEx) {
		if (mSink == null) {
			return -1;
		}
		return 0;
	}

	@Override
	public int onNewListInfo(IMobUser objUser) {
		LogUtils.i("DongAccountBase.class->onNewListInfo mSink：" + mSink);
		if (mSink == null) {
			return -1;
		}
		Message msg = Message.obtain(mHandler, NEW_LIST_INFO_WHAT);
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onDeviceStatusList(IMobUser iMobUser,
			ArrayList<InfoDeviceStatus> infoDeviceStatusList) {
		LogUtils.i("DongAccountBase.clazz--->>>onDeviceStatusList mSink："
				+ mSink);
		if (mSink == null) {
			return -1;
		}
		Message msg = Message.obtain(mHandler, DEVICE_STATU_WHAT);
		msg.obj = infoDeviceStatusList;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onAddDevice(IMobUser objUser, int errno, String deviceId) {
		if (mSink == null) {
			return -1;
		}
		Message msg = Message.obtain(mHandler, ADD_DEVICE_WHAT);
		msg.arg1 = errno;
		msg.obj = deviceId;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onDelDevice(IMobUser objUser, int errno) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, DEL_DEVICE_WHAT);
		msg.arg1 = errno;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onSetDeviceName(IMobUser objUser, int errno) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, SET_DEVICE_NAME_WHAT);
		msg.arg1 = errno;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onGetDeviceUserInfo(IMobUser objUser,
			ArrayList<InfoUser> infoUserList) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, GET_DEVICE_USER_INFO_WHAT);
		msg.obj = infoUserList;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onAddDeviceUser(IMobUser objUser, int errno, int dwDeviceUserID) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, ADD_DEVICE_USER_WHAT);
		msg.arg1 = errno;
		msg.arg2 = dwDeviceUserID;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onAddDeviceUser2(IMobUser objUser, int errno) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, ADD_DEVICE_USER2_WHAT);
		msg.arg1 = errno;
		mHandler.sendMessage(msg);
		return 0;
	}

	/**
	 * Only the local user name is forwarded; userId is dropped.
	 */
	@Override
	public int onLoginOtherPlace(IMobUser objUser, int userId,
			String localUserName) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, LOGIN_OTHER_PLACE_WHAT);
		msg.obj = localUserName;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onSdkTunnel(IMobUser objUser, int ssid, byte[] acBuffer) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, SDK_TUNNEL_WHAT);
		msg.arg1 = ssid;
		msg.obj = acBuffer;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onSetPushInfo(IMobUser objUser) {
		if (mSink == null) {
			return -1;
		}
		return 0;
	}

	@Override
	public int onGetDownloadUrls(IMobUser objUser, int errno,
			ArrayList<InfoDownloadUrl> infoDownloadUrls) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, GET_DOWNLOAD_URLS_WHAT);
		msg.arg1 = errno;
		msg.obj = infoDownloadUrls;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onUserError(IMobUser iMobUser, int ucType) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, USER_ERROR_WHAT);
		msg.arg1 = ucType;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onTunnelUnlock(IMobUser iMobUser, int nResult) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, TUNNEL_UNLOCK_WHAT);
		msg.arg1 = nResult;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onIndoorBindDevice(IMobUser iMobUser, int nResult) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, INDOOR_BINDER_DEVICE_WHAT);
		msg.arg1 = nResult;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onAlarmDealing(IMobUser iMobUser, long dwAlarmId,
			int ucDealWay) {
		if (mSink == null) {
			return -1;
		}

		Message msg = Message.obtain(mHandler, ALARM_DEVICE_STATUS_WHAT);
		// Uses arg2 rather than arg1, to match what handleMessage reads for this code.
		msg.arg2 = ucDealWay;
		// Autoboxed to Long; the cast to Long in handleMessage depends on this.
		msg.obj = dwAlarmId;
		mHandler.sendMessage(msg);
		return 0;
	}
}
