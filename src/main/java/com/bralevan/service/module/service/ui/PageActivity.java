/*
 * Lists nearby convenience merchants with category, phone and address. Loading takes two steps:
 * initDatas asks for page ids, showPageId passes them back to loadPages, and the result arrives
 * through showPages, showDbPages or showEmptyPages. Both list callbacks build the same rows, so
 * stored and fetched data look alike.
 */
package com.bralevan.service.module.service.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.services.page.model.PageBean;
import com.bralevan.presenter.services.page.contract.PageContract;
import com.bralevan.presenter.services.page.presenter.PagePresenter;
import com.bralevan.service.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务：小区周边的便民商户和电话
 */
public class PageActivity extends BaseActivity<PageContract.PageIPresenter> implements View.OnClickListener {

    private ListView listView;
    private TextView emptyView;

    @Override
    protected PageContract.PageIPresenter createPresenter() {
        return new PagePresenter(new PageContract.PageView(this) {
            @Override
            public void showPageId(String pageIds) {
                mPresenter.loadPages(pageIds);
            }

            @Override
            public void showEmptyPages() {
                // Clearing the adapter drops rows from an earlier result before the empty view is
                // shown.
                listView.setAdapter(null);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void showPages(ArrayList<PageBean> pages) {
                List<String> rows = new ArrayList<>();
                for (PageBean page : pages) {
                    // Example row: name, then the category in full-width brackets, then phone and
                    // address on a second line separated by two spaces.
                    rows.add(page.name + "（" + page.categoryName + "）\n" + page.tel + "  " + page.address);
                }
                listView.setAdapter(new ArrayAdapter<>(PageActivity.this, android.R.layout.simple_list_item_1, rows));
                // An empty list from the presenter also shows the empty view.
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showDbPages(ArrayList<PageBean> pages) {
                showPages(pages);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.service_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.convenience_service_title);
        listView = findViewById(R.id.page_list);
        emptyView = findViewById(R.id.page_empty);
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        mPresenter.loadPageIds();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so any click closes the screen.
        finish();
    }
}
