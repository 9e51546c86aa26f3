/*
 * Hides the soft keyboard for a view, an Activity, a Dialog or a Context by finding a window token
 * and passing it to InputMethodManager. The Activity and Dialog forms pick the focused view, or
 * the decor view when nothing has focus. Every path ends in hideSoftInput(View).
 */
package com.framework.lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public final class InputUtils {

    private InputUtils() {
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token belongs to the window the view is attached to, so a view that is not yet
            // attached has none and nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            View focus = dialog.getCurrentFocus();
            hideSoftInput(focus != null ? focus : dialog.getWindow().getDecorView());
        }
    }

    public static void hideSoftInput(Context context) {
        // Only an Activity context has a window here; any other context, including the application
        // one, does nothing.
        if (context instanceof Activity) {
            hideSoftInput((Activity) context);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }
}
