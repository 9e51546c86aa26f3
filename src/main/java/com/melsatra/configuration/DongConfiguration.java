/*
 * Holds process-wide static settings and session state: audio callback and media type codes,
 * storage paths, keys for push-service registration ids, and the current user, phone number and
 * device list. Every field is static, so all callers in the process share one copy. clearAllData
 * resets the user-related fields.
 */
package com.melsatra.configuration;

import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.jnisdk.InfoUser;

import java.util.ArrayList;

public class DongConfiguration {
    /**
     * The value 1 is not used, so these codes do not form a contiguous range.
     */
    public static final int CALLBACK_AUDIO_GSM = 0;
    public static final int CALLBACK_AUDIO_G711_A = 2;
    public static final int CALLBACK_AUDIO_G711_U = 3;
    public static final int CALLBACK_AUDIO_PCM = 4;

    /**
     * No default is given, so these paths stay null until something assigns them.
     */
    public static String CAP_PIC_PATH;
    public static String WEB_RTC_PATH;
    public static String SAP_XML_PATH;

    /**
     * These codes are not final and can be reassigned at run time; each _S variant is one above
     * its base code, as in 0x41 and 0x42.
     */
    public static int MEDIA_TYPE_G711_A_LAW = 0x41;
    public static int MEDIA_TYPE_G711_A_LAW_S = 0x42;
    public static int MEDIA_TYPE_G711_U_LAW = 0x43;
    public static int MEDIA_TYPE_G711_U_LAW_S = 0x44;

    public static int MEDIA_TYPE_G723_16 = 0x51;
    public static int MEDIA_TYPE_G723_24 = 0x53;
    public static int MEDIA_TYPE_G723_32 = 0x55;
    public static int MEDIA_TYPE_G723_40 = 0x57;

    public static int MEDIA_TYPE_GSM = 0x22;

    public static int MEDIA_TYPE_PCM = 0x11;
    public static int MEDIA_TYPE_PCM_S = 0x12;

    public static boolean mStopAcousticEchoCanceler = false; //停止回音消除

    public static InfoUser mUserInfo = null;
    public static String mPhoneNumber = "";

    public static DeviceInfo mDeviceInfo = null;
    public static ArrayList<DeviceInfo> mDeviceInfoList = null;

    public static boolean mVideoWareDecode = true;

    public static int mPltType = 0;
    public static final String SP_XM_REG_ID_KEY = "xiaomi_regid";
    public static final String SP_JG_REG_ID_KEY = "jiguang_regid";
    public static final String SP_BD_CHANNEL_ID_KEY = "baidu_channelid";
    public static final String SP_GT_CID_KEY = "getui_cid";
    public static final String SP_HW_TOKEN_KEY = "huawei_token";
    public static final String SP_VIVO_TOKEN_KEY = "vivo_regid";
    public static final String SP_MZ_TOKEN_KEY = "meizu_pushid";
    public static final String SP_OPPO_TOKEN_KEY = "oppo_regid";

    /**
     * 清理用户相关资料
     */
    public static void clearAllData() {
        // The list is emptied before the reference is dropped, so any other holder of the same
        // list object also sees it empty.
        if (mDeviceInfoList != null) {
            mDeviceInfoList.clear();
            mDeviceInfoList = null;
        }

        if (mDeviceInfo != null) {
            mDeviceInfo = null;
        }

        if (mUserInfo != null) {
            mUserInfo = null;
        }

        // The phone number goes back to an empty string, its initial value, rather than null; a
        // field already null is left null.
        if (mPhoneNumber != null) {
            mPhoneNumber = "";
        }
    }
}
