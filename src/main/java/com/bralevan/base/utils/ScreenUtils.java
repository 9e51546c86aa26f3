/*
 * Screen helpers. initMetrics fills one shared DisplayMetrics from the default display, and the
 * width and height getters read it, returning 0 until initMetrics has run. The other methods read
 * resources or window attributes from the context or activity passed in.
 */
package com.bralevan.base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Created once and refilled by each initMetrics call; its sizes read 0 before the first call.
     */
    private static final DisplayMetrics metrics = new DisplayMetrics();

    /**
     * 初始化度量
     */
    public static void initMetrics(Context mContext){
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * 获取屏幕宽度
     * @return
     */
    public static int getScreenWidth(){
        return metrics == null ? 0 : metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     * @return
     */
    public static int getScreenHeight(){
        return metrics == null ? 0 : metrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     * @return
     */
    public static int getStatusBarHeight(Context mContext){
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name. When it doesn't exist the id is
        // 0, and 0 is returned.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 通过尺寸资源 ID 获取该维度值
     */
    public static int getDimenPixelSize(Context mContext, int resId){
        // An unknown id throws Resources.NotFoundException.
        return mContext.getResources().getDimensionPixelSize(resId);
    }

    /**
     * 设置屏幕亮度
     */
    public static void setBrightness(Activity activity,float brightness) {
        if (activity.getWindow() != null){
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Sets brightness for this window only, from 0 to 1; a negative value goes back to the
            // system's preferred brightness.
            lp.screenBrightness = brightness;
            // The attributes must be set back on the window before the change takes effect.
            activity.getWindow().setAttributes(lp);
        }
    }
}
