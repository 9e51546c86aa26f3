/*
 * Binds a QuizDetailInfo row: author and avatar, question text, community and time, attached
 * pictures, comment and praise counts with praise state. For most object types it also cuts the
 * text to two lines. Taps on pictures and on the praise area go to the clickListener from the
 * four-argument constructor. That listener finds the item through the view tags set here.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.utils.HtmlTextUtils;
import com.bralevan.base.view.widget.TextViewFixTouchConsume;
import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.common.view.menu.CustomImageLayout;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.utils.ConvertTimeFormat;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * Description :答疑列表适配器
 */
public class QuizDetailAdapter extends BaseListAdapter<QuizDetailInfo> {

    private Context context2;

    private View.OnClickListener clickListener;
    /**
     * Leaves clickListener null, so the picture layout and the praise area are bound with a null
     * listener.
     */
    public QuizDetailAdapter(Context context, List<QuizDetailInfo> items, int bindLayoutID) {
        super(context, items, bindLayoutID);
        this.context2 = context;
    }

    public QuizDetailAdapter(Context context, List<QuizDetailInfo> items, int bindLayoutID,View.OnClickListener listener) {
        super(context, items, bindLayoutID);
        this.context2 = context;
        this.clickListener = listener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, QuizDetailInfo item) {

        UhomeHeaderImageView headIcon = (UhomeHeaderImageView) holder.findView(R.id.join_user_icon);

        // The gift and link views are always hidden for this row type.
        holder.findView(R.id.gift_tv).setVisibility(View.GONE);

        holder.findView(R.id.link_tv).setVisibility(View.GONE);

        holder.setText(R.id.join_user_name, item.joinUserName);

        // An empty avatar path shows the default portrait; otherwise the small-image path under
        // the host is loaded.
        if (TextUtils.isEmpty(item.joinUserIco)) {
            headIcon.setImageResource(R.drawable.headportrait_default_80x80);
        } else {
            ImageLoader.loadImage(context2, headIcon, "https://pic.example/small" + item.joinUserIco, R.drawable.headportrait_default_80x80);
        }

        TextViewFixTouchConsume contentText = (TextViewFixTouchConsume) holder.findView(R.id.quiz_title);
        contentText.setText(item.quizContent);

        holder.setText(R.id.join_user_community_name, HtmlTextUtils.stripSource(item.communityName));

        // Empty createTime skips formatting; the same value is written again to time_view further
        // down.
        if (!TextUtils.isEmpty(item.createTime)) {
            holder.setText(R.id.join_time, ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(item.createTime))));
        }

        // The item is stored on the text view as its tag, so code holding that view can reach the
        // question.
        contentText.setTag(item);

        CustomImageLayout imageLayout = (CustomImageLayout) holder.findView(R.id.act_pic_view);
        if (TextUtils.isEmpty(item.quizPic)) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            // quizPic is a comma-separated list, so "a.jpg,b.jpg" becomes two entries handed to
            // CustomImageLayout together with the shared listener.
            String[] images = item.quizPic.split(",");
            imageLayout.setImages(context2, images, 3, clickListener, 0);
        }
        if (!TextUtils.isEmpty(item.createTime)) {
            holder.setText(R.id.time_view, ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(item.createTime))));
        }

        TextView commentButton = (TextView) holder.findView(R.id.comment_btn);
        TextView praiseButton = (TextView) holder.findView(R.id.attion_btn);

        // The praise area carries the item as its tag so the shared listener knows which question
        // was tapped.
        holder.findView(R.id.attion_view).setOnClickListener(clickListener);
        holder.findView(R.id.attion_view).setTag(item);

        // Zero counts show the comment_for_pictorial and praise_only labels instead of a number.
        if (item.commentTotal != 0)
            commentButton.setText(String.valueOf(item.commentTotal));
        else
            commentButton.setText(context2.getString(R.string.comment_for_pictorial));

        if (item.praiseTotal != 0)
            praiseButton.setText(String.valueOf(item.praiseTotal));
        else
            praiseButton.setText(context2.getString(R.string.praise_only));

        // Any positive isParise highlights the button with the theme color and the filled icon.
        if (item.isParise > 0) {
            praiseButton.setTextColor(context2.getResources().getColor(R.color.color_theme));
            Drawable praiseIcon = context2.getResources().getDrawable(R.drawable.praise_icon_pre);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; zero bounds would draw nothing.
            praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(), praiseIcon.getMinimumHeight());
            praiseButton.setCompoundDrawables(praiseIcon, null, null, null);
        } else {
            praiseButton.setTextColor(context2.getResources().getColor(R.color.gray3));
            Drawable praiseIcon = context2.getResources().getDrawable(R.drawable.praise_icon);
            praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(), praiseIcon.getMinimumHeight());
            praiseButton.setCompoundDrawables(praiseIcon, null, null, null);
        }


        try {//文字超过2行时截取字符串
            // Text of the three listed BbsBussEnums types is never cut. For other types, text
            // spanning more than two laid-out lines is cut at the end of line index 1. If that
            // line ends at offset 40, the first 39 characters are kept and "..." is appended.
            if (!(String.valueOf(BbsBussEnums.ACTIVITY.value()).equals(item.objType)
                    || String.valueOf(BbsBussEnums.ZAN_ZAN.value()).equals(item.objType)
                    || String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()).equals(item.objType))
                    && contentText.getLineCount() > 2) {
                // This relies on the view's current layout; if no layout is available or the cut
                // fails, the empty catch leaves the full text.
                int shortChars = contentText.getLayout().getLineEnd(1);
                contentText.setText(contentText.getText().subSequence(0, shortChars - 1) + "...");
            }
        } catch (Exception ex) {
        }
    }
}
