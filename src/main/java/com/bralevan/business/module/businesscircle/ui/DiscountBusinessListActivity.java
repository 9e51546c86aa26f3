/*
 * Lists the discounts of one merchant type, one page at a time. initDatas passes the merchantType
 * extra to the presenter, using an empty string when it is absent, and loads the first page with a
 * null marker. The more button loads later pages using the discount last-scroll value kept in
 * RefreshTimePreferences. After each load the presenter calls refreshList, which rebuilds the
 * adapter from the presenter's whole list and counts loads to decide whether more pages remain. A
 * tap opens the DISCOUNT_DETAIL screen with the item's sid as a string extra.
 */
package com.bralevan.business.module.businesscircle.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.RefreshTimePreferences;
import com.bralevan.model.business.businesscircle.model.DiscountInfo;
import com.bralevan.presenter.business.businesscircle.contract.DiscountBusinessListViewContract;
import com.bralevan.presenter.business.businesscircle.presenter.DiscountBusinessListPresenter;

import java.util.ArrayList;

/**
 * 优惠列表（SELLER_BUSINESS_LIST，extra merchantType）：一页页加载，点击进入优惠详情。
 */
public class DiscountBusinessListActivity extends BaseActivity<DiscountBusinessListViewContract.DiscountBusinessListViewPresenterApi> {

    private ArrayAdapter<String> adapter;
    /**
     * Counts the calls to refreshList, one per finished load, and is compared with the presenter's
     * totalPage to show or hide the more button.
     */
    private int pages;

    @Override
    protected DiscountBusinessListViewContract.DiscountBusinessListViewPresenterApi createPresenter() {
        return new DiscountBusinessListPresenter(new DiscountBusinessListViewContract.DiscountBusinessListView(this) {
            @Override
            public void refreshList() {
                pages++;
                // Cleared and refilled from getDiscountInfos, so row positions equal that list's
                // indices, which the item click depends on.
                adapter.clear();
                for (DiscountInfo item : mPresenter.getDiscountInfos()) {
                    adapter.add(item.name + "\n" + getString(R.string.business_valid_until, item.validEndTime));
                }
                // With totalPage 3, after the first load pages is 1 and more stays visible; after
                // the third load 3 < 3 is false and it is hidden.
                findViewById(R.id.bl_more).setVisibility(pages < mPresenter.getPageInfo().totalPage ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showEmptyView() {
                findViewById(R.id.bl_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void hideEmptyView() {
                findViewById(R.id.bl_empty).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_list;
    }

    @Override
    protected void initEvents() {
        ((TextView) findViewById(R.id.bl_title)).setText(R.string.business_discounts);
        ((TextView) findViewById(R.id.bl_empty)).setText(R.string.business_empty);
        ListView list = (ListView) findViewById(R.id.bl_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // position indexes getDiscountInfos directly, which works because the adapter mirrors that
        // list in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent("com.bralevan.smartestate.action.DISCOUNT_DETAIL")
                        .putExtra("itemSid", String.valueOf(mPresenter.getDiscountInfos().get(position).sid))));
        findViewById(R.id.bl_more).setOnClickListener(v ->
                mPresenter.loadList(RefreshTimePreferences.getInstance().getDiscountLastScroll()));
    }

    @Override
    protected void initDatas() {
        String type = getIntent().getStringExtra("merchantType");
        // A missing extra reaches the presenter as "" rather than null.
        mPresenter.setMerchantType(type == null ? "" : type);
        mPresenter.loadList(null);
    }
}
