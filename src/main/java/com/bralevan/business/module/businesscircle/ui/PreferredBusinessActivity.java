/*
 * Lets the user pick a merchant type and then open the seller list or the discount list for it.
 * loadTypes fills the presenter's type list, and refreshList redraws it with a check mark on
 * checked entries. A tap calls selectType with that entry's id, which leaves the presenter in
 * charge of which type is checked. Both list buttons read the checked type at click time through
 * checkedType and pass it as the merchantType extra.
 */
package com.bralevan.business.module.businesscircle.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.business.businesscircle.model.BusinessTypeInfo;
import com.bralevan.presenter.business.businesscircle.contract.PreferredBusinessViewContract;
import com.bralevan.presenter.business.businesscircle.presenter.PreferredBusinessPresenter;

import java.util.ArrayList;

/**
 * 商家服务首页（BUSINESS_CIRCLE）：商家类型，选中一个后查看该类型的商家或优惠。
 */
public class PreferredBusinessActivity extends BaseActivity<PreferredBusinessViewContract.PreferredBusinessPresenterApi> {

    private ArrayAdapter<String> adapter;

    @Override
    protected PreferredBusinessViewContract.PreferredBusinessPresenterApi createPresenter() {
        return new PreferredBusinessPresenter(new PreferredBusinessViewContract.PreferredBusinessView(this) {
            @Override
            public void refreshList() {
                adapter.clear();
                for (BusinessTypeInfo type : mPresenter.getBusinessTypes()) {
                    // Rows follow getBusinessTypes order, which the item click uses to map a row
                    // back to its type id.
                    adapter.add((type.isChecked ? "✓ " : "") + type.name);
                }
            }
        });
    }

    /** The type checked, "" (全部) until one is. */
    private String checkedType() {
        // Returns the first checked entry's id, so if several are checked, the one earliest in the
        // list wins.
        for (BusinessTypeInfo type : mPresenter.getBusinessTypes()) {
            if (type.isChecked) {
                return type.id;
            }
        }
        return "";
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_preferred;
    }

    @Override
    protected void initEvents() {
        ListView types = (ListView) findViewById(R.id.pb_types);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        types.setAdapter(adapter);
        types.setOnItemClickListener((parent, view, position, id) ->
                mPresenter.selectType(mPresenter.getBusinessTypes().get(position).id));
        // checkedType is evaluated when the button is clicked, so selections made after initEvents
        // are picked up.
        findViewById(R.id.pb_sellers).setOnClickListener(v -> startActivity(
                new Intent("com.bralevan.smartestate.action.SELLER_BUSINESS_LIST").putExtra("merchantType", checkedType())));
        findViewById(R.id.pb_discounts).setOnClickListener(v -> startActivity(
                new Intent("com.bralevan.smartestate.action.DISCOUNT_BUSINESS_LIST").putExtra("merchantType", checkedType())));
    }

    @Override
    protected void initDatas() {
        mPresenter.loadTypes();
    }
}
