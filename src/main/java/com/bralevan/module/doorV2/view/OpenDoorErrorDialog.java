/*
 * A modal error dialog that shows a title and tips text, both passed to the constructor. The text
 * is written into the layout's views only in onCreate, and the confirm view dismisses the dialog.
 */
package com.bralevan.module.doorV2.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.R;

public class OpenDoorErrorDialog extends Dialog {
    private String title;
    private String tips;
    private TextView titleView;
    private TextView tipsView;
    private TextView sureView;
    /**
     * The strings are only stored here, because the text views do not exist until setContentView
     * runs in onCreate.
     */
    public OpenDoorErrorDialog(Context context, String title, String tips) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_opendoor_error);
        titleView = ((TextView) findViewById(R.id.dialog_title));
        tipsView = ((TextView) findViewById(R.id.dialog_tips));
        sureView = ((TextView) findViewById(R.id.dialog_sure));

        // Dismissing is the confirm view's only action, so the caller gets no result from it.
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView.setText(title);
        tipsView.setText(tips);
    }
}
