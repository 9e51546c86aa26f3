/*
 * A topic square with a pinned strip of topic titles and a full topic list that opens topic detail
 * on tap. loadTopics feeds showTopics with the pinned list. loadHotTopics("1") fills the
 * presenter's topic list, which onLoadComplete copies into titles. A tapped position indexes the
 * presenter's list, which holds because titles is rebuilt from it in order.
 */
package com.bralevan.social.module.topic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;
import com.bralevan.presenter.social.module.topic.contract.TopicListViewContract;
import com.bralevan.presenter.social.module.topic.presenter.TopicListPresenter;

import java.util.ArrayList;

/**
 * 话题广场（action TALK_LIST）：置顶话题和全部话题，点开进话题详情。
 */
public class TopicListActivity extends BaseActivity<TopicListViewContract.TopicListPresenterApi> {

    /**
     * Backing list of the ArrayAdapter, changed in place so the adapter sees each change after
     * notifyDataSetChanged.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected TopicListViewContract.TopicListPresenterApi createPresenter() {
        return new TopicListPresenter(new TopicListViewContract.TopicListView(this) {
            @Override
            public void showTopics(ArrayList<TalkSquareItemInfo> list) {
                // Titles are joined with two spaces and nothing before the first, so "A" and "B"
                // give "A  B", and an empty list gives empty text.
                StringBuilder top = new StringBuilder();
                for (TalkSquareItemInfo topic : list) {
                    top.append(top.length() == 0 ? "" : "  ").append(topic.title);
                }
                ((TextView) findViewById(R.id.topic_list_top)).setText(top);
            }

            @Override
            public void onLoadComplete() {
                // Cleared first so each load replaces the titles instead of appending to them.
                titles.clear();
                for (TalkSquareItemInfo topic : mPresenter.getTopicList()) {
                    titles.add(topic.title);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.topic_list_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.topic_list_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        // The tapped topic's objId becomes topic_id for the detail screen.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent("com.bralevan.smartestate.action.TOPIC_DETAIL").putExtra("topic_id", mPresenter.getTopicList().get(position).objId)));
    }

    @Override
    protected void initDatas() {
        mPresenter.loadTopics();
        mPresenter.loadHotTopics("1");
    }
}
