/*
 * Fills an answer row from AnswerInfo: author, community, time, praise count and state, content
 * and avatar. The praise view carries the item as its tag and gets the listener supplied by the
 * caller. That listener therefore decides what a praise tap does to the item.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.utils.HtmlTextUtils;
import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.activities.actmanage.model.AnswerInfo;
import com.bralevan.model.utils.ConvertTimeFormat;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * Description : 答疑列表adapter
 */
public class AnswerAdapter extends BaseListAdapter<AnswerInfo> {

    private View.OnClickListener clickListener;
    private Context context4;

    public AnswerAdapter(Context context, List<AnswerInfo> list, int bindLayoutID, View.OnClickListener listener) {
        super(context, list, bindLayoutID);
        this.clickListener = listener;
        this.context4 = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, AnswerInfo item) {

        holder.setText(R.id.join_user_name, item.answNick);

        holder.setText(R.id.join_user_community_name, HtmlTextUtils.stripSource(item.answCommunityName));

        // createTime is parsed as a long. An empty value skips the call and leaves join_time
        // untouched, while a non-numeric one throws NumberFormatException.
        if (!TextUtils.isEmpty(item.createTime)) {
            holder.setText(R.id.join_time, ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(item.createTime))));
        }

        // A count of zero shows the praise_only label instead of "0".
        if (item.praiseTotal != 0)
            holder.setText(R.id.praise_total, String.valueOf(item.praiseTotal));
        else
            holder.setText(R.id.praise_total, context4.getResources().getString(R.string.praise_only));


        // Without byReviewNick the content is set as plain text. Otherwise review_content is
        // filled with the nick and the content, then parsed by Html.fromHtml, so markup in that
        // resource is rendered.
        if(TextUtils.isEmpty(item.byReviewNick)){
            holder.setText(R.id.comment_content, item.answContent);
        }else{
            String content = context4.getResources().getString(R.string.review_content, item.byReviewNick, item.answContent);

            TextView contentText = (TextView) holder.findView(R.id.comment_content);
            contentText.setText(Html.fromHtml(content));
        }
        // The tag lets the shared clickListener recover which AnswerInfo was tapped.
        holder.findView(R.id.praise_total).setOnClickListener(clickListener);
        holder.findView(R.id.praise_total).setTag(item);
        // Any positive isPraise selects the highlighted icon and theme color; zero or below uses
        // the gray pair.
        if (item.isPraise > 0) {
            ((TextView) holder.findView(R.id.praise_total)).setCompoundDrawablesWithIntrinsicBounds(context4.getResources().getDrawable(R.drawable.praise_icon_pre), null, null, null );
            ((TextView) holder.findView(R.id.praise_total)).setTextColor(context4.getResources().getColor(R.color.color_theme));
        } else {
            ((TextView) holder.findView(R.id.praise_total)).setCompoundDrawablesWithIntrinsicBounds(context4.getResources().getDrawable(R.drawable.praise_icon), null, null, null );
            ((TextView) holder.findView(R.id.praise_total)).setTextColor(context4.getResources().getColor(R.color.gray3));
        }

        UhomeHeaderImageView headIcon = (UhomeHeaderImageView) holder.findView(R.id.join_user_icon);
        // An empty iconUrl falls back to the default head portrait; otherwise the small-image path
        // under the host is loaded.
        if (TextUtils.isEmpty(item.iconUrl)) {
            headIcon.setImageResource(R.drawable.headportrait_default_80x80);
        } else {
            ImageLoader.loadImage(context4, headIcon, "https://pic.example/small" + item.iconUrl, R.drawable.headportrait_default_80x80);
        }
    }
}
