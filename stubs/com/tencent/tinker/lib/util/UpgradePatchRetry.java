// Stand-in for Tencent Tinker's UpgradePatchRetry (hot-fix library, not served): keeps the retry
// switch; there is no patch to retry.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class UpgradePatchRetry {

    private static UpgradePatchRetry instance;
    private boolean retryEnable;

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradePatchRetry();
        }
        return instance;
    }

    public void setRetryEnable(boolean retryEnable) {
        this.retryEnable = retryEnable;
    }

    public boolean isRetryEnable() {
        return retryEnable;
    }
}
