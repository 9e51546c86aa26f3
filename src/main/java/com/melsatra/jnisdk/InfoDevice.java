package com.melsatra.jnisdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Device record. It is Serializable, so any change to its fields must keep serialVersionUID in
 * line with already stored data.
 */
public class InfoDevice implements Serializable
{
	private static final long serialVersionUID = -7060210544600464481L;
	public int dwDeviceID;      //Device number

	/**
	 * Filled only by the all-parameters constructor.
	 */
	public int tid;

	public int dwParentID;      //Parent device ID
	public int dwStatus;        //Device status
	public boolean isOnline;        // Connection status

	public String deviceName;   //Device name
	public String deviceSerialNO;  //Device serial number
	/**
	 * Kept as raw bytes rather than a String.
	 */
	public byte[] devicePwd;        //Device password
	public String apSSID;      //Device AP SSID
	public String statusMsg;           //Status information
	public int dwGroupType;                //Identifying new and old types
	public int dwAlarmType;                // Alarm type
	public short wDeviceMainType;               // Device main type
	public short wDeviceSubType;               //Device sub type
	public int dwCapacity;                // Device capabilities

	/**
	 * Declared as a List, but the full constructor accepts only an ArrayList. The other
	 * constructors leave it null.
	 */
	public List<String> mRoomList;                // Room list

	/**
	 * Only the ID is set here. All other fields keep Java defaults: 0, false and null.
	 */
	public InfoDevice(int dwDeviceID)
	{
		this.dwDeviceID = dwDeviceID;
	}

	/**
	 * The remaining fields stay at their defaults.
	 */
	public InfoDevice(int dwDeviceID, boolean isOnline, String deviceName,
                      String deviceSerialNO) {
		this.dwDeviceID = dwDeviceID;
		this.isOnline = isOnline;
		this.deviceName = deviceName;
		this.deviceSerialNO = deviceSerialNO;
	}

	//All parameters
	public InfoDevice(int dwDeviceID, int tid, int dwParentID, int dwStatus,
                      boolean isOnline,
                      String deviceName, String deviceSerialNO, byte[] devicePwd, String apSSID,
                      int dwGroupType, int dwAlarmType,short  wDeviceMainType, short  wDeviceSubType, int dwCapacity, String statusMsg,
                      ArrayList<String> mRoomList) {
		this.dwDeviceID = dwDeviceID;
		this.tid = tid;
		this.dwParentID = dwParentID;
		this.dwStatus = dwStatus;
		this.isOnline = isOnline;
		this.deviceName = deviceName;
		this.deviceSerialNO = deviceSerialNO;
		this.devicePwd = devicePwd;
		this.apSSID = apSSID;
		this.statusMsg = statusMsg;
		this.dwGroupType = dwGroupType;
		this.dwAlarmType = dwAlarmType;
		this.wDeviceMainType = wDeviceMainType;
		this.wDeviceSubType = wDeviceSubType;
		this.dwCapacity = dwCapacity;
		this.mRoomList = mRoomList;
	}

	// oldtype = 0; newtype = 1
	public enum GroupType_e
	{
		GroupType_Normal,
		GroupType_Link,
	}
	//Alarm types
	public enum AlarmType_e
	{
		AlarmType_NONE, // No sensor
		AlarmType_DI1,
		AlarmType_DI2,
		AlarmType_DI3,
		AlarmType_BTNE,
		AlarmType_BTNB, // Button
		AlarmType_ONLINE,
		AlarmType_OFFLINE,
		AlarmType_CALL,// Doorbell call
		AlarmType_BODY, //Body sensor
	}
	//Device main type
	public enum DeviceTypeMain_e
	{
		DeviceTypeMain_GM8126,
		DeviceTypeMain_AK3918,
	}
	//Subtype. Alarm, Link, IPC
	public enum DeviceTypeSub_e
	{
		DeviceTypeSub_Alarm,
		DeviceTypeSub_Link,
		DeviceTypeSub_IPC,
	}
	
	
	//Device connection type
	public enum DeviceType
	{
		/**
		 * Server device
		 * */
		SERVER,			//Server
		SERVER_SD,		//Server-Sd
		SERVER_NAS,		//Server-NAS
		SERVER_NETWORK, //Server-Wlan
		SERVER_NVR,		//Server-NVR
		/**
		 * Local device.
		 * */
		LOCAL,          //local
		LOCAL_SD,		//local-Sd
		LOCAL_NAS,		//local-NAS
		LOCAL_NVR,      //local-NVR
		LOCAL_NETWORK,   //local-Wlan
		/**
		 * Direct
		 * */
		DIRECT,          //direct
		DIRECT_SD,		//direct-Sd
		DIRECT_NAS,		//direct-NAS
		DIRECT_NVR,      //direct-NVR
		DIRECT_NETWORK,   //direct-Wlan
	}
}
