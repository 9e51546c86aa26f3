/*
 * Binds a RecyclerView of notice messages with two row kinds. Type 0 rows show a MessageInfo's
 * time, title, an optional banner image or HTML content, a view entry for linkable message types,
 * and a gap above the first row. Type 1 rows host a native ad from the shared adData field.
 * Binding flows from the base adapter's convert into convertItem, and onBindViewHolder then makes
 * each row wrap its content. setAdData swaps the ad and rebinds every row, and an ad row takes its
 * time text from the list item just before it.
 */
package com.bralevan.basic.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.utils.DateFormatter;
import com.bralevan.basic.R;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.image.ImageLoader;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActNoticeAdapter extends MessageMultiItemAdapter {

    /**
     * Ad shown by every type 1 row. While it is null, ad rows stay empty; it is set only through
     * setAdData.
     */
    private NativeUnifiedADData adData;

    public ActNoticeAdapter(Context context, List<MessageInfo> dataset) {
        super(context, dataset);
        // Registers the ad row type alongside type 0, which the superclass constructor registers
        // with the plain message layout.
        addItemType(1, R.layout.aditem_message_act_manager_parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the superclass bind, so the height set by the layout or by an earlier bind is
        // replaced and each row sizes to its content.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void convertItem(BaseViewHolder holder, MessageInfo model) {
        // Local alias that the ad branch reassigns to the neighbouring list item.
        MessageInfo model1 = model;
        if (holder.getItemViewType() == 0) {
            // An empty or "0" formatTime falls back to updateTime, as does one that fails
            // Long.parseLong, such as "abc". A parsed millisecond value from today shows only the
            // time, one from this year adds month and day, and older ones also add the year.
            if (!TextUtils.isEmpty(model1.formatTime) && !"0".equals(model1.formatTime)) {
                try {
                    long time = Long.parseLong(model1.formatTime);
                    if (DateFormatter.isToday(time)) {
                        holder.setText(
                                R.id.public_service_item_time, DateFormatter.format("HH:mm", new Date(time)));
                    } else if (DateFormatter.isThisYear(time)) {
                        holder.setText(R.id.public_service_item_time, DateFormatter.format("MM月dd日 HH:mm", new Date(time)));
                    } else {
                        holder.setText(R.id.public_service_item_time, DateFormatter.format("yyyy年MM月dd日 HH:mm", new Date(time)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.public_service_item_time, model1.updateTime);
                }
            } else {
                holder.setText(R.id.public_service_item_time, model1.updateTime);
            }

            // With a sub-message, its title is used. A non-empty picture path is appended to a
            // fixed image host and shown in place of the content. Otherwise the image is hidden,
            // and the HTML content appears only when the item's own content is non-empty.
            if (model1.submsgObject != null) {
                holder.setText(R.id.public_service_item_title, model1.submsgObject.title);
                if (!TextUtils.isEmpty(model1.submsgObject.picture)) {
                    holder.getView(R.id.public_service_item_image).setVisibility(View.VISIBLE);
                    holder.getView(R.id.public_service_item_content).setVisibility(View.GONE);
                    String imgUrl = "https://pic.example" + model1.submsgObject.picture;
                    ImageLoader.load(context, (ImageView) holder.getView(R.id.public_service_item_image),
                            imgUrl, R.drawable.ad_default_688x180_small);
                } else {
                    holder.getView(R.id.public_service_item_image).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(model1.content)) {
                        holder.getView(R.id.public_service_item_content).setVisibility(View.VISIBLE);
                        setHtmlText((TextView) holder.getView(R.id.public_service_item_content), model1.submsgObject.content);
                    } else {
                        holder.getView(R.id.public_service_item_content).setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a sub-message, the item's own title and content are shown as plain text
                // and the image is always hidden.
                holder.getView(R.id.public_service_item_image).setVisibility(View.GONE);
                holder.setText(R.id.public_service_item_title, model1.title);
                holder.getView(R.id.public_service_item_content).setVisibility(View.VISIBLE);
                holder.setText(R.id.public_service_item_content, model1.content);
            }

            // 可跳转的消息显示查看入口
            if ("50004".equals(model1.type) || "C_PUSH_NOTICE_PRIZE_TOPIC".equals(model1.type) || "C_PUSH_NOTICE_PRIZE_ACTIVITY".equals(model1.type)
                    || ("50003".equals(model1.type) && "2".equals(model1.turnTip))
                    || ("50003".equals(model1.type) && "3".equals(model1.turnTip) && ("1".equals(model1.turnType) || "2".equals(model1.turnType)))
                    || "C_PUSH_TOPIC".equals(model1.type) || "C_PUSH_PGC".equals(model1.type) || "C_PUSH_INTEGRAL".equals(model1.type)
                    || "C_PUSH_NOTICE_INTEGRAL".equals(model1.type) || "C_PUSH_INVITE_NEIGHBOR".equals(model1.type)
                    || ("C_PUSH_CUSTOM".equals(model1.type) && model1.turnType != null && !TextUtils.isEmpty(model1.turnType)
                    && !"null".equals(model1.turnType))) {
                // Example: type 50003 with turnTip 3 gets the entry only when turnType is 1 or 2,
                // and C_PUSH_CUSTOM needs a turnType that is neither empty nor the text "null".
                // text_line is shown with the entry unless a sub-message picture is displayed.
                holder.getView(R.id.click_look).setVisibility(View.VISIBLE);
                if (model1.submsgObject != null && !TextUtils.isEmpty(model1.submsgObject.picture)) {
                    holder.getView(R.id.text_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.text_line).setVisibility(View.VISIBLE);
                }
            } else {
                holder.getView(R.id.text_line).setVisibility(View.GONE);
                holder.getView(R.id.click_look).setVisibility(View.GONE);
            }

            // Uses the layout position, so only the topmost row shows the gap; every other row
            // hides it, which also resets recycled holders.
            if (holder.getLayoutPosition() == 0) {
                holder.getView(R.id.top_gap).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.top_gap).setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == 1) {
            //广点通广告
            View view = LayoutInflater.from(context).inflate(R.layout.aditem_message_act_manager, null);

            // A fresh ad view is inflated on every bind and replaces any earlier child of the
            // container.
            FrameLayout act_message_ad_item_parent = holder.getView(R.id.act_message_ad_item_parent);
            // With an ad present, the freshly inflated view becomes the container's only child.
            // Its time comes from the item at the previous layout position, so an ad at position 3
            // shows the time of item 2.
            if (null != adData) {
                act_message_ad_item_parent.removeAllViews();
                act_message_ad_item_parent.addView(view);
                model1 = (MessageInfo) getData().get(holder.getLayoutPosition() - 1);
                if (!TextUtils.isEmpty(model1.formatTime) && !"0".equals(model1.formatTime)) {
                    try {
                        long time = Long.parseLong(model1.formatTime);
                        if (DateFormatter.isToday(time)) {
                            ((TextView) view.findViewById(R.id.public_service_item_time)).setText(DateFormatter.format("HH:mm", new Date(time)));
                        } else if (DateFormatter.isThisYear(time)) {
                            ((TextView) view.findViewById(R.id.public_service_item_time)).setText(DateFormatter.format("MM月dd日 HH:mm", new Date(time)));
                        } else {
                            ((TextView) view.findViewById(R.id.public_service_item_time)).setText(DateFormatter.format("yyyy年MM月dd日 HH:mm", new Date(time)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((TextView) view.findViewById(R.id.public_service_item_time)).setText(model1.updateTime);
                    }
                } else {
                    ((TextView) view.findViewById(R.id.public_service_item_time)).setText(model1.updateTime);
                }
                NativeAdContainer mAdContainer = view.findViewById(R.id.ad_content);
                List<View> clickableViews = new ArrayList<>();
                LinearLayout ad_item = view.findViewById(R.id.message_item_layout);
                clickableViews.add(ad_item);
                // Builds bottom-right layout params of x92 by x28 with an x30 right margin and an
                // x100 bottom margin. These go to bindAdToView on the NativeAdContainer, with
                // message_item_layout as the single clickable view.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.x92),
                        context.getResources().getDimensionPixelOffset(R.dimen.x28));
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.x30);
                params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.x100);
                adData.bindAdToView(context, mAdContainer, params, clickableViews);
                // The ad's image URL and description fill the same image and title views that a
                // message row uses.
                ImageLoader.load(context,
                        (ImageView) view.findViewById(R.id.public_service_item_image), adData.getImgUrl(),
                        R.drawable.pic_default_690x460);
                ((TextView) view.findViewById(R.id.public_service_item_title)).setText(adData.getDesc());
            } else {
                // Without an ad the container keeps no child, so a stale ad left in a recycled
                // holder is cleared.
                act_message_ad_item_parent.removeAllViews();
            }
        }
    }

    public void setAdData(NativeUnifiedADData adData) {
        // Rebinds all rows so every ad row picks up the new ad, or is emptied when null is passed.
        this.adData = adData;
        notifyDataSetChanged();
    }
}
