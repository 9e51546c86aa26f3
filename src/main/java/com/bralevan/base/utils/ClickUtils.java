/*
 * Debounces clicks across the app: returns true within one second of the last accepted click, and
 * only accepted clicks restart that second.
 */
package com.bralevan.base.utils;

/**
 * Description : Button 快速点击判断
 */
public class ClickUtils {
    private static long lastClickTime;
    private final static long CLICK_INTERVAL = 1000;

    public static boolean isFastClick(){
        if(System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL){
            return true;
        }else{
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }
}
