/*
 * Keeps display metrics in static fields so dp/px conversions can run without a Context.
 * initDensity must run first; until then density stays 1 and the screen sizes stay 0.
 * getRealScreenHeight reads the full display height by reflection, and initDensity subtracts the
 * usable height from it to get the navigation bar height.
 */
package com.bralevan.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.framework.lib.util.DeviceUtils;

import java.lang.reflect.Method;

public class DensityUtils {

	public static float density = 1;
	public static int densityDpi;
	public static int screenWidth;
	public static int screenHeight;
	public static float scaledDensity;
	public static int touchSlop = 15;
	public static int navigationBarHeight;
	public static float lastDensityOverride = -1;
	public static float lastScaledDensityOverride = -1;

	/**
	 * Rounds to the nearest pixel by adding 0.5 before the int cast: with density 2.75, 10 dp
	 * gives 27.5 + 0.5, so 28 px.
	 */
	public static int dpToPx(float dp) {
		return (int) (dp * density + 0.5f);
	}

	public static int pxToDp(float px) {
		return (int) (px / density + 0.5f);
	}

	/**
	 * Truncates instead of rounding: 10 dp at density 2.75 gives 27 px.
	 */
	public static int dpToPxTruncated(float dp) {
		return (int) (density * dp);
	}

	public static int pxToDpTruncated(float px) {
		return (int) (px / density);
	}

	public static void initDensity(Context context){
		if(context != null && context.getResources() != null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			density = metrics.density;
			scaledDensity = metrics.scaledDensity;
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			densityDpi = metrics.densityDpi;
			if(DeviceUtils.hasNavigationBar()) {
				// If getRealScreenHeight falls back to screenHeight, this difference is 0.
				navigationBarHeight = getRealScreenHeight(context) - screenHeight;
			}
			// Errors thrown while reading ViewConfiguration are swallowed, and touchSlop keeps its
			// previous value (15 unless set before).
			try {
				ViewConfiguration vc = ViewConfiguration.get(context);
				if(vc != null) {
					touchSlop = vc.getScaledTouchSlop();
				}
			}catch(Error ignore){
			}
		}
	}

	/**
	 * The Display class and its getRealHeight method are looked up once and reused by later calls.
	 */
	private static Class<?> realDisplayClass = null;
	private static Method getRealHeightMethod = null;
	public static int getRealScreenHeight(Context context) {
        int height = 0;
        if(context != null){
        	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        	@SuppressWarnings("deprecation")
			Display display = wm.getDefaultDisplay();
        	try {
					if(realDisplayClass == null) {
						realDisplayClass = Class.forName("android.view.Display");
					}
					if(getRealHeightMethod == null) {
						getRealHeightMethod = realDisplayClass.getMethod("getRealHeight");
					}
					height = (Integer) getRealHeightMethod.invoke(display);
			} catch (Exception e) {
			}
        }
        // With a null context or a failed reflective call, screenHeight is returned, so it is only
        // meaningful after initDensity.
        return height == 0 ? screenHeight : height;
    }
}
