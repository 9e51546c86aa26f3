// Stand-in for Tencent Tinker's DefaultApplicationLike (hot-fix library, not served).
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

/**
 * Passes all six constructor arguments unchanged to ApplicationLike and adds nothing else.
 */
public class DefaultApplicationLike extends ApplicationLike {

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }
}
