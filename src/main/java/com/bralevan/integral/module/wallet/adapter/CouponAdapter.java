package com.bralevan.integral.module.wallet.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.integral.AppResources;
import com.bralevan.model.common.model.CouponInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * List adapter for coupons; status 0 is usable, 1 expired, 2 used, and selectable lists show a
 * check button per row.
 */
public class CouponAdapter extends BaseListAdapter<CouponInfo> {

    private boolean selectable = false;

    public CouponAdapter(Context context, List<CouponInfo> list, int itemId, boolean selectable) {
        super(context, list, itemId);
        this.selectable = selectable;
    }

    @Override
    public void convert(CommonViewHolder holder, CouponInfo couponInfo) {
        ImageView statusView = (ImageView) holder.findView(AppResources.id.status);
        ImageView logo = (ImageView)holder.findView(AppResources.id.business_logo);
       RadioButton check = (RadioButton)holder.findView(AppResources.id.check);

        // The row keeps its coupon under the business_logo key, so click handlers can read it from
        // the root view.
        holder.getRootView().setTag(AppResources.id.business_logo,couponInfo);
        ImageLoader.displayLogo(context,logo,"https://pic.example"+couponInfo.businessLogo,AppResources.drawable.pic_default_60x60);
        if(couponInfo.status == 0){
            holder.setTextAndStyle(AppResources.id.name,couponInfo.name, AppResources.style.Txt_R_R_48, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.setTextAndStyle(AppResources.id.desc,couponInfo.businessName, AppResources.style.Txt_3_R_20, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.setTextAndStyle(AppResources.id.datetime, "有效期至"+couponInfo.dateTime, AppResources.style.Txt_3_R_20, Gravity.CENTER_VERTICAL);
            holder.findView(AppResources.id.bg).setBackgroundResource(AppResources.drawable.card_able_bg);
            holder.findView(AppResources.id.status).setVisibility(View.GONE);
        }else{
            holder.setTextAndStyle(AppResources.id.name,couponInfo.name, AppResources.style.Txt_R_R_48, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.setTextAndStyle(AppResources.id.desc,couponInfo.businessName, AppResources.style.Txt_3_R_20, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.setTextAndStyle(AppResources.id.datetime, "有效期至"+couponInfo.dateTime, AppResources.style.Txt_3_R_20, Gravity.CENTER_VERTICAL);
            holder.findView(AppResources.id.bg).setBackgroundResource(AppResources.drawable.card_unable_bg);
            holder.findView(AppResources.id.status).setVisibility(View.VISIBLE);

            if(couponInfo.status == 1){//expired
                statusView.setImageResource(AppResources.drawable.card_label_expired);
            }else if(couponInfo.status == 2){//used
                statusView.setImageResource(AppResources.drawable.mine_card_used);
            }
       }

        // The visibility is never set back to visible; this holds because selectable is fixed per
        // adapter.
        if(selectable){
            check.setChecked(couponInfo.isChoosed);
        }else{
            check.setVisibility(View.GONE);
        }

    }


}
