/*
 * Shows one post with its praise state and comments, and below them a row of recommended themes.
 * The main presenter takes the post id, type and category from the intent and loads the detail and
 * comment list. It then calls back into the view to redraw the header, the praise label or the
 * comments, or to close the page after a delete. Two more presenters, observers of the activity
 * lifecycle, feed the theme row. The theme presenter's list becomes buttons, and a tapped button
 * hands its topic id to the second presenter, whose loaded posts fill one text block.
 */
package com.bralevan.social.module.ugc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.social.module.ugc.model.ParentComment;
import com.bralevan.model.social.module.ugc.model.UgcRecommend;
import com.bralevan.model.social.module.ugc.model.UgcTopicComment;
import com.bralevan.presenter.social.module.ugc.contract.UGCDetailViewContract;
import com.bralevan.presenter.social.module.ugc.contract.UgcRecommendCommentsListContract;
import com.bralevan.presenter.social.module.ugc.contract.UgcRecommendThemeContract;
import com.bralevan.presenter.social.module.ugc.presenter.UGCDetailPresenter;
import com.bralevan.presenter.social.module.ugc.presenter.UgcRecommendCommentsListPresenter;
import com.bralevan.presenter.social.module.ugc.presenter.UgcRecommendThemePresenter;

/**
 * 帖子详情（action UGC_DETAIL，extras obj_id、obj_type、ugc_type）：内容、赞、评论及赞评论，自己的帖子可删除；
 * 下方是推荐主题及其推荐的帖子。
 */
public class UGCDetailActivity extends BaseActivity<UGCDetailViewContract.UGCDetailPresenterApi> {

    private TextView author;
    private TextView content;
    private TextView praise;
    private EditText commentInput;
    /**
     * Reads the presenter's comment list on every call, so notifying it is all a change in
     * comments needs.
     */
    private final CommentAdapter adapter = new CommentAdapter();
    private UgcRecommendThemePresenter themes;
    private UgcRecommendCommentsListPresenter themePosts;

    @Override
    protected UGCDetailViewContract.UGCDetailPresenterApi createPresenter() {
        return new UGCDetailPresenter(new UGCDetailViewContract.UGCDetailView(this) {
            @Override
            public void onQuizDetailLoaded() {
                showQuiz();
            }

            @Override
            public void onPraiseChanged(int isPraise, int praiseCount) {
                showPraise();
            }

            @Override
            public void onCommentsChanged() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCommentAdded() {
                commentInput.setText("");
            }

            @Override
            public void onJoinHistoryDeleted() {
                // The post is gone, so a toast is shown and the page closes.
                showToast(R.string.ugc_deleted);
                finish();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.ugc_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        author = findViewById(R.id.ugc_detail_author);
        content = findViewById(R.id.ugc_detail_content);
        praise = findViewById(R.id.ugc_detail_praise);
        commentInput = findViewById(R.id.ugc_detail_comment_input);
        ((ListView) findViewById(R.id.ugc_detail_comments)).setAdapter(adapter);
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        praise.setOnClickListener(v -> mPresenter.likeUgc());
        findViewById(R.id.ugc_detail_comment_send).setOnClickListener(v -> {
            // Before each send, the comment is marked top-level and every reply field is cleared.
            // This keeps any reply target already in the presenter out of a plain comment.
            mPresenter.setTopLevelComment(true);
            mPresenter.setReviewInfo(null, null, null, null, null);
            mPresenter.addComment(commentInput.getText().toString());
        });
        findViewById(R.id.ugc_detail_delete).setOnClickListener(v -> mPresenter.deleteUgc());
        themes = new UgcRecommendThemePresenter(new UgcRecommendThemeContract.UgcRecommendThemeView(this) {
            @Override
            public void showContent() {
                showThemes();
            }
        });
        themePosts = new UgcRecommendCommentsListPresenter(new UgcRecommendCommentsListContract.UgcRecommendCommentsListView(this) {
            @Override
            public void showContent() {
                StringBuilder posts = new StringBuilder();
                for (UgcTopicComment post : themePosts.getCommentList()) {
                    // The separator goes before every entry except the first. Two posts give
                    // "A：x", a newline, then "B：y".
                    posts.append(posts.length() == 0 ? "" : "\n").append(post.creator).append("：").append(post.commentContent);
                }
                ((TextView) findViewById(R.id.ugc_detail_theme_posts)).setText(posts);
            }
        });
        // Both extra presenters are added as observers of this activity's lifecycle, right after
        // they are built.
        getLifecycle().addObserver(themes);
        getLifecycle().addObserver(themePosts);
        mPresenter.setUgcId(getIntent().getStringExtra("obj_id"));
        mPresenter.setObjType(getIntent().getStringExtra("obj_type"));
        // The extra may not be a string, so it is read as an Object and turned into text with
        // String.valueOf. A missing extra becomes the text "null".
        mPresenter.setCategory(String.valueOf(getIntent().getExtras().get("ugc_type")));
    }

    @Override
    protected void initDatas() {
        mPresenter.loadDetail();
        mPresenter.loadCommentList("1");
        // Loads the themes; the theme view's showContent then builds the buttons through
        // showThemes.
        themes.loadRecommendThemes();
    }

    /** 推荐主题：点一个主题，下方列出它推荐的帖子。 */
    private void showThemes() {
        ViewGroup row = findViewById(R.id.ugc_detail_themes);
        // Old buttons are removed first, so a second load does not add its buttons after the first
        // set.
        row.removeAllViews();
        for (final UgcRecommend theme : themes.getRecommendList()) {
            Button button = new Button(this);
            button.setText(getString(R.string.ugc_theme, theme.topicName, theme.relevanceNum));
            button.setOnClickListener(v -> {
                // The tapped theme's topic id is stored before the load is requested, so the load
                // targets that theme.
                themePosts.setTopicId(theme.topicId);
                themePosts.loadComments();
            });
            row.addView(button);
        }
    }

    private void showQuiz() {
        QuizDetailInfo quiz = mPresenter.getQuizDetail();
        author.setText(TextUtils.isEmpty(quiz.labelName) ? quiz.joinUserName : quiz.joinUserName + " · " + quiz.labelName);
        content.setText(quiz.quizContent);
        // The delete button shows only when the post's userId equals the logged-in user's id.
        findViewById(R.id.ugc_detail_delete).setVisibility(
                quiz.userId.equals(mPresenter.getUserInfo().userId) ? View.VISIBLE : View.GONE);
        showPraise();
    }

    private void showPraise() {
        QuizDetailInfo quiz = mPresenter.getQuizDetail();
        // Any isParise value above zero counts as praised and picks the praised text. praiseTotal
        // fills in the number in either text.
        praise.setText(getString(quiz.isParise > 0 ? R.string.ugc_praised : R.string.ugc_praise, quiz.praiseTotal));
        praise.setSelected(quiz.isParise > 0);
    }

    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPresenter.getCommentList().size();
        }

        @Override
        public ParentComment getItem(int position) {
            return mPresenter.getCommentList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_comment_item, parent, false);
            // The comment is read from the presenter's list at this position each time the row is
            // bound.
            final ParentComment comment = getItem(position);
            ((TextView) view.findViewById(R.id.ugc_comment_text)).setText(comment.user.nickName + "：" + comment.comment.content);
            TextView praise = view.findViewById(R.id.ugc_comment_praise);
            // Only the exact string "1" counts as praised. Null or any other value shows the plain
            // praise text.
            boolean praised = "1".equals(comment.comment.isPraise);
            praise.setText(getString(praised ? R.string.ugc_praised : R.string.ugc_praise, comment.comment.praiseCount));
            praise.setSelected(praised);
            praise.setOnClickListener(v -> {
                // The comment is stored in the presenter before likeComment is called, and that
                // order is needed for the like to target this row.
                mPresenter.setParentComment(comment);
                mPresenter.likeComment();
            });
            return view;
        }
    }
}
