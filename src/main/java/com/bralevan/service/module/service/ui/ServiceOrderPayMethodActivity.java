/*
 * Lists the payment methods of a service order as single-choice rows and passes the chosen one to
 * the presenter on confirm. The presenter owns the method list. initDatas hands it the launching
 * intent and then asks for methods, and showOrderPayMethod reports the preselected one. The
 * selected field tracks the current choice, whether it came from the presenter or a tap. Activity
 * results are forwarded back to the presenter.
 */
package com.bralevan.service.module.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.pay.model.OrderPayMethodInfo;
import com.bralevan.presenter.pay.contract.ServicePayMethodContract;
import com.bralevan.presenter.pay.presenterimpl.ServicePayMethodPresenterImpl;
import com.bralevan.service.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务单支付方式：列出工单的支付方式，选中一种后去支付（或签字确认）
 */
public class ServiceOrderPayMethodActivity extends BaseActivity<ServicePayMethodContract.IServicePayMethodPresenter>
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView amountView;
    private ListView methodList;
    /**
     * Null until a method is reported or tapped; confirm does nothing while it is null.
     */
    private OrderPayMethodInfo selected;

    @Override
    protected ServicePayMethodContract.IServicePayMethodPresenter createPresenter() {
        return new ServicePayMethodPresenterImpl(new ServicePayMethodContract.ServicePayMethodView(this) {
            @Override
            public void showError(String amount) {
                // the fee screen hands over the amount to pay (extra_data4)
                amountView.setText(getString(R.string.order_pay_amount, amount));
            }

            @Override
            public void showOrderPayMethod(OrderPayMethodInfo payMethod) {
                showMethods(payMethod);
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
        amountView = findViewById(R.id.pay_amount);
        methodList = findViewById(R.id.pay_method_list);
        // Single-choice mode lets setItemChecked mark exactly one row.
        methodList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        methodList.setOnItemClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.pay_confirm).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // The presenter receives the intent before it is asked for methods.
        mPresenter.handleIntent(getIntent());
        mPresenter.requestPayMethods();
    }

    private void showMethods(OrderPayMethodInfo chosen) {
        selected = chosen;
        // Names are added in the order of the presenter's list, so a row position is also an index
        // into that list.
        List<OrderPayMethodInfo> methods = mPresenter.getOrderPayMethods();
        List<String> names = new ArrayList<>();
        for (OrderPayMethodInfo method : methods) {
            names.add(method.name);
        }
        methodList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // indexOf finds the preselected method in the same list by equals.
        methodList.setItemChecked(methods.indexOf(chosen), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the presenter's current list, so a tap picks from the methods most recently shown.
        selected = mPresenter.getOrderPayMethods().get(position);
        methodList.setItemChecked(position, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.pay_confirm && selected != null) {
            mPresenter.selectPayMethod(selected);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the base class first, then to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
