/*
 * Receives the application lifecycle from the Tinker loader and prepares multidex and patch
 * loading as soon as the base context is attached.
 */
package com.framework.initializer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;

/**
 * 全局配置（传统app反射Application实现的逻辑在此类中执行）
 */
public class SampleApplicationLike extends DefaultApplicationLike {

    public SampleApplicationLike(Application application,
                                 int tinkerFlags,
                                 boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime,
                                 long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(
                application,
                tinkerFlags,
                tinkerLoadVerifyFlag,
                applicationStartElapsedTime,
                applicationStartMillisTime,
                tinkerResultIntent
        );
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Multidex is installed first so classes in secondary dex files can load.
        // setApplicationLike must run before setPatchRetryEnabled, which reads the stored
        // application through it; installation then runs at most once per process.
        MultiDex.install(base);
        TinkerManager.setApplicationLike(this);
        TinkerManager.setPatchRetryEnabled(true);
        TinkerManager.installTinkerSafely(this);
        Tinker.with(getApplication());
    }


}
