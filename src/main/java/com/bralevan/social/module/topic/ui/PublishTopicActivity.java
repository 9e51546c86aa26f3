/*
 * Publishes a post into a topic picked from a spinner. Two presenters work together.
 * ChooseTopicListPresenter loads the topic choices and follows the activity lifecycle, while
 * PublishTopicPresenter takes the chosen topic and the text and reports success, after which the
 * screen closes. Spinner positions map straight onto the helper's topic list because the titles
 * are built from it in order.
 */
package com.bralevan.social.module.topic.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;
import com.bralevan.presenter.social.module.topic.contract.ChooseTopicListViewContract;
import com.bralevan.presenter.social.module.topic.contract.PublishTopicViewContract;
import com.bralevan.presenter.social.module.topic.presenter.ChooseTopicListPresenter;
import com.bralevan.presenter.social.module.topic.presenter.PublishTopicPresenter;

import java.util.ArrayList;

/**
 * 参与话题（action PUBLISH_TOPIC）：选一个话题，写下内容发布。
 */
public class PublishTopicActivity extends BaseActivity<PublishTopicViewContract.PublishTopicPresenterApi> {

    /**
     * Separate from mPresenter and only supplies the list of topics to choose from.
     */
    private ChooseTopicListPresenter topics;
    private Spinner topicSpinner;

    @Override
    protected PublishTopicViewContract.PublishTopicPresenterApi createPresenter() {
        return new PublishTopicPresenter(new PublishTopicViewContract.PublishTopicView(this) {
            @Override
            public void onTopicPublished() {
                showToast(R.string.ugc_published);
                finish();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.topic_publish_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        topicSpinner = findViewById(R.id.publish_topic_topics);
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        topics = new ChooseTopicListPresenter(new ChooseTopicListViewContract.ChooseTopicListView(this) {
            @Override
            public void refreshTopicList() {
                ArrayList<String> titles = new ArrayList<>();
                for (TalkSquareItemInfo topic : topics.getTopicList()) {
                    titles.add(topic.title);
                }
                // A new adapter on each refresh, so the spinner's choices follow the latest list.
                topicSpinner.setAdapter(new ArrayAdapter<>(PublishTopicActivity.this, android.R.layout.simple_spinner_item, titles));
            }
        });
        // Lets the helper presenter follow this activity's lifecycle.
        getLifecycle().addObserver(topics);
        findViewById(R.id.publish_topic_submit).setOnClickListener(v -> {
            // With no topics loaded, no topic is set, and publishTopic is still called with the
            // text.
            if (!topics.getTopicList().isEmpty()) {
                // The selected position indexes getTopicList directly, so the third title picks
                // element 2.
                mPresenter.setSelectedTopic(topics.getTopicList().get(topicSpinner.getSelectedItemPosition()));
            }
            mPresenter.publishTopic(((EditText) findViewById(R.id.publish_topic_content)).getText().toString().trim(), null);
        });
    }

    @Override
    protected void initDatas() {
        // Loads the first page of topic choices, passed as "1".
        topics.loadTopicList("1");
    }
}
