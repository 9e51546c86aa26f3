/*
 * Shown when the activity detects that the elevator has arrived. newInstance stores the elevator
 * name in the arguments Bundle, and onCreateView reads it back to replace the title text. The OK
 * button dismisses the dialog.
 */
package com.bralevan.basic.elevator;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralevan.basic.R;

/**
 * 页面名称：电梯到达后对话框
 * 功能描述：当电梯到达楼层后弹出显示的对话框。
 */
public class ElevatorArrivedDialog extends DialogFragment {
    /**
     * 电梯名称的参数
     */
    public static final String ARG_ARRIVED_ELEVATOR_NAME = "ARG_STRING_ARRIVED_ELEVATOR_NAME";

    /**
     * 方法描述：获取本弹框对象的实例
     * @param name 到达电梯的名字
     * @return 本弹框对象的实例
     */
    public static ElevatorArrivedDialog newInstance(String name) {
        Bundle args = new Bundle();
        args.putString(ARG_ARRIVED_ELEVATOR_NAME, name);

        ElevatorArrivedDialog fragment = new ElevatorArrivedDialog();
        // Passing the name through the arguments Bundle, rather than a field, keeps it available
        // when the framework recreates the fragment, which uses the no-argument constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        //创建各个UI组件
        View view = inflater.inflate(R.layout.elevator_arrived_dialog, container, false);
        //为按钮设置点击事件
        //"OK" 按钮
        View okText = view.findViewById(R.id.textViewOk);
        // The layout must contain textViewOk, because it is used without a null check.
        okText.setOnClickListener(this::onOkClick);
        //查询所有的设置的参数项
        Bundle bundle = getArguments();
        if (bundle != null) {
            //获取到电梯的名称
            String arrivedElevatorName = bundle.getString(ARG_ARRIVED_ELEVATOR_NAME, "");
            if (arrivedElevatorName == null  || arrivedElevatorName.isEmpty()){
                //如果电梯为空或者为空字符串时，不需要进行替换
            } else {
                //替换显示文字
                TextView titleTextView = view.findViewById(R.id.textViewTitleLeft);
                titleTextView.setText(arrivedElevatorName);
            }
        }
        return view;
    }

    /**
     * 方法描述：点击 OK 后关闭弹框
     * @param view 所点击的View
     */
    private void onOkClick(View view) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //获取到Dialog的实例
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed so that only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //注意要在Dialog显示前Request给Dialog，否则会报错
        return dialog;
    }
}
