/*
 * Tells the user that sign-in succeeded and shows the award text, if any, after the prefix 获得; one
 * button dismisses the dialog.
 */
package com.bralevan.activities.module.actmanage.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.activities.R;

/**
 * 签到成功对话框
 */
public class SignSuccessDialog extends Dialog {

    private Context context;
    private String awardText;

    /**
     * text may be null or empty, in which case the award view keeps the layout's text.
     */
    public SignSuccessDialog(Context context, String text) {
        super(context, R.style.CustomDialog);
        this.context = context;
        awardText = text;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The content view is set here, before any lookup, so that findViewById below can resolve
        // the views.
        setContentView(R.layout.sign_success_dialog);
        TextView awardView = (TextView) findViewById(R.id.award_tv);
        if (!TextUtils.isEmpty(awardText)){
            awardView.setText("获得"+awardText);
        }
        Button knowButton = (Button) findViewById(R.id.sign_succ_know);
        // The button colour is set in code from the gray1 resource, overriding any colour set in
        // the layout.
        knowButton.setTextColor(context.getResources().getColor(R.color.gray1));
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//我知道了
                dismiss();
            }
        });
    }
}
