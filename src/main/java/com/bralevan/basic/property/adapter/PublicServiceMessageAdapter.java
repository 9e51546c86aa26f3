/*
 * Binds one message row of the public-service list: a time label, a title, either an image banner
 * or body text, then a detail button, a divider line and a top gap. bindItem reads the
 * MessageInfo, preferring its submsgObject when present and otherwise using its own title and
 * content. Every branch sets the visibility of each view it touches, so a recycled row keeps no
 * state from the item it showed before.
 */
package com.bralevan.basic.property.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.utils.DateFormatter;
import com.bralevan.base.utils.TimeUtils;
import com.bralevan.basic.R;
import com.bralevan.basic.message.adapter.MessageBaseAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.framework.lib.image.ImageLoader;

import java.util.Date;
import java.util.List;

public class PublicServiceMessageAdapter extends MessageBaseAdapter {

    public PublicServiceMessageAdapter(Context context, List<MessageInfo> data) {
        super(context, data);
    }

    @Override
    public void bindItem(CommonViewHolder holder, MessageInfo item) {
        // formatTime is treated as an epoch-millisecond string. When it is empty or "0",
        // formatting is skipped and updateTime is shown as it is.
        if (!TextUtils.isEmpty(item.formatTime) && !"0".equals(item.formatTime)) {
            try {
                // A non-numeric value such as "abc" throws NumberFormatException here, and the
                // catch below shows updateTime instead.
                long stamp = Long.parseLong(item.formatTime);
                // The more recent the stamp, the shorter the label: today shows only hour and
                // minute, yesterday adds month and day, and anything older adds the year as well.
                if (TimeUtils.isToday(stamp)) {
                    holder.setText(R.id.public_service_item_time, DateFormatter.format("HH:mm", new Date(stamp)));
                } else if (TimeUtils.isYesterday(stamp)) {
                    holder.setText(R.id.public_service_item_time, DateFormatter.format("MM月dd日 HH:mm", new Date(stamp)));
                } else {
                    holder.setText(R.id.public_service_item_time, DateFormatter.format("yyyy年MM月dd日 HH:mm", new Date(stamp)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.setText(R.id.public_service_item_time, item.updateTime);
            }
        } else {
            holder.setText(R.id.public_service_item_time, item.updateTime);
        }
        // A sub-message takes precedence: when present, its title is shown and the item's own
        // title and content are ignored.
        if (item.submsgObject != null) {
            holder.setText(R.id.public_service_item_title, item.submsgObject.title);
            // A picture path makes this an image row. The image is shown, the body text is hidden,
            // and the path is appended to a fixed image host with a default banner as placeholder.
            if (!TextUtils.isEmpty(item.submsgObject.picture)) {
                holder.findView(R.id.public_service_item_image).setVisibility(View.VISIBLE);
                holder.findView(R.id.public_service_item_content).setVisibility(View.GONE);
                ImageLoader.displayImage(context, (ImageView) holder.findView(R.id.public_service_item_image),
                        "https://images.example" + item.submsgObject.picture, R.drawable.ad_default_688x180_small);
            } else {
                holder.findView(R.id.public_service_item_image).setVisibility(View.GONE);
                // Without a picture, the content is rendered through setHtmlText. It is hidden
                // when empty so that no blank text block remains.
                if (!TextUtils.isEmpty(item.submsgObject.content)) {
                    holder.findView(R.id.public_service_item_content).setVisibility(View.VISIBLE);
                    setHtmlText((TextView) holder.findView(R.id.public_service_item_content), item.submsgObject.content);
                } else {
                    holder.findView(R.id.public_service_item_content).setVisibility(View.GONE);
                }
            }
        } else {
            // Plain messages never have an image and always show their content as plain text via
            // setText.
            holder.findView(R.id.public_service_item_image).setVisibility(View.GONE);
            holder.setText(R.id.public_service_item_title, item.title);
            holder.findView(R.id.public_service_item_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.public_service_item_content, item.content);
        }
        /**
         * 是否需要 显示“查看详情”按钮
         */
        if ("100100".equals(item.type) || "101000".equals(item.type) || "101001".equals(item.type) || "101002".equals(item.type) ||
                "100500".equals(item.type) || "100700".equals(item.type) || "C_PUSH_TYPE_WJ".equals(item.type) || "300000".equals(item.type) ||
                "B_PUSH_TYPE_CHARING_YKSH".equals(item.type) || "B_PUSH_TYPE_CARD_ACTIVE_REMIND".equals(item.type) || "B_PUSH_TYPE_CARD_EXPIRE_REMIND".equals(item.type) || "B_PUSH_TYPE_CHARING_ADD_CAR".equals(item.type)
                || "C_LEASE_EXAMINE".equals(item.type) || "C_PARKING_EXAMINE".equals(item.type) || "C_PUSH_OWNER_AUTH".equals(item.type)) {
            // Only the type codes listed above get the detail button. Any other type, including
            // null, hides both the button and its divider.
            holder.findView(R.id.click_look).setVisibility(View.VISIBLE);
            // The divider above the detail button is shown only when the row ends in text, that
            // is, when no picture image is displayed.
            if ((item.submsgObject != null) && !TextUtils.isEmpty(item.submsgObject.picture)) {
                holder.findView(R.id.text_line).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.text_line).setVisibility(View.VISIBLE);
            }
        } else {
            holder.findView(R.id.click_look).setVisibility(View.GONE);
            holder.findView(R.id.text_line).setVisibility(View.GONE);
        }

        // Only the row at the base adapter's position 0 shows the top gap, which spaces the first
        // message from the top of the list.
        if (this.position == 0) {
            holder.findView(R.id.top_gap).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.top_gap).setVisibility(View.GONE);
        }

    }
}
