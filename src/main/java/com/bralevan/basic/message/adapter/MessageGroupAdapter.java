/*
 * Binds one MessageInfo per row of a grouped message list. It formats the time, shows an unread
 * badge and renders the content as HTML. It then picks the sender name, the avatar and often a
 * replacement content text by the item's message group type, and finally toggles top and bottom
 * spacers by position. The fixed group's service number name comes from ServiceNumberPreferences,
 * read in the constructor and again on each notifyDataSetChanged, so a changed name appears after
 * the next refresh.
 */
package com.bralevan.basic.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.base.utils.DateFormatter;
import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.base.preferences.ServiceNumberPreferences;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.basic.property.model.ServiceNumberInfo;
import com.framework.lib.image.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * 消息分组适配器
 */

public class MessageGroupAdapter extends BaseListAdapter<MessageInfo> {
    /**
     * Cached preferences snapshot, refreshed by notifyDataSetChanged rather than on each bind.
     */
    private ServiceNumberInfo serviceNumberInfo;

    public MessageGroupAdapter(Context context, List<MessageInfo> data, int layoutId) {
        super(context, data, layoutId);
        serviceNumberInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
    }

    @Override
    public void bindItem(CommonViewHolder h, MessageInfo item) {
        // Today's timestamps show hours and minutes, this year's show month and day, and older
        // ones show the full date. An empty, "0" or unparseable formatTime shows updateTime
        // instead.
        if (!TextUtils.isEmpty(item.formatTime) && !"0".equals(item.formatTime)) {
            try {
                long time = Long.parseLong(item.formatTime);
                if (DateFormatter.isToday(time)) {
                    h.setText(
                            R.id.comment_time, DateFormatter.format("HH:mm", new Date(time)));
                } else if (DateFormatter.isThisYear(time)) {
                    h.setText(R.id.comment_time, DateFormatter.format("MM-dd", new Date(time)));
                } else {
                    h.setText(R.id.comment_time, DateFormatter.format("yyyy-MM-dd", new Date(time)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                h.setText(R.id.comment_time, item.updateTime);
            }
        } else {
            h.setText(R.id.comment_time, item.updateTime);
        }
        TextView mTvUnreadCount = h.findView(R.id.tv_unread_count);
        // Any non-zero count is shown, capped in text: 150 reads "99+" and 7 reads "7". A zero
        // count hides the badge with INVISIBLE, so it still takes up its space.
        if (item.unReadCount != 0) {
            mTvUnreadCount.setText(item.unReadCount > 99 ? "99+" : item.unReadCount + "");
            mTvUnreadCount.setVisibility(View.VISIBLE);
        } else {
            mTvUnreadCount.setVisibility(View.INVISIBLE);
        }
        String mContent = item.content;
        // contentType 2 replaces the content with an image placeholder before rendering.
        if (item.contentType == 2) {
            mContent = "[图片]";
        }
        TextView mComment_content = h.findView(R.id.comment_content);
        // The text style is reset on every bind because a recycled row may carry another one.
        // Several branches below then overwrite the HTML text with plain text.
        mComment_content.setTextAppearance(context, R.style.Txt_3_R_26);
        setHtmlText(mComment_content, mContent);
        mComment_content.setVisibility(View.VISIBLE);

        UhomeHeaderImageView profile_image = h.findView(R.id.header_icon);
        profile_image.setBorderWidth(0);

        String type = item.getMessageGroupType();

        // The fixed group prefers the stored service number name and falls back to the sender's
        // name when that is empty. Its avatar is the sender head image under a fixed image host,
        // with a property icon as the default.
        if ("fixedGroup".equals(type)) {
            if (TextUtils.isEmpty(serviceNumberInfo.serviceNumberName)) {
                h.setText(R.id.comment_creator, item.senderName);
            } else {
                h.setText(R.id.comment_creator, serviceNumberInfo.serviceNumberName);
            }
            ImageLoader.loadUrl(
                    context, profile_image, "https://pic.example/small" + item.senderHeadImg, R.drawable.message_property);
            mComment_content.setText(item.title);
        } else if ("SYSTEM".equals(type)) {
            // 系统消息
            h.setText(R.id.comment_creator, context.getResources().getString(R.string.system_message));
            // Each built-in group passes an empty URL and its own drawable as the default image.
            ImageLoader.loadUrl(context, profile_image, "", R.drawable.icon_message_xitong);
            mComment_content.setText(item.title);
        } else if ("LIKE".equals(type)) {
            // 点赞消息
            h.setText(R.id.comment_creator, context.getResources().getString(R.string.praise_only));
            ImageLoader.loadUrl(context, profile_image, "", R.drawable.icon_message_zan);
            // Like and comment rows put the sender's name before the content; comment rows also
            // insert a reply label between the two.
            mComment_content.setText(item.senderName + item.content);
        } else if ("COMMENT".equals(type)) {
            // 评论消息
            h.setText(R.id.comment_creator, context.getResources().getString(R.string.reply));
            ImageLoader.loadUrl(context, profile_image, "", R.drawable.icon_message_huifu);
            mComment_content.setText(item.senderName + "回复我：" + item.content);
        } else if ("RADIOTAG".equals(type)) {
            // 电台求助消息
            h.setText(R.id.comment_creator, context.getResources().getString(R.string.open_broadcast));
            // Radio help and activity groups set only the name and icon, so the content stays as
            // rendered by setHtmlText.
            ImageLoader.loadUrl(context, profile_image, "", R.drawable.icon_message_qiuzhu);
        } else if ("ACTIVITYTAG".equals(type)) {
            // 活动消息
            h.setText(R.id.comment_creator, context.getResources().getString(R.string.activity_title));
            ImageLoader.loadUrl(context, profile_image, "", R.drawable.icon_message_huodong);
        } else if ("PRIZE".equals(type)) {
            // 中奖消息
            h.setText(R.id.comment_creator, context.getResources().getString(R.string.winning_title));
            ImageLoader.loadUrl(context, profile_image, "", R.drawable.icon_message_zhongjiang);
            mComment_content.setText(item.content);
        } else if ("PRIZE_TASK".equals(type)) {
            // 任务中奖消息
            h.setText(R.id.comment_creator, context.getResources().getString(R.string.winning_title_task));
            ImageLoader.loadUrl(context, profile_image, "", R.drawable.icon_message_renwu);
            mComment_content.setText(item.content);
        } else if ("RADIOREVIEW".equals(type)) {
            //电台评价
            h.setText(R.id.comment_creator, item.title);
            ImageLoader.loadUrl(context, profile_image, "", R.drawable.header_icon_max);
            mComment_content.setText(item.content);
        } else if ("SELECTIONRECOMMENDATIONTAG".equals(type)) {
            // pgc推荐消息
            h.setText(R.id.comment_creator, context.getResources().getString(R.string.pgc_recommend_title));
            ImageLoader.loadUrl(context, profile_image, "", R.drawable.icon_message_tuijian);
            mComment_content.setText(item.content);
        } else if ("SEGI_OPEN_NOTICE_GROUP".equals(type)) {
            // 开启公告消息
            h.setText(R.id.comment_creator, context.getResources().getString(R.string.open_notice_group_name));
            int rid = R.drawable.icon_message_shangcheng;
            ImageLoader.loadUrl(context, profile_image, "", rid);
            mComment_content.setText(item.content);
        } else {
            // For groups not matched above, business types 1 and 2 show the sender's name and head
            // image, with an x10 dimension passed to loadWithSize. Other items show a generic
            // avatar and use the title as the name, except type 100888, which shows the sender's
            // name.
            if (1 == item.businessType || 2 == item.businessType) {
                h.setText(R.id.comment_creator, item.senderName);
                ImageLoader.loadWithSize(
                        context,
                        profile_image,
                        "https://pic.example/small" + item.senderHeadImg,
                        R.drawable.headportrait_default_96x96,
                        context.getResources().getDimensionPixelOffset(R.dimen.x10)
                );

            } else {
                if ("100888".equals(item.type)) {
                    h.setText(R.id.comment_creator, item.senderName);
                } else {
                    h.setText(R.id.comment_creator, item.title);
                }

                ImageLoader.loadUrl(context, profile_image, "", R.drawable.header_icon_max);
            }
        }

        View top = h.findView(R.id.message_item_top);
        View bottom = h.findView(R.id.message_item_bottom);
        // Uses the position inherited from the base adapter. The first row shows only the top
        // spacer, the last row only the bottom one, and the rest neither. With a single item,
        // position 0 is also the last, and the first branch wins, so only the top spacer shows.
        if (position >= 0 && items.size() > 0) {
            if (position == 0) {
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
            } else if (position == items.size() - 1) {
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty text becomes an empty string before Html.fromHtml.
     */
    private void setHtmlText(TextView textView, String source) {
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        textView.setText(Html.fromHtml(source));
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloads the service number info before rows rebind, so fixed group names follow the
        // latest preferences.
        serviceNumberInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
        super.notifyDataSetChanged();
    }
}
