/*
 * Binds the lottery ranking rows from a list of LotteryUserInfo and shows at most maxCount of them
 * (3 unless setMaxCount changes it). Ranks 1 to 3 get a medal image and a medal-sized avatar.
 * Every other rank shows its number as text beside a smaller avatar. Each row then loads the
 * avatar from a fixed image-host prefix joined to userPic, and fills in the nickname and prize
 * name.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.activities.actmanage.model.LotteryUserInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * 活动排行榜Adapter
 */
public class LotteryRankingAdapter extends BaseListAdapter<LotteryUserInfo> {

    /**
     * Upper bound on the rows reported by getCount. The items list itself is not trimmed, so
     * entries past this cap are never displayed.
     */
    private int maxCount = 3;
    public LotteryRankingAdapter(Context context, List<LotteryUserInfo> items,  int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public int getCount() {
        // Caps the row count. With 5 items and maxCount 3 this returns 3; with 2 items it returns
        // 2. A maxCount of 0 gives an empty list.
        if (items.size() > maxCount) {
            return maxCount;
        } else {
            return items.size();
        }
    }

    @Override
    public void bindItem(CommonViewHolder holder, LotteryUserInfo item) {
        ImageView medalImg = holder.findView(R.id.lottery_ranking_num_iv);
        TextView rankNum = holder.findView(R.id.lottery_ranking_num);
        UhomeHeaderImageView userImg = holder.findView(R.id.lottery_ranking_user_img);
        TextView userNmae = holder.findView(R.id.lottery_ranking_user_name);
        TextView prizeName = holder.findView(R.id.lottery_ranking_prize_name);
        int medalsize = context.getResources().getDimensionPixelSize(R.dimen.x76);
        int avatarsize  = context.getResources().getDimensionPixelSize(R.dimen.x60);
        int radius      = context.getResources().getDimensionPixelSize(R.dimen.x6);
        LinearLayout.LayoutParams params = null;
        // Rows are recycled, so every branch sets the visibility of both the medal and the number
        // and builds fresh LayoutParams. Without this, a row reused from a top-three rank could
        // keep its medal.
        if (1 == item.ranking) {
            medalImg.setVisibility(View.VISIBLE);
            rankNum.setVisibility(View.GONE);
            medalImg.setBackgroundResource(R.drawable.img_activity_medal01);
            params = new LinearLayout.LayoutParams(medalsize, medalsize);
        } else if (2 == item.ranking) {
            medalImg.setVisibility(View.VISIBLE);
            rankNum.setVisibility(View.GONE);
            medalImg.setBackgroundResource(R.drawable.img_activity_medal02);
            params = new LinearLayout.LayoutParams(medalsize, medalsize);
        } else if (3 == item.ranking) {
            medalImg.setVisibility(View.VISIBLE);
            rankNum.setVisibility(View.GONE);
            medalImg.setBackgroundResource(R.drawable.img_activity_medal03);
            params = new LinearLayout.LayoutParams(medalsize, medalsize);
        } else  {
            medalImg.setVisibility(View.GONE);
            rankNum.setVisibility(View.VISIBLE);
            rankNum.setText(String.valueOf(item.ranking));
            params = new LinearLayout.LayoutParams(avatarsize, avatarsize);
        }
        // params is never null here, because every branch above assigns it.
        userImg.setLayoutParams(params);
        userImg.setmCornerRadius(radius);
        // The URL is the host prefix plus userPic joined directly, with no separator added. The
        // 60x60 head-portrait drawable is passed as the placeholder resource.
        ImageLoader.loadAvatarImage(context, userImg, "https://pic.media-host.example/small" + item.userPic, R.drawable.headportrait_default_60x60);

        userNmae.setText(item.nickName);
        prizeName.setText(item.prizeName);

    }

    /**
     * Read by getCount, so the new cap shows once the list is redrawn, for example after
     * notifyDataSetChanged.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
