/*
 * Reads pages of device, group and extended group lists from a native cache addressed by mHandle,
 * passing the list type, page index and tail flag through unchanged. Each getter calls this
 * instance's native method when MobClientSDK.sLoaded is true, and otherwise the static counterpart
 * on MobClientSDKLib.
 */
package com.melsatra.jnisdk;

import java.util.ArrayList;

/*
    Save device infomation in the JNI layer.
*/
public class IMobListCache {
    /**
     * Values for the listType argument of the three getters.
     */
    public static final int LIST_TYPE_ALL = 0;
    public static final int LIST_TYPE_ALARM = 1;
    public static final int LIST_TYPE_ONLINE = 2;

    /**
     * Stays 0 until SetHandle binds it; the getters pass it to native code without checking.
     */
    private long mHandle;

    /**
     * Package-private, so only classes in this package create and bind instances.
     */
    IMobListCache() {
        mHandle = 0;
    }

    void SetHandle(long handle) {
        mHandle = handle;
    }

    public ArrayList<InfoDevice> getDeviceListFromCache(int listType, int pageIndex, boolean bTail) {
        return MobClientSDK.sLoaded ? nativeGetDeviceList(mHandle, listType, pageIndex, bTail) : MobClientSDKLib.nativeGetDeviceList(mHandle, listType, pageIndex, bTail);
    }

    public ArrayList<InfoGroup> getGroupListFromCache(int listType, int pageIndex, boolean bTail) {
        return MobClientSDK.sLoaded ? nativeGetGroupList(mHandle, listType, pageIndex, bTail) : MobClientSDKLib.nativeGetGroupList(mHandle, listType, pageIndex, bTail);
    }

    public ArrayList<InfoGroupEx> getGroupListExFromCache(int listType, int pageIndex, boolean bTail) {
        return MobClientSDK.sLoaded ? nativeGetGroupListEx(mHandle, listType, pageIndex, bTail) : MobClientSDKLib.nativeGetGroupListEx(mHandle, listType, pageIndex, bTail);
    }

    private native ArrayList<InfoDevice> nativeGetDeviceList(long handle, int listType, int pageIndex, boolean bTail);

    private native ArrayList<InfoGroup> nativeGetGroupList(long handle, int listType, int pageIndex, boolean bTail);

    private native ArrayList<InfoGroupEx> nativeGetGroupListEx(long handle, int listType, int pageIndex, boolean bTail);
}
