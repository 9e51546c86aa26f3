// Stand-in for Umeng share's ShareAction (SDK not served): no share SDK is on board, so open()
// reports the share of the first offered platform as started and then failed.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private Object media;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        if (callback == null || platforms.length == 0) {
            return;
        }
        SHARE_MEDIA platform = platforms[0];
        callback.onStart(platform);
        callback.onError(platform, new UnsupportedOperationException(
                media == null ? "nothing to share" : "no share SDK on this build"));
    }
}
