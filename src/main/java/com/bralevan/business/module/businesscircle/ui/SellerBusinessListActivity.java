/*
 * Pages through the sellers of one merchant type. The merchantType extra, defaulting to empty, is
 * set on the presenter, and then the first page is loaded from initDatas with a null marker. Each
 * later page is requested by the more button with the seller last-scroll value from
 * RefreshTimePreferences. Every finished load reaches refreshList, which redraws all sellers held
 * by the presenter as name and address and counts loads to compare against totalPage. Tapping a
 * row opens SELLER_DETAIL with that seller's sid.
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
import com.bralevan.model.business.businesscircle.model.SellerInfo;
import com.bralevan.presenter.business.businesscircle.contract.SellerBusinessListViewContract;
import com.bralevan.presenter.business.businesscircle.presenter.SellerBusinessListPresenter;

import java.util.ArrayList;

/**
 * 商家列表（SELLER_BUSINESS_LIST，extra merchantType）：一页页加载，点击进入商家详情。
 */
public class SellerBusinessListActivity extends BaseActivity<SellerBusinessListViewContract.SellerBusinessListViewPresenterApi> {

    private ArrayAdapter<String> adapter;
    /**
     * The number of loads seen by refreshList; it starts at 0 and nothing here resets it.
     */
    private int pages;

    @Override
    protected SellerBusinessListViewContract.SellerBusinessListViewPresenterApi createPresenter() {
        return new SellerBusinessListPresenter(new SellerBusinessListViewContract.SellerBusinessListView(this) {
            @Override
            public void refreshList() {
                pages++;
                // Rebuilt from the full getSellerInfos list, so row positions stay equal to list
                // indices for the item click.
                adapter.clear();
                for (SellerInfo seller : mPresenter.getSellerInfos()) {
                    adapter.add(seller.name + "\n" + seller.address);
                }
                // With totalPage 1, the first load sets pages to 1 and hides more at once; with
                // totalPage 0 it is hidden as well.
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
        ((TextView) findViewById(R.id.bl_title)).setText(R.string.business_sellers);
        ((TextView) findViewById(R.id.bl_empty)).setText(R.string.business_empty);
        ListView list = (ListView) findViewById(R.id.bl_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // The sid goes through String.valueOf because SellerDetailActivity reads merchantSid with
        // getStringExtra.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent("com.bralevan.smartestate.action.SELLER_DETAIL")
                        .putExtra("merchantSid", String.valueOf(mPresenter.getSellerInfos().get(position).sid))));
        findViewById(R.id.bl_more).setOnClickListener(v ->
                mPresenter.loadList(RefreshTimePreferences.getInstance().getSellerLastScroll()));
    }

    @Override
    protected void initDatas() {
        String type = getIntent().getStringExtra("merchantType");
        // The type is set before the first loadList, so that call already sees it.
        mPresenter.setMerchantType(type == null ? "" : type);
        mPresenter.loadList(null);
    }
}
