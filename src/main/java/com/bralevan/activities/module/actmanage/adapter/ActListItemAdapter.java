/*
 * Binds one ActListItemInfo into a list row: cover image, name, date range, read and join counts,
 * a status badge, a recommend marker and a divider. Times arrive in seconds and are scaled to
 * milliseconds before formatting. The badge, marker and divider each have a branch that sets
 * visibility explicitly in both directions. The divider also depends on the row's position within
 * items.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.utils.DateFormatter;
import com.bralevan.base.utils.HtmlTextUtils;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.activities.actmanage.model.ActListItemInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * Description : 活动列表列项适配器
 */
public class ActListItemAdapter extends BaseListAdapter<ActListItemInfo> {

    /**
     * Kept from the constructor for resource lookups and image loading during binding.
     */
    private Context context3;

    public ActListItemAdapter(Context context, List<ActListItemInfo> items, int bindLayoutID) {
        super(context, items, bindLayoutID);
        this.context3 = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, ActListItemInfo item) {

        ImageView picView = (ImageView) holder.findView(R.id.act_list_img);
        TextView status = (TextView) holder.findView(R.id.act_list_status);

        //设置显示的图片
        if (item.actPic != null && item.actPic.size() > 0) {
            if (!TextUtils.isEmpty(item.actPic.get(0))) {
                ImageLoader.displayImage(context3, picView, "https://pic.example" + item.actPic.get(0), R.drawable.pic_default_720x480);
            }
        } else {
            picView.setImageDrawable(context3.getResources().getDrawable(R.drawable.pic_default_720x480));
        }

        //活动名称
        TextView name = (TextView) holder.findView(R.id.act_list_name);
        name.setText(item.actName);

        //活动时间
        String time;
        // endTime is treated as seconds, so 1500000000 becomes 1500000000000 ms before formatting
        // with yyyy.M.d, a pattern that drops leading zeros on month and day.
        String endTime = DateFormatter.format(Long.valueOf(Long.valueOf(String.valueOf(item.endTime))*1000), "yyyy.M.d");
        String startTime = DateFormatter.format(Long.valueOf(Long.valueOf(String.valueOf(item.startTime))*1000), "yyyy.M.d");
        // Both dates use the same pattern and are joined with a hyphen after the label.
        time = "活动时间："+startTime+"-"+ endTime;
        TextView timeTv = (TextView) holder.findView(R.id.act_list_time);
        timeTv.setText(time);
        //阅读人数
        TextView readCount = (TextView) holder.findView(R.id.act_list_read);
        // The read count is shortened by HtmlTextUtils.abbreviateCount, while the join count below
        // is shown in full.
        readCount.setText(HtmlTextUtils.abbreviateCount(String.valueOf(item.readCount)));
        //参与人数
        TextView joinCount = (TextView) holder.findView(R.id.act_list_join);
        joinCount.setText(String.valueOf(item.joinCount));

        // Comparing against the literal means a null actStatus falls through to the hidden case
        // rather than throwing.
        if ("1".equals(item.actStatus)) {//报名未开始
            status.setText(R.string.act_not);
            status.setTextColor(context3.getResources().getColor(R.color.gray3));
            status.setBackground(context3.getResources().getDrawable(R.drawable.shape_rectangle_2px_gray3_line));
            status.setVisibility(View.VISIBLE);
        } else if ("2".equals(item.actStatus)) {//报名中
            status.setText(R.string.act_ing);
            status.setTextColor(context3.getResources().getColor(R.color.color_theme));
            status.setBackground(context3.getResources().getDrawable(R.drawable.shape_rectangle_2px_theme_line));
            status.setVisibility(View.VISIBLE);
        } else if ("3".equals(item.actStatus)) {//报名已结束
            status.setText(R.string.act_end);
            status.setTextColor(context3.getResources().getColor(R.color.gray3));
            status.setBackground(context3.getResources().getDrawable(R.drawable.shape_rectangle_2px_gray3_line));
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }

        //是否为推荐活动
        ImageView recommend = (ImageView) holder.findView(R.id.is_recommend);
        // Only the value "2" shows the marker; any other value, including null, hides it.
        if ("2".equals(item.isRecommend)) {
            recommend.setVisibility(View.VISIBLE);
        } else {
            recommend.setVisibility(View.GONE);
        }

        /* 分割线显示与隐藏 */
        View bottom_line = holder.findView(R.id.actmanage_list_item_bottom_line);
        // The null check lets row layouts without this divider bind without error. position is the
        // inherited row index, so only the last row in items hides its line.
        if(null != bottom_line) {
            if(items.size() - 1 == position) {
                bottom_line.setVisibility(View.GONE);
            } else {
                bottom_line.setVisibility(View.VISIBLE);
            }
        }
    }
}
