/*
 * Wraps the platform AlertDialog.Builder. The constructor sets up the whole dialog at once, and
 * show applies the cancelable flag just before display, so setCancelable has effect only when it
 * is called before show.
 */
package com.bralevan.basic.visitor;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A titled message dialog whose buttons are the cancel text, then the destructive and the other
 * texts; a tap hands the button's position (cancel = -1) to the listener and closes the dialog.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }

    private final AlertDialog.Builder builder;
    /**
     * Defaults to true and is read only when show runs.
     */
    private boolean cancelable = true;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        // Destructive texts go first and the others after them, so a text's place in this list is
        // the position handed to the listener.
        final java.util.List<String> buttons = new java.util.ArrayList<>();
        if (destructive != null) {
            buttons.addAll(java.util.Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(java.util.Arrays.asList(others));
        }
        if (cancel != null) {
            // The negative button reports -1, so listeners can tell cancel apart from the other
            // buttons.
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, -1);
                }
            });
        }
        // At most two of the collected texts become buttons: index 0 as positive and index 1 as
        // neutral. With destructive {"X"} and others {"A","B"}, X reports 0, A reports 1 and B
        // gets no button.
        if (buttons.size() > 0) {
            builder.setPositiveButton(buttons.get(0), (dialog, which) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, 0);
                }
            });
        }
        if (buttons.size() > 1) {
            builder.setNeutralButton(buttons.get(1), (dialog, which) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, 1);
                }
            });
        }
    }

    public AlertView setCancelable(boolean isCancelable) {
        cancelable = isCancelable;
        return this;
    }

    public void show() {
        builder.setCancelable(cancelable).show();
    }
}
