// Stand-in for Tencent Tinker's TinkerInstaller (hot-fix library, not served): marks Tinker as
// installed for the application; no patch service is started.
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerInstaller {

    public static Tinker install(ApplicationLike applicationLike) {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        tinker.install();
        return tinker;
    }
}
