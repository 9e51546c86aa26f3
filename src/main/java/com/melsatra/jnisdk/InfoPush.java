/*
 * Describes a user's push registration: push service, language and token. The constant groups list
 * the codes for a push operation, for language and for the service stored in pushOS.
 */
package com.melsatra.jnisdk;

public class InfoPush {
    /**
     * Push operation codes 0 to 3; no field of this class holds one.
     */
    public static final int PUSHTYPE_DEL	  = 0;
    public static final int PUSHTYPE_FORCE_ADD = 1;
    public static final int PUSHTYPE_KEEP	  = 2;
    public static final int PUSHTYPE_TRY_ADD   = 3;

    /**
     * Values for the language field.
     */
    public static final int LANGUAGETYPE_SIMPLIFIEDCHINESE 	= 0;   //简体中文
    public static final int LANGUAGETYPE_TRADITIONALCHINESE = 1;   //繁体中文
    public static final int LANGUAGETYPE_ENGLISH 			= 2;   //英文

    /**
     * Values for pushOS; the numbering has gaps (2, 4, 7 to 10, 13 to 16, 18), so match exact
     * codes.
     */
    public static final int PUSH_TYPE_ANDROID_BAIDU	   = 2;
    public static final int PUSH_TYPE_ANDROID_GT	   = 4;
    public static final int PUSH_TYPE_ANDROID_JIGUANG  = 7;
    public static final int PUSH_TYPE_ANDROID_XIAOMI   = 8;
    public static final int PUSH_TYPE_ANDROID_HUAWEI   = 9;
    public static final int PUSH_TYPE_ANDROID_MEIZU    = 10;
    public static final int PUSH_TYPE_ANDROID_GOOGLE   = 13;
    public static final int PUSH_TYPE_ANDROID_VIVO     = 14;
    public static final int PUSH_TYPE_ANDROID_OPPO     = 15;
    public static final int PUSH_TYPE_ANDROID_ALI      = 16; //阿里云推送
    public static final int PUSH_TYPE_ANDROID_UMENG    = 18; //Umeng推送

    public int dwUserID;
    public int pushOS;
    public int language;
    public String token;

    /**
     * Leaves the ints at 0 and token null; a language of 0 reads as simplified Chinese, and a
     * pushOS of 0 matches none of the service codes.
     */
    public InfoPush() {}

    public InfoPush(int dwUserID, int pushOS, int language, String token) {
        super();
        this.dwUserID = dwUserID;
        this.pushOS = pushOS;
        this.language = language;
        this.token = token;
    }

    @Override
    public String toString(){
        return "(pushOS:" + this.pushOS  +
                ",token:" + this.token +
                ")";
    }
}
