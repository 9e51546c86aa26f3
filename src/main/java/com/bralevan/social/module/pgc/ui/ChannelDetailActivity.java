/*
 * Shows one channel's name and its article list and opens an article on tap. titles mirrors the
 * presenter's recommend list and is rebuilt from it in the same order on every refresh, so a
 * tapped position indexes both. The channel id from the intent must be set before initDatas calls
 * loadPage.
 */
package com.bralevan.social.module.pgc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.social.module.pgc.model.RecommendBean;
import com.bralevan.presenter.social.module.pgc.contract.ChannelDetailViewContract;
import com.bralevan.presenter.social.module.pgc.presenter.ChannelDetailPresenter;

import java.util.ArrayList;

/**
 * 频道（action CHANNEL_DETAIL，extra channel_id，由文章详情进入）：频道名和频道下的文章。
 */
public class ChannelDetailActivity extends BaseActivity<ChannelDetailViewContract.ChannelDetailPresenterApi> {

    /**
     * Backing list of the ArrayAdapter, changed in place so the adapter sees each change after
     * notifyDataSetChanged.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * Created in initViews, and refreshRecommendList uses it, so that callback depends on
     * initViews having run.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected ChannelDetailViewContract.ChannelDetailPresenterApi createPresenter() {
        return new ChannelDetailPresenter(new ChannelDetailViewContract.ChannelDetailView(this) {
            // The channel name goes on the back button, which serves as the screen title.
            @Override
            public void showChannelInfo() {
                ((Button) findViewById(R.id.LButton)).setText(mPresenter.getChannelName());
            }

            @Override
            public void refreshRecommendList() {
                // Cleared first so that each refresh replaces the titles instead of appending to
                // them.
                titles.clear();
                for (RecommendBean article : mPresenter.getRecommendList()) {
                    titles.add(article.getTitle());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.channel_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.channel_articles);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        // Depends on titles matching getRecommendList position for position.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent("com.bralevan.smartestate.action.PICTORIAL_DETAIL")
                .putExtra("pictorial_id", mPresenter.getRecommendList().get(position).getPgcId())));
        mPresenter.setChannelId(getIntent().getStringExtra("channel_id"));
    }

    @Override
    protected void initDatas() {
        mPresenter.loadPage("1");
    }
}
