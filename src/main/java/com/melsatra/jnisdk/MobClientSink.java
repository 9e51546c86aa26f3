/*
 * Groups the callback interfaces that SDK consumers implement: account events, live view, device
 * setup and registration. Each callback takes its source object first and returns int, and the
 * data classes of this package (InfoDevice lists, InfoMediaData, InfoWifi, InfoDevicePort and
 * others) carry the results. Interfaces nested in an interface are implicitly public and static.
 */
package com.melsatra.jnisdk;

import java.util.ArrayList;

public interface MobClientSink {
	/**
	 * Account-level events: connection, login, device and group lists and status, alarms, adding,
	 * deleting and binding devices, download URLs, push setup and tunnel data.
	 */
	static public interface IMobUserSink {	
		public int onUserError(IMobUser user, int errcode);  //errcode=错误原因;(0=未知,1=通道异常)
		public int onConnect(IMobUser user);   //当连接状态发生改变，回调此函数。
		public int onAuthenticate(IMobUser user,InfoUser iuserinfoEx);   //成功登录
		public int onDeviceList(IMobUser user, ArrayList<InfoDevice> deviceInfoEx);   // 设备列表返回
		public int onGroupList(IMobUser user, ArrayList<InfoGroup> groupInfolist);   // 组列表返回
		public int onDeviceStatusList(IMobUser user, ArrayList<InfoDeviceStatus> deviceStatusListEx);   // 设备状态列表矩阵返回
		public int onSetDeviceName(IMobUser user,int dwDeviceID);  //dwDeviceID=设备ID;修改设备名称结果返回
		public int onAlarm(IMobUser user, ArrayList<InfoDevice> deviceInfoListEx);   //deviceInfoListEx=设备信息列表;报警响应
		public int onStopAlarm(IMobUser user, ArrayList<InfoDevice> deviceInfoListEx);   //deviceInfoListEx=设备信息列表;停止报警响应
		public int onAddDeviceUser(IMobUser user,int dwDeviceID,int dwUserID);   //门口机模式:添加用户权限;一步式:由于暂不支持公共用户共享,并且macaddress可能会跟着设备的modify信息所改变,所以使用device名称做搜索关键字.
		public int onAddDeviceUser2(IMobUser user, int dwErrorCode);   //(门口机模式)由于已经有用户和群组信息缓存,只需要由错误代码告知SDK即可
		public int onAddDevice(IMobUser user,int dwDeviceID, String pszIndoorIdx);
		public int onDelDevice(IMobUser user, int dwDeviceID);
		public int onIndoorBindDevice(IMobUser user,int dwDeviceID);   //设备被成功绑定
		public int onGetDownloadUrls(IMobUser user, int nOffset, ArrayList<InfoDownloadUrl> inUrlInfoList);  //inUrlInfoList=URL信息;请按照URL下载,URL将保持2个小时的有效期.
		public int onGetDeviceUserInfo(IMobUser user, ArrayList<InfoUser> mobUserinfoListEx);   //mobUserinfoListIn=用户信息;返回的数据中不包含自己的信息.
		public int onGroupListEx(IMobUser user, ArrayList<InfoGroupEx> groupInfoList);
		/**
		 * Carries raw bytes on a numbered channel; Packet in this package builds byte frames with
		 * tunnel command codes.
		 */
		public int onSdkTunnel(IMobUser user, int channel, byte[] data);
		/**
		 * Takes the device ID as long, while the other callbacks in this interface use int.
		 */
		public int onAlarmDealing(IMobUser user, long dwDeviceID, int error);
		public int onTunnelUnlock(IMobUser user, int error);
		public int onLoginOtherPlace(IMobUser user, int type, String devdid);
		public int onSetPushInfo(IMobUser user);
		/**
		 * Only signals a change; the updated lists come again through the list callbacks.
		 */
		public int onNewListInfo(IMobUser user);  //设备等列表信息有更新，请重取
	}
	
	
	/**
	 * Live view events: errors, authentication, video and audio frames as InfoMediaData, traffic
	 * figures, end of playback and connection details.
	 */
	static public interface IMobViewSink {
		public int onViewError(IMobView view, int errcode);   //errcode=错误原因;(0=未知,1=通道异常)
		public int onAuthenticate(IMobView view, int errcode);   //已订阅成功，连接服务器开始实时视频监控
		public int onVideoData(IMobView view, InfoMediaData mediaData);   //mediaInfo=媒体信息;视频监控返回数据
		public int onAudioData(IMobView view, InfoMediaData mediaData);   //mediaInfo=媒体信息;语音监控返回数据
		/**
		 * Reports flux and fps as float, unlike the int codes elsewhere.
		 */
		public int onTrafficStatistics(IMobView view, float flux,float fps);   //flux=流量(K/s);fps=每秒帧率
		public int onPlaybackFinished(IMobView view);   //返回录像回放结束通知
		public int onPlayError(IMobView view, int connect_type, String dev_id);
		public int onConnectInfo(IMobView view, InfoDeviceConnect infoCurrent, InfoDeviceConnect infoCapable);
		public int onConnect(IMobView view, int connect_type, InfoDevConnectSucc infoDevConnectSucc);
	}
	
	/**
	 * Setup replies: most setters report only an error code, while getters carry the values read,
	 * such as width and height, the four BCHS levels, Wi-Fi lists, and network and port info.
	 */
	static public interface IMobSetupSink {
		public	int onSetupError(IMobSetup setup, int errcode);
		public	int onGetQuality(IMobSetup setup, int width, int height);
		public	int onGetBCHS(IMobSetup setup, int nbright, int ncontrast, int nhue, int nsaturation);
		public	int onOpenDo(IMobSetup setup, int  dwOpen);
		/**
		 * The audio qualities arrive as short, unlike the int values of the other callbacks.
		 */
		public	int onGetAudioQuality(IMobSetup setup, short Playquality, short recordquality);
		public	int onDeviceInfo(IMobSetup setup, InfoDevice p2pDevInfo);
		public	int onSetAP(IMobSetup setup, int dwStatus);
		/**
		 * Recording index by day, hour and minute: days come as Integer, hours and minutes as Byte
		 * lists, and dwDay and bHour say which day or hour a list belongs to.
		 */
		public	int onGetDayInfo(IMobSetup setup, ArrayList<Integer> odwDayList);
		public	int onGetHourInfo(IMobSetup setup, int dwDay, ArrayList<Byte> abHourList);
		public	int onGetMinuteInfo(IMobSetup setup, int dwDay, int bHour, ArrayList<Byte> abMinList);

		public  int onWifiList(IMobSetup setup, ArrayList<InfoWifi> wifiList);
		public  int onSetPlatformWifi(IMobSetup setup, int nError);		
		public  int onForgetPlatformWifi(IMobSetup setup, int nError);
		public  int onGetDevNet(IMobSetup setup, InfoDeviceNet netinfo);
		public  int onSetDevNet(IMobSetup setup, int nError);
		public  int onGetDevPort(IMobSetup setup, InfoDevicePort portinfo);
		public  int onSetDevPort(IMobSetup setup, int nError);
		public  int onGetRegisterInfo(IMobSetup setup, String pszInfo);
		public  int onSetRegisterInfo(IMobSetup setup, int nErrCode);
	}
	
	/**
	 * Code meanings differ per callback: for onSmsAuth and onSetSecret 1 means success, while for
	 * onQueryUser 1 means the account can be registered and 0 means the user does not exist.
	 */
	static public interface IMobRegisterSink {
		public  int onRegisterError(IMobRegister iRegister, int errcode);   //errcode=错误原因(0=未知，1连接错误，2注册失败，3终端异常，4终端异常)
		public  int onSmsAuth(IMobRegister iRegister, int errcode);   //errcode=错误代码(1代表成功，0,－1...代表失败);
		public  int onQueryUser(IMobRegister iRegister, int errcode);   //errcode=错误代码(0代表用户不存在,1代表账户可以注册,2-非法格式,-1服务器异常);
		public  int onSetSecret(IMobRegister iRegister, int errcode);   //errcode=错误代码(1代表成功，0,－1...代表失败);
	}
}
