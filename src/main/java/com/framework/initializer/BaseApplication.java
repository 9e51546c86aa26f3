/*
 * Application entry that starts the Tinker loader with SampleApplicationLike as delegate and
 * forwards termination to the registered initializer.
 */
package com.framework.initializer;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 热修复入口（自定义的Application需要继承此类）
 */
public class BaseApplication extends TinkerApplication {

    public BaseApplication() {
        super(15, SampleApplicationLike.class.getName());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppInitializer.getInternalGetInstance().terminateApp();
    }
}
