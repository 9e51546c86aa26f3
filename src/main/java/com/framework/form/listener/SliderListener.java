/*
 * Slider listener reporting the view and its new value.
 */
package com.framework.form.listener;

import android.view.View;

public interface SliderListener {
    void onValueChange(View view, double value);
}
