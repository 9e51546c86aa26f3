/*
 * Cancels a service order with a reason the user types in. The order and organ ids come from the
 * intent. Tapping submit checks that the trimmed reason is not empty, asks for confirmation, and
 * on confirmation sends a CANCEL_ORDER request with the ids and the reason. A zero result code
 * shows a success message, returns result 2000 and closes the screen; any other code shows the
 * server's message and keeps the screen open.
 */
package com.bralevan.service.module.service.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.service.R;
import com.bralevan.service.module.service.api.OrderApiRequest;
import com.bralevan.service.module.service.processor.ServiceOrderProcessorV2;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.callback.DialogButtonListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消工单
 */

public class ServiceCancelOrderActivity extends BaseActivity implements View.OnClickListener {

    private EditText cancelDescEdit;
    private Button backButton;
    private Button submitButton;
    private TextView titleView;

    /**
     * Both ids stay null when the intent lacks them, and are put into the request as they are.
     */
    private String serviceOrderId;
    private String organId;

    @Override
    protected int bindLayoutId() {
        return R.layout.service_cancel_order_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backButton = (Button) findViewById(R.id.LButton);
        cancelDescEdit = (EditText) findViewById(R.id.cancel_desc);
        submitButton = (Button) findViewById(R.id.cancel_submit);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * Relies on initViews having assigned the buttons first.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        titleView.setText(R.string.service_cancel_order);
        if (getIntent() != null) {
            serviceOrderId = getIntent().getStringExtra("extra_data1");
            organId = getIntent().getStringExtra("extra_data2");
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.cancel_submit) {
            // Whitespace-only text trims to empty and is rejected with a prompt, so no dialog or
            // request follows.
            final String cancelDesc = cancelDescEdit.getText().toString().trim();
            if (TextUtils.isEmpty(cancelDesc)) {
                show(R.string.input_cancel_desc);
                return;
            }
            showDialog(getResources().getString(R.string.tips),
                    getResources().getString(R.string.cancel_desc_tips),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.ok),
                    new DialogButtonListener() {
                        @Override
                        public void onPositiveButton() {
                            try {
                                createLoadingDialog(false, R.string.loading);
                                showLoadingDialog();
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("organId", organId);
                                jsonObject.put("serviceOrderId", serviceOrderId);
                                jsonObject.put("cause", cancelDesc);
                                processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.CANCEL_ORDER, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNegativeButton() {

                        }
                    });
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        // Other request ids still close the loading dialog but are otherwise ignored.
        if (request.getActionId() == OrderApiRequest.CANCEL_ORDER) {
            if (response.getResultCode() == 0) {
                show(R.string.cancel_success);
                setResult(2000);
                finish();
            } else {
                // A non-zero code keeps the activity open so the user can edit the reason and
                // resend.
                show(response.getResultDesc());
            }
        }
    }
}
