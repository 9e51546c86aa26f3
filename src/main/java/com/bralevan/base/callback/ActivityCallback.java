package com.bralevan.base.callback;

import android.app.Activity;

/**
 * Lets a caller act on an Activity once it is created, either at once or after a delay.
 */
public interface ActivityCallback {

    /**
     * 当Activity 创建后回调<br/>
     * @param target
     */
    void onActivityReady(Activity target);

    /**
     * 当Activity创建后经过一定的延时回调<br/>
     * @param target
     * @param delay 延时的时长
     */
    void onActivityDelayed(Activity target, long delay);

}
