/*
 * Shows a topic and the posts made in it, and lets the user praise posts and add their own.
 * TopicDetailPresenter holds the topic detail, the name and the post list, and showTopicInfo and
 * showQuizList redraw from it. After a successful join the input is cleared and page "1" of posts
 * is reloaded so the new post appears. The topic id from the intent must be set in initViews
 * before initDatas requests the detail.
 */
package com.bralevan.social.module.topic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.presenter.social.module.topic.contract.TopicDetailViewContract;
import com.bralevan.presenter.social.module.topic.presenter.TopicDetailPresenter;

/**
 * 话题详情（action TOPIC_DETAIL，extra topic_id）：话题介绍、参与的帖子（可赞），写下自己的参与内容。
 */
public class TopicDetailActivity extends BaseActivity<TopicDetailViewContract.TopicDetailPresenterApi> {

    /**
     * Holds the text of the post to join with, and is cleared only after the presenter reports
     * success.
     */
    private EditText input;
    private final PostAdapter adapter = new PostAdapter();

    @Override
    protected TopicDetailViewContract.TopicDetailPresenterApi createPresenter() {
        return new TopicDetailPresenter(new TopicDetailViewContract.TopicDetailView(this) {
            @Override
            public void showTopicInfo() {
                ((TextView) findViewById(R.id.topic_detail_title)).setText(mPresenter.getTopicName());
                ((TextView) findViewById(R.id.topic_detail_content)).setText(mPresenter.getTopicDetail().model.content);
            }

            @Override
            public void showQuizList() {
                // The adapter reads the presenter's post list directly, so only a notify is
                // needed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onJoinSuccess() {
                input.setText("");
                // Reloads from the first page instead of appending, so the new post shows up in
                // the refreshed list.
                mPresenter.loadQuizList("1");
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.topic_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        input = findViewById(R.id.topic_detail_input);
        ((ListView) findViewById(R.id.topic_detail_posts)).setAdapter(adapter);
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        findViewById(R.id.topic_detail_send).setOnClickListener(v -> mPresenter.joinTopic(input.getText().toString().trim()));
        // Must be set before initDatas calls loadTopicDetail.
        mPresenter.setTopicId(getIntent().getStringExtra("topic_id"));
    }

    @Override
    protected void initDatas() {
        mPresenter.loadTopicDetail();
    }

    private class PostAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPresenter.getQuizList().size();
        }

        @Override
        public QuizDetailInfo getItem(int position) {
            return mPresenter.getQuizList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_comment_item, parent, false);
            // Declared final so the click listener below keeps this row's post.
            final QuizDetailInfo post = getItem(position);
            ((TextView) view.findViewById(R.id.ugc_comment_text)).setText(post.joinUserName + "：" + post.quizContent);
            TextView praise = view.findViewById(R.id.ugc_comment_praise);
            // Any isParise above zero counts as praised, and praiseTotal fills either string.
            praise.setText(getString(post.isParise > 0 ? R.string.ugc_praised : R.string.ugc_praise, post.praiseTotal));
            praise.setSelected(post.isParise > 0);
            // The listener is replaced on every getView, so a recycled row never acts on the post
            // it showed before.
            praise.setOnClickListener(v -> {
                // Decided from the post's state when tapped, so a second tap undoes the first once
                // the presenter has updated isParise.
                if (post.isParise > 0) {
                    mPresenter.cancelLikeQuiz(post);
                } else {
                    mPresenter.likeQuiz(post);
                }
            });
            return view;
        }
    }
}
