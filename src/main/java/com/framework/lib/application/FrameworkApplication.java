/*
 * Abstract application bootstrap built on AppInitializer. startApplication sets up, in order, the
 * popup manager, MMKV storage with a log level chosen by isDebug, the download config, the request
 * base domain, the crash handler and a global RxJava error handler. Subclasses supply the base
 * domain, the OkHttp client builder and the download setup, and static helpers create the app's
 * storage directories.
 */
package com.framework.lib.application;

import com.framework.initializer.AppInitializer;
import com.framework.lib.crash.CrashHandler;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.popup.base.PopupManager;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.util.FilePathUtils;
import okhttp3.OkHttpClient;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;

public abstract class FrameworkApplication extends AppInitializer {

    protected abstract String getBaseDomain();

    public abstract OkHttpClient.Builder initOkHttpClientBuilder();

    public abstract void initDownloadConfig();

    /**
     * Casts the initializer held by AppInitializer, so it throws ClassCastException if that
     * instance is not a FrameworkApplication.
     */
    public static FrameworkApplication getInternalGetInstance() {
        return (FrameworkApplication) mInitializer;
    }

    /**
     * Defaults to initOkHttpClientBuilder; override it to give Glide different client settings.
     */
    public OkHttpClient.Builder initOkHttpClientBuilderForGlide() {
        return initOkHttpClientBuilder();
    }

    @Override
    protected void startApplication() {
        PopupManager.getInstance().init(getContext());
        // MMKV must be initialized before its log level is set or any instance is opened.
        MMKV.initialize(getContext());
        if (isDebug())
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        else
            MMKV.setLogLevel(MMKVLogLevel.LevelError);

        initDownloadConfig();
        BaseRequestBuilder.setBaseDomain(getBaseDomain());
        CrashHandler.getInstance(mContext);

        // RxJava errors that reach no subscriber are passed to the crash handler
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleUncaughtException(throwable);
            }

            // Reports the error against the thread on which RxJava called the handler.
            public void handleUncaughtException(Throwable throwable) throws Exception {
                CrashHandler.getInstance(mContext).uncaughtException(Thread.currentThread(), throwable);
            }
        });
    }


    /**
     * Creates the root directory first, then the cache, download, image, log, crash and temp
     * directories from AppStorage.
     */
    public static void createDir() {
        FilePathUtils.createDirs(AppStorage.getRootDir());
        FilePathUtils.createDirs(AppStorage.getCacheDir());
        FilePathUtils.createDirs(AppStorage.getDownloadDir());
        FilePathUtils.createDirs(AppStorage.getImageDir());
        FilePathUtils.createDirs(AppStorage.getLogDir());
        FilePathUtils.createDirs(AppStorage.getCrashDir());
        FilePathUtils.createDirs(AppStorage.getTempDir());
    }

    public static void createDirAndNoMediaFile() {
        createDir();
        // An empty .nomedia file in the root tells Android's media scanner to skip that directory.
        FilePathUtils.createFile(AppStorage.getRootDir() + File.separator + ".nomedia");
    }
}
