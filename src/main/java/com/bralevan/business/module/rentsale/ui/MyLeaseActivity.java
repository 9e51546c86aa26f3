/*
 * Hosts the 我的发布 tabs. When the presenter calls showTab, the tab row is rebuilt from the
 * presenter's list and the first tab's page is shown. Each page is a new MyLeaseListFragment
 * swapped into ml_content. The release button opens the house or parking release screen for the
 * tab on show, and each new intent is passed to the presenter.
 */
package com.bralevan.business.module.rentsale.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.business.rentsale.model.MyIndexStringValue;
import com.bralevan.presenter.business.rentsale.mylease.MyLeaseActivityPresenterImpl;
import com.bralevan.presenter.business.rentsale.mylease.MyLeaseContract;

import java.util.List;

/**
 * 我的发布（MY_LEASE，extra type：1 房屋、2 车位、3 全部）：每个标签一页已发布的房屋或车位，可发布新的。
 */
public class MyLeaseActivity extends BaseActivity<MyLeaseContract.IMyLeaseActivityPresenter> {

    /** The index of the tab shown: "0" 房屋出租, "4" 房屋出售, "5" 车位出租, "6" 车位出售. */
    private String shown;

    @Override
    protected MyLeaseContract.IMyLeaseActivityPresenter createPresenter() {
        return new MyLeaseActivityPresenterImpl(new MyLeaseContract.MyLeaseActivityView(this) {
            @Override
            public void showTab(int type, int item) {
                // Tabs are rebuilt and old buttons removed, so repeated calls don't stack buttons;
                // each button captures its own tab index.
                mPresenter.buildTabs();
                LinearLayout tabs = (LinearLayout) findViewById(R.id.ml_tabs);
                tabs.removeAllViews();
                List<MyIndexStringValue> all = mPresenter.getTabs();
                for (final MyIndexStringValue tab : all) {
                    Button button = new Button(MyLeaseActivity.this);
                    button.setText(tab.value);
                    button.setOnClickListener(v -> showTabPage(tab.index));
                    tabs.addView(button);
                }
                // With no tabs, no page is shown and shown keeps its previous value.
                if (!all.isEmpty()) {
                    showTabPage(all.get(0).index);
                }
            }

            @Override
            public void reloadData() {
                // Reloading replaces the page with a new fragment for the same tab, so its list is
                // built again.
                showTabPage(shown);
            }
        });
    }

    private void showTabPage(String index) {
        // Recorded before the swap, so reloadData and the release button use the tab now on show.
        // The commit runs at once and is allowed after state is saved.
        shown = index;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ml_content, MyLeaseListFragment.newInstance(index)).commitNowAllowingStateLoss();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_my_lease;
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.ml_release).setOnClickListener(v -> {
            // Tab "0" or "4" opens the house release screen and "5" or "6" the parking one; the
            // tab number goes along as the extra type.
            int type = Integer.parseInt(shown);
            Intent intent = new Intent(type < 5 ? "com.bralevan.smartestate.action.RELEASE_HOUSE_RENT_SALE"
                    : "com.bralevan.smartestate.action.RELEASE_PS_RENT_SALE");
            startActivity(intent.putExtra("type", type));
        });
    }

    @Override
    protected void initDatas() {
        mPresenter.initTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPresenter.handleIntent(intent);
    }
}
