/*
 * Image view that reports changes in its window's visibility to one listener, set through
 * setonAppearedListener. Becoming visible calls onShown only when the view's tag is an AccessInfo
 * whose isNeedShake is true. Becoming invisible or gone calls onHidden whatever the tag holds.
 */
package com.bralevan.module.doorV2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bralevan.model.hardware.door.model.AccessInfo;

public class DoorItemImg extends AppCompatImageView {

    private OnAppearedListener listener;

    public DoorItemImg(Context context) {
        super(context);
    }

    public DoorItemImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoorItemImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // With no listener set, a visibility change only reaches the superclass; a null or
        // non-AccessInfo tag makes a visible change report nothing.
        if (listener != null) {
            if (visibility == VISIBLE) {
                if (getTag() instanceof AccessInfo) {
                    if (((AccessInfo) getTag()).isNeedShake) {
                        listener.onShown(this);
                    }
                }
            } else if (visibility == INVISIBLE || visibility == GONE) {
                listener.onHidden();
            }
        }
    }

    public void setonAppearedListener(OnAppearedListener listener) {
        this.listener = listener;
    }

    public interface OnAppearedListener {
        void onShown(DoorItemImg view);

        void onHidden();
    }

}
