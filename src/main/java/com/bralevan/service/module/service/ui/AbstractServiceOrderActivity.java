/*
 * Base screen for service-order actions built from a form template. setupContent binds the
 * template container, submit button, back button and title. A submit click shows a loading dialog
 * and hands off to submitInputs. The dialog is dismissed when the template layout finishes or a
 * request fails, and subclasses supply the layout, the template and the request.
 */
package com.bralevan.service.module.service.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.service.R;
import com.bralevan.service.module.service.base.BaseTemplateActivityV2;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.callback.OnLayoutResultListener;
import com.framework.template.base.GroupLinearLayout;
import com.framework.template.model.TemplateViewInfo;

public abstract class AbstractServiceOrderActivity extends BaseTemplateActivityV2 implements OnLayoutResultListener{

    protected Button backButton;

    protected TextView titleView;

    @Override
    protected void initDatas() {
        super.initDatas();
        // Without an intent there are no order extras to read, so the screen is closed.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
    }

    @Override
    protected boolean isInputValid() {
        // Accepts every input by default.
        return true;
    }

    @Override
    public void onLayoutResult(boolean success, TemplateViewInfo viewInfo) {
        // Runs whether or not the layout succeeded, so the loading dialog is dismissed once
        // template loading ends in either case.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.LButton) {
            finish();
        } else if (view.getId() == R.id.submit) {
            createLoadingDialog(true, R.string.creating);
            showLoadingDialog();
            submitInputs();
        }
    }

    @Override
    protected void setupContent() {
        contentLayout = (GroupLinearLayout) findViewById(R.id.contain);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.LButton);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        dismissLoadingDialog();
    }
}
