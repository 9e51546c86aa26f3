/*
 * Popup window on BasePopupWindow2 that ExpandTabView creates from a content view and the screen
 * size; its request-success callback does nothing.
 */
package com.bralevan.base.view.expandtab;

import android.view.View;

import com.bralevan.base.customer.BasePopupWindow2;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * 带列表的弹出窗口
 */
public class ExpandPopupWindow extends BasePopupWindow2 {
    public ExpandPopupWindow(View view, int w, int h) {
        super(view, w, h);
    }

    @Override
    protected void onRequestSucceeded(IRequest request, IResponse response) {

    }
}
