/*
 * Detects the soft keyboard opening and closing by watching the visible height of the window's
 * decor view on each global layout pass. The first pass only records a baseline height. Later
 * drops or rises of more than 200 pixels are reported to the listener as shown or hidden, with the
 * size of the change. Callers go through setKeyboardListener, which builds the watcher and
 * attaches the listener.
 */
package com.bralevan.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘
 */

public class KeyboardUtils {
    private View rootView;
    /**
     * Zero until the first layout pass, and afterwards the height from the last reported change.
     */
    int lastVisibleHeight;

    /**
     * 在activity的根视图上注册软键盘监听
     */
    public KeyboardUtils(final Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);

                int visibleHeight = rect.height();

                // The first pass only stores the baseline, because there is nothing to compare
                // against yet.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }

                if (lastVisibleHeight == visibleHeight) {
                    return;
                }

                // Example: a drop from 1920 to 1100 reports onKeyboardShown(820). Changes of 200
                // or less are ignored and leave the baseline where it was.
                if (lastVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (visibleHeight - lastVisibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private KeyboardListener listener;

    /**
     * 定义接口
     */
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);//软键盘展示

        void onKeyboardHidden(int keyboardHeight);//软键盘隐藏
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 只需要调用这个方法即可
     *
     * @param listener 软键盘监听事件
     */
    public static void setKeyboardListener(Activity activity, KeyboardListener listener) {
        // The view tree observer holds the anonymous listener, which holds this instance, so the
        // caller does not need to keep a reference.
        KeyboardUtils collect = new KeyboardUtils(activity);
        collect.setListener(listener);
    }
}
