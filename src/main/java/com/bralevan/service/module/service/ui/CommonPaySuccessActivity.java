/*
 * Result screen after paying or signing. The presenter reads the launch intent in initDatas and
 * answers through the view with a tip, given as text or as a string resource, and a record
 * message. Both the back button and the done button close the screen.
 */
package com.bralevan.service.module.service.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.presenter.pay.contract.CommonPaySuccessContract;
import com.bralevan.presenter.pay.presenterimpl.CommonPaySuccessPresenterImpl;
import com.bralevan.service.R;

/**
 * 支付成功：显示支付（或签字）的结果
 */
public class CommonPaySuccessActivity extends BaseActivity<CommonPaySuccessContract.ICommonPaySuccessPresenter>
        implements View.OnClickListener {

    private TextView tipsView;
    private TextView recordView;

    @Override
    protected CommonPaySuccessContract.ICommonPaySuccessPresenter createPresenter() {
        // The text views are found in initViews, so these callbacks work only when the presenter
        // answers after that point, as it does when called from initDatas.
        return new CommonPaySuccessPresenterImpl(new CommonPaySuccessContract.CommonPaySuccessView(this) {
            @Override
            public void showPayTips(String payTips) {
                tipsView.setText(payTips);
            }

            @Override
            public void showMessage(int payTips) {
                // Targets the same view as showPayTips, but this overload takes a string resource
                // id, which setText resolves from resources.
                tipsView.setText(payTips);
            }

            @Override
            public void showRecordMessage(int billPaySuccessRecord) {
                recordView.setText(billPaySuccessRecord);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.common_pay_success;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.pay_result_title);
        tipsView = findViewById(R.id.pay_tips);
        recordView = findViewById(R.id.pay_record);
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.pay_done).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        mPresenter.handleIntent(getIntent());
    }

    @Override
    public void onClick(View v) {
        // Every registered click, whether back or done, just finishes the screen.
        finish();
    }
}
