/*
 * Turns three message codes into actions on its WheelView: redraw, continue a fling scroll, or
 * report the selected item. Because it uses the no-argument Handler constructor, it binds to the
 * looper of the thread that creates it, and messages are handled there.
 */
package com.contrarywind.handler;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

    public static final int MSG_INVALIDATE = 1000;

    public static final int MSG_FLING = 2000;

    public static final int MSG_SMOOTH_SCROLL = 3000;

    /**
     * Wheel 滚动视图
     */
    private final WheelView wheelView;

    /**
     * 构造器
     *
     * @param wheelView 所属滚动视图
     */
    public WheelHandler(WheelView wheelView) {
        super();
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                // 界面重绘
                wheelView.invalidate();
                break;
            case MSG_FLING:
                // 惯性滚动
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case MSG_SMOOTH_SCROLL:
                // 通知选中项
                wheelView.onItemSelected();
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
