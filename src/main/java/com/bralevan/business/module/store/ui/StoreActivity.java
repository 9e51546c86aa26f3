/*
 * Lists the community's shops. StorePresenterImp loads them after initDatas and calls
 * showStoreList, which flattens every category's shops into one text row each in the shared
 * business_list layout. Load failures and errors only reveal the empty label.
 */
package com.bralevan.business.module.store.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.business.store.model.StoreInfo;
import com.bralevan.model.business.store.model.StoreTypeInfo;
import com.bralevan.presenter.business.store.contract.StoreContract;
import com.bralevan.presenter.business.store.presenter.StorePresenterImp;

import java.util.ArrayList;

/**
 * 周边商家（STORE）：本小区的商家，按分类列出名称、地址、电话和营业时间。
 */
public class StoreActivity extends BaseActivity<StoreContract.StorePresenter> {

    /**
     * Created in initEvents, so showStoreList must not run before that.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected StoreContract.StorePresenter createPresenter() {
        return new StorePresenterImp(new StoreContract.StoreView(this) {
            @Override
            public void showStoreList(ArrayList<StoreTypeInfo> storeTypes, ArrayList<String> names) {
                // Clearing first makes each result replace the previous one. A row reads "Category
                // · Name", then a second line with address, phone and hours.
                adapter.clear();
                for (StoreTypeInfo type : storeTypes) {
                    for (StoreInfo store : type.storeInfoList) {
                        adapter.add(type.serviceProviderTypeName + " · " + store.name + "\n" + store.address
                                + " " + store.phone + " " + store.businessHours);
                    }
                }
                // The empty label appears when no category held any shop.
                findViewById(R.id.bl_empty).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showLoadFailed() {
                // Only the empty label changes; rows from an earlier successful load stay in the
                // list beneath it.
                findViewById(R.id.bl_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void showError() {
                findViewById(R.id.bl_empty).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_list;
    }

    @Override
    protected void initEvents() {
        ((TextView) findViewById(R.id.bl_title)).setText(R.string.store_title);
        ((TextView) findViewById(R.id.bl_empty)).setText(R.string.store_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.bl_list)).setAdapter(adapter);
    }

    @Override
    protected void initDatas() {
        mPresenter.loadStores();
    }
}
