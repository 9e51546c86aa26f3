/*
 * Dialog created with the app's CustomDialog style, with a listener type for screens to implement.
 */
package com.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.bralevan.R;

/**
 * The framework's plain dialog; screens use its button listener type, which is the shared
 * {@link com.framework.view.dialog.callback.DialogButtonListener}.
 */
public class CustomDialog extends Dialog {

    /**
     * Adds no methods, so any implementation is also accepted wherever the shared callback type is
     * expected.
     */
    public interface DialogButtonListener extends com.framework.view.dialog.callback.DialogButtonListener {
    }

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }
}
