/*
 * A plain DialogFragment that shows the calling-in-progress layout. The activity shows it when a
 * call is sent and dismisses it on the first status reply or status failure.
 */
package com.bralevan.basic.elevator;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.bralevan.basic.R;

/**
 * 页面名称：呼梯对话框
 * 功能描述：呼梯成功后弹出的对话框界面
 */
public class CallElevatorDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.call_elevator_dialog, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //注意要在Dialog显示前Request给Dialog，否则会报错
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background drops the default dialog frame, so only the inflated
            // layout shows.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        return dialog;
    }
}
