/*
 * Keeps one process-wide list of the house selection screens so they can be closed together or one
 * by one. Screens register through addActivity, and the finish methods drop them from the list and
 * call finish. The instance is created lazily under a class lock.
 */
package com.bralevan.model.basic.numeric.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**住房信息选择界面 ActivityUtil
 */
public class ChooseHouseActivityUtil {
    private List<Activity> activities = new ArrayList<>();
    private static ChooseHouseActivityUtil activityUtil = null;

    private ChooseHouseActivityUtil() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ChooseHouseActivityUtil getActivityUtil() {
        if (activityUtil == null) {
            synchronized (ChooseHouseActivityUtil.class) {
                if (activityUtil == null) {
                    activityUtil = new ChooseHouseActivityUtil();
                }
            }
        }
        return activityUtil;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes every tracked activity and removes them from the list.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void finishActivityclass(Class<?> cls) {
        if (activities != null) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                // Matches the exact class, finishes only the first match and returns at once, so
                // iteration never continues after the list changes.
                if (activity.getClass().equals(cls)) {
                    activities.remove(activity);
                    finishActivity(activity);
                    return;
                }
            }
        }
    }
}
