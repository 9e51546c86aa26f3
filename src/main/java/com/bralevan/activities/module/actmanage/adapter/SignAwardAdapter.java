/*
 * Binds one sign-in reward tile per SignAwardInfo: the day count with a 天 suffix, the reward value
 * with a + prefix, and an icon. Signed days get the theme-colored board, a success icon and bold
 * value text. Unsigned days get a grey board, an icon of fixed size, and an icon loaded over the
 * network and chosen by awardType.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.activities.actmanage.model.SignAwardInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * @category 签到任务
 */
public class SignAwardAdapter extends BaseListAdapter<SignAwardInfo> {

    private Context mContext;
    public SignAwardAdapter(Context context, List<SignAwardInfo> items,  int layoutId) {
        super(context, items, layoutId);
        this.mContext = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, SignAwardInfo item) {
        ImageView sign_award_img = holder.findView(R.id.sign_award_img);
        TextView sign_day = holder.findView(R.id.sign_day);
        // For example, signDays 3 shows "3天", and awardValue 10 shows "+10".
        sign_day.setText(item.signDays+"天");
        TextView sign_award_value = holder.findView(R.id.sign_award_value);
        sign_award_value.setText("+"+String.valueOf(item.awardValue));
        // This looks up the same id as sign_award_value, so award_text_value is that same
        // TextView. The typeface and color below therefore style the reward value.
        TextView award_text_value = holder.findView(R.id.sign_award_value);
        if(item.isSign){
            View view = holder.findView(R.id.day_award_board);
            view.setBackgroundResource(R.drawable.shape_rectangle_10px_theme);
            sign_award_img.setImageResource(R.drawable.icon_success);
            award_text_value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            award_text_value.setTextColor(mContext.getResources().getColor(R.color.gray1));
        } else {
            // Unsigned icons are boxed to the x32 by x34 dimensions with a top margin of x6.
            // FIT_XY then stretches the image to fill that box.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    mContext.getResources().getDimensionPixelOffset(R.dimen.x32),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.x34));
            layoutParams.setMargins(0,mContext.getResources().getDimensionPixelOffset(R.dimen.x6),0,0);
            sign_award_img.setLayoutParams(layoutParams);
            sign_award_img.setScaleType(ImageView.ScaleType.FIT_XY);
            award_text_value.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            award_text_value.setTextColor(mContext.getResources().getColor(R.color.gray1));
            holder.findView(R.id.day_award_board).setBackgroundResource(R.drawable.shape_rectangle_10px_f0f0f0);
            // No load starts when pic is empty. For awardType "2" the growth-value drawable is the
            // placeholder; for any other type, including null, the integral drawable is used.
            if (!TextUtils.isEmpty(item.pic)) {
                if ("2".equals(item.awardType)) {
                    ImageLoader.loadImage(mContext,sign_award_img, "https://pic.media-host.example/small" + item.pic, R.drawable.icon_growth_value);
                } else {
                    ImageLoader.loadImage(mContext,sign_award_img, "https://pic.media-host.example/small" + item.pic, R.drawable.icon_integral);
                }
            }
        }
    }

}
