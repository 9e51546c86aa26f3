package com.bralevan.service.module.service.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.pay.model.PaymentMethodInfo;
import com.bralevan.presenter.pay.contract.PayMethodContract;
import com.bralevan.presenter.pay.presenterimpl.PayMethodPresenterImpl;
import com.bralevan.service.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式：按 payFor（账单、订单、月卡）取支付流水号和支付方式，选中一种后去支付
 */
public class PayMethodActivity extends BaseActivity<PayMethodContract.IPayMethodPresenter>
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView methodList;

    @Override
    protected PayMethodContract.IPayMethodPresenter createPresenter() {
        return new PayMethodPresenterImpl(new PayMethodContract.PayMethodView(this) {
            @Override
            public void refreshPayMethods() {
                List<String> names = new ArrayList<>();
                for (PaymentMethodInfo method : mPresenter.getPayMethods()) {
                    names.add(method.name);
                }
                methodList.setAdapter(new ArrayAdapter<>(PayMethodActivity.this, android.R.layout.simple_list_item_single_choice, names));
                methodList.setItemChecked(0, true);
            }

            @Override
            public void finishWithResult(int payFor, Object payParam) {
                Intent data = new Intent().putExtra("extra_data1", payFor);
                if (payParam instanceof Serializable) {
                    data.putExtra("extra_data2", (Serializable) payParam);
                }
                setResult(Activity.RESULT_OK, data);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.service_order_pay_method;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.order_pay_method_title);
        methodList = findViewById(R.id.pay_method_list);
        methodList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        methodList.setOnItemClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.pay_confirm).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        mPresenter.readIntentExtras();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        methodList.setItemChecked(position, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.pay_confirm && methodList.getCheckedItemPosition() >= 0
                && methodList.getCheckedItemPosition() < mPresenter.getPayMethods().size()) {
            mPresenter.selectPayMethod(methodList.getCheckedItemPosition());
        }
    }
}
