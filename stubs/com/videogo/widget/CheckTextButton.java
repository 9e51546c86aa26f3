package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Stand-in for the checkable button of the EZVIZ open SDK (not served): a compound button whose
 * click toggling can be switched off, leaving the checked state to setChecked.
 */
public class CheckTextButton extends CompoundButton {

    private boolean toggleEnable = true;

    public CheckTextButton(Context context) {
        super(context);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToggleEnable(boolean enable) {
        toggleEnable = enable;
    }

    @Override
    public void toggle() {
        if (toggleEnable) {
            super.toggle();
        }
    }
}
