/*
 * Shows an article with its collect state and comments through PictorialDetailPresenter, which
 * holds the PictorialInfo and the comment list. initDatas requests both the detail and the first
 * comment page. The header and collect views redraw from the presenter's PictorialInfo, and the
 * comment adapter reads the presenter's list. A collect tap picks collect or cancel from the
 * current isCollect, and the channel button opens the channel screen with the article's channel
 * id.
 */
package com.bralevan.social.module.pgc.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.bralevan.model.social.module.pgc.model.PictorialInfo;
import com.bralevan.model.social.module.ugc.model.ParentComment;
import com.bralevan.presenter.social.module.pgc.contract.PictorialDetailViewContract;
import com.bralevan.presenter.social.module.pgc.presenter.PictorialDetailPresenter;

/**
 * 文章详情（action PICTORIAL_DETAIL，extra pictorial_id）：正文、收藏、评论，点频道名进入频道。
 */
public class PictorialDetailActivity extends BaseActivity<PictorialDetailViewContract.PictorialDetailPresenterApi> {

    /**
     * Holds the comment being written, and is cleared only when the presenter reports the comment
     * as added.
     */
    private EditText input;
    private final CommentAdapter adapter = new CommentAdapter();

    @Override
    protected PictorialDetailViewContract.PictorialDetailPresenterApi createPresenter() {
        return new PictorialDetailPresenter(new PictorialDetailViewContract.PictorialDetailView(this) {
            @Override
            public void showHeader() {
                PictorialInfo article = mPresenter.getPictorialInfo();
                ((TextView) findViewById(R.id.pictorial_title)).setText(article.pictorialTitle);
                ((TextView) findViewById(R.id.pictorial_author)).setText(article.author);
                ((TextView) findViewById(R.id.pictorial_content)).setText(article.pictorialContent);
                ((Button) findViewById(R.id.pictorial_channel)).setText(article.channelName);
                // Collect state is drawn together with the header, so the button is right as soon
                // as the article loads.
                onCollectChanged();
            }

            @Override
            public void onCollectChanged() {
                PictorialInfo article = mPresenter.getPictorialInfo();
                TextView collect = findViewById(R.id.pictorial_collect);
                // Only isCollect equal to 1 counts as collected, so any other value, such as 0 or
                // 2, shows the uncollected text. likeItTotal fills either string.
                collect.setText(getString(article.isCollect == 1 ? R.string.pictorial_collected : R.string.pictorial_collect, article.likeItTotal));
                collect.setSelected(article.isCollect == 1);
            }

            @Override
            public void onCommentsChanged() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCommentAdded() {
                input.setText("");
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.pictorial_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        input = findViewById(R.id.pictorial_comment_input);
        ((ListView) findViewById(R.id.pictorial_comments)).setAdapter(adapter);
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        findViewById(R.id.pictorial_collect).setOnClickListener(v -> {
            // Picks the call from the presenter's current isCollect, so a second tap undoes the
            // first once that value has been updated.
            if (mPresenter.getPictorialInfo().isCollect == 1) {
                mPresenter.cancelCollectPictorial();
            } else {
                mPresenter.collectPictorial();
            }
        });
        // The text is trimmed, so surrounding spaces are not sent.
        findViewById(R.id.pictorial_comment_send).setOnClickListener(v -> mPresenter.addComment(input.getText().toString().trim()));
        // channelId is read from the loaded article when the button is tapped.
        findViewById(R.id.pictorial_channel).setOnClickListener(v -> startActivity(new Intent("com.bralevan.smartestate.action.CHANNEL_DETAIL")
                .putExtra("channel_id", mPresenter.getPictorialInfo().channelId)));
        // Must be set before initDatas calls loadDetail and loadPage.
        mPresenter.setPictorialId(getIntent().getStringExtra("pictorial_id"));
    }

    @Override
    protected void initDatas() {
        mPresenter.loadDetail();
        // The first comment page is requested alongside the detail here and does not wait for it.
        mPresenter.loadPage("1");
    }

    /**
     * Rows are read straight from the presenter's comments by position.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPresenter.getComments().size();
        }

        @Override
        public ParentComment getItem(int position) {
            return mPresenter.getComments().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_comment_item, parent, false);
            ParentComment comment = getItem(position);
            ((TextView) view.findViewById(R.id.ugc_comment_text)).setText(comment.user.nickName + "：" + comment.comment.content);
            // Hidden on every bind, because comments on this screen offer no praise.
            view.findViewById(R.id.ugc_comment_praise).setVisibility(View.GONE);
            return view;
        }
    }
}
