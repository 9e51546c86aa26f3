/*
 * Adapts SubmitNumDialog's SubmitActionListener to a two-method listener: onOk goes to onConfirm
 * and onBack goes to onCancel.
 */
package com.bralevan.base.view.dialog;

import android.content.Context;

/**
 * Asks the user to confirm a phone number: the number dialog of SubmitNumDialog with confirm and
 * cancel callbacks.
 */
public class PhoneConfirmDialog extends SubmitNumDialog {

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * listener is called without a null check, so it must be non-null by the time a button is
     * pressed.
     */
    public PhoneConfirmDialog(Context context, String phoneNum, final OnButtonClickListener listener) {
        super(context, phoneNum, new SubmitActionListener() {
            @Override
            public void onOk() {
                listener.onConfirm();
            }

            @Override
            public void onBack() {
                listener.onCancel();
            }
        });
    }
}
