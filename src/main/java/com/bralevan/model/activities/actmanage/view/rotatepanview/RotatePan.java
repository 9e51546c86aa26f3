package com.bralevan.model.activities.actmanage.view.rotatepanview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lottery wheel; each slot is drawn from a {@link RotatePanModel}.
 */
public class RotatePan extends View {

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One slot of the wheel: its data, label, local image and remote image ("" when none).
     */
    public interface RotatePanModel {
        Object getData();

        String getItemText();

        int getItemImageId();

        String getItemUrl();
    }
}
