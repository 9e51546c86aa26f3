/*
 * Keeps process-wide application state in statics, namely the Application context, a debug flag
 * and one registered initializer, and offers resource and directory helpers on top of that
 * context. A concrete subclass is built, which registers itself in the constructor, then init
 * stores the Application and calls startApplication. Every helper reads the static context, so
 * init must have run before any of them is used.
 */
package com.framework.initializer;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.framework.lib.crash.Logger;

import java.io.File;

/**
 * 全局配置（所有初始化全配配置在此类中执行，子类需要继承此类）
 */
public abstract class AppInitializer {

    protected static Application mContext;
    protected static boolean IS_DEBUG = false;
    /**
     * Overwritten by every constructor call, so the most recently constructed subclass is the
     * registered one.
     */
    protected static volatile AppInitializer mInitializer;

    public AppInitializer() {
        mInitializer = this;
    }

    public static AppInitializer getInternalGetInstance() {
        return mInitializer;
    }

    /**
     * Only when nothing is registered does it build the given subclass through its public
     * no-argument constructor, which registers the instance itself; the double check under the
     * class lock keeps two threads from both building one. If reflection throws, the trace is
     * printed and the current value, still null, is returned.
     */
    public static AppInitializer getInstance(Class<? extends AppInitializer> appInitializer) {
        if (mInitializer == null) {
            synchronized (AppInitializer.class) {
                if (mInitializer == null) {
                    try {
                        return appInitializer.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mInitializer;
    }

    /**
     * 初始化Application，所有异步加载的初始化工作需要放到{@link #startApplication()}
     */
    public void init(Application context) {
        // The context is stored first because startApplication may call the helpers below, which
        // read it.
        this.mContext = context;
        startApplication();
    }


    protected abstract void startApplication();

    protected abstract void terminateApp();


    public static Context getContext() {
        return mContext;
    }

    public static boolean isDebug() {
        return IS_DEBUG;
    }

    /**
     * Sets the flag for the whole process and makes the logger print its output; nothing in this
     * class turns it off again.
     */
    public static void openDebug() {
        IS_DEBUG = true;
        Logger.getInstance().setDebug(true).setPrintLog(true);
    }

    public String getFileRootPath() {
        return mContext.getFilesDir().getPath();
    }

    public String getCacheRootPath() {
        return mContext.getCacheDir().getPath();
    }

    public String getLogRootPath() {
        return mContext.getFilesDir().getPath();
    }

    /**
     * Prefers the app-specific external files directory, which is null when external storage is
     * unavailable, and then falls back to internal storage.
     */
    public String getShareRootPath() {
        File externalFile = getContext().getExternalFilesDir(null);
        if (externalFile != null) {
            return externalFile.getPath();
        } else {
            return mContext.getFilesDir().getPath();
        }
    }

    /**
     * 通过资源Id获取Drawable
     */
    public static Drawable findDrawable(@DrawableRes int resId) {
        // Ids of 0 or less are treated as no resource and give null instead of a lookup.
        if (resId <= 0) {
            return null;
        }
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * 通过资源Id获取Drawable
     */
    public static Drawable findDrawableWithSet(@DrawableRes int resId) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            // Bounds come from the drawable's minimum size, e.g. a 24 by 24 icon gets 0,0,24,24,
            // as calls such as setCompoundDrawables use the bounds to size it.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    public static Drawable findDrawableWithSet(@DrawableRes int resId, int w, int h) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
        }
        return drawable;
    }

    /**
     * 通过颜色资源Id获取颜色
     */
    public static int findColor(@ColorRes int resId) {
        // Returns 0 for a missing id, the same int as fully transparent.
        if (resId <= 0) {
            return 0;
        }
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * 通过字符资源Id获取字符串
     */
    public static String findString(@StringRes int resId) {
        if (resId <= 0) {
            return null;
        }
        return getContext().getString(resId);
    }

    /**
     * 通过尺寸资源Id获取尺寸值
     */
    public static int findDimension(@DimenRes int resId) {
        if (resId <= 0) {
            return 0;
        }
        // Converted to whole pixels for the current screen density.
        return getContext().getResources().getDimensionPixelSize(resId);
    }

}
