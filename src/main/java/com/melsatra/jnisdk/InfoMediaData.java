/*
 * Holds one media frame from a viewed device: source ID, device and media times, camera and
 * substream sequence, flip and format codes, and the raw bytes with their length. onVideoData and
 * onAudioData deliver it.
 */
package com.melsatra.jnisdk;

public class InfoMediaData {
	public int dwID;			//设备唯一ID(或签名信息，由PPPPChannelMgr::GetSign()得到)
	public int tDeviceTime;		//设备时间
	public int tMediaTime;		//媒体时间
	public int nISeq;             //相机序列编号;0 or 1 or 2...
	public int nSubSeq;			//子码流序列号;当前总是0//未使用
	public int     nFlipType;		//翻转类型
	public int     nMediaFormat;	//媒体格式;请在上面的宏定义中取值
	/**
	 * The constructor sets this apart from pRawData and never compares it with the array's length.
	 */
	public int     nRawLen;		//数据长度
	public byte[]  pRawData;		//数据;(若是监控数据时间时，该值为0，数据长度sizeof(SZeroEvent))
	public static final int MEDIAFMT_AUDIOGSM	= 0;	//GSM格式(20ms,160字节)
	public static final int MEDIAFMT_VIDEOH264 	= 1;	//h264格式I帧
	public static final int FLIPTYPE_NONE		= 0;	//无翻转
	public static final int FLIPTYPE_MIRRORH	= 1;	//水平镜面翻转
	/**
	 * Flip values work as bits: horizontal is 1, vertical is 16, and rotate is 17, their sum (1 |
	 * 16).
	 */
	public static final int FLIPTYPE_MIRRORV	= 16;	//垂直镜面翻转
	public static final int FLIPTYPE_ROTATE		= 17;	//原点旋转180度(垂直+水平镜面翻转)
	public InfoMediaData(int dwID, int tDeviceTime, int tMediaTime,
			int nISeq, int nSubSeq, int nFlipType, int nMediaFormat,
			int nRawLen, byte[] pRawData) {
		super();
		this.dwID = dwID;
		this.tDeviceTime = tDeviceTime;
		this.tMediaTime = tMediaTime;
		this.nISeq = nISeq;
		this.nSubSeq = nSubSeq;
		this.nFlipType = nFlipType;
		this.nMediaFormat = nMediaFormat;
		this.nRawLen = nRawLen;
		this.pRawData = pRawData;
	}
	
	
	 
}
