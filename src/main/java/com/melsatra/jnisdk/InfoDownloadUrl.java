/*
 * Describes one downloadable recorded file: the device and room it came from, its size, why it was
 * recorded, its file type, a timestamp string and its URL. Lists of these reach onGetDownloadUrls,
 * and the class is Serializable.
 */
package com.melsatra.jnisdk;

import java.io.Serializable;

public class InfoDownloadUrl implements Serializable {

    /**
     * With a fixed ID, serialized copies still load after compatible field changes; changing the
     * number makes older serialized data fail to load.
     */
    private static final long serialVersionUID = -3901008564589523121L;

    /**
     * Values for nRecReason; the reasons 4, 5 and 10 are declared near the end of the class.
     */
    public static final int REC_REASON_UNKNOWN = 0;
    public static final int REC_REASON_UNLOCK_MOB = 1;  // 手机解锁
    public static final int REC_REASON_UNLOCK_CARD = 2; // 刷卡解锁
    public static final int REC_REASON_UNLOCK_WIFI = 3; // 门口机维护解锁
	public String deviceName;
	public String roomValue;
	public int nSize;
	public int nRecReason;
	public int nFileType;
	public String timeStamp;
	public String url;
    /**
     * Values for nFileType are 1 for jpg, 11 for mp4 and 12 for avi; they are not contiguous, so
     * compare exact values rather than ranges.
     */
    public static final int FileType_jpg = 1;
    public static final int FileType_mp4 = 11;
    public static final int FileType_avi = 12;
	public InfoDownloadUrl(String deviceName, String roomValue, int nSize,
			int nRecReason, int nFileType, String timeStamp, String url) {
		super();
		this.deviceName = deviceName;
		this.roomValue = roomValue;
		this.nSize = nSize;
		this.nRecReason = nRecReason;
		this.nFileType = nFileType;
		this.timeStamp = timeStamp;
		this.url = url;
	}
    @Override
    public String toString(){		
        return "(deviceName:" + this.deviceName +
                ",roomValue:" + this.roomValue +
                ",url:" + this.url +
                ",nFileType:" + this.nFileType +
                ")";
    }
	public static final int RecReason_Unlock_TmpPwd = 4;
	public static final int RecReason_Unlock_Pwd 	= 5;
	public static final int RecReason_Call_ing 		= 10;

}
