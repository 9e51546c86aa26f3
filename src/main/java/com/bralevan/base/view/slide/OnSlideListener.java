/*
 * Callback for SlideButton: onOpen when fully slid, onSlide for drag state.
 */
package com.bralevan.base.view.slide;

import android.view.View;

public interface OnSlideListener {
    void onOpen(View v);
    void onSlide(boolean isSliding);
}
