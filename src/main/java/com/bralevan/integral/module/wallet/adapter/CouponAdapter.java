/*
 * Binds CouponInfo rows. Status 0 gets the usable card background with the status icon hidden; any
 * other status gets the unusable background with the icon shown, set to the expired image for 1
 * and the used image for 2. In selectable mode the radio shows isChoosed; otherwise it is hidden.
 * Each row root stores its coupon as a tag keyed by R.id.business_logo.
 */
package com.bralevan.integral.module.wallet.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.R;
import com.bralevan.model.common.model.CouponInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

public class CouponAdapter extends BaseListAdapter<CouponInfo> {

    /**
     * Set once in the constructor; it decides whether the radio button stays in the row.
     */
    private boolean selectable = false;

    public CouponAdapter(Context context, List<CouponInfo> list, int itemId, boolean selectable) {
        super(context, list, itemId);
        this.selectable = selectable;
    }

    @Override
    public void bindItem(CommonViewHolder holder, CouponInfo couponInfo) {
        ImageView statusView = (ImageView) holder.findView(R.id.status);
        ImageView logo = (ImageView)holder.findView(R.id.business_logo);
       RadioButton check = (RadioButton)holder.findView(R.id.check);

        // The tag is keyed by a view id, so code reading it back has to use the same key,
        // R.id.business_logo.
        holder.getRootView().setTag(R.id.business_logo,couponInfo);
        // The logo path is appended to a fixed host prefix, with pic_default_60x60 as the
        // placeholder.
        ImageLoader.displayImage(context,logo,"https://pic.example"+couponInfo.businessLogo,R.drawable.pic_default_60x60);
        // Both branches set the same three texts and styles; only the background and the status
        // icon differ.
        if(couponInfo.status == 0){
            holder.setTextAndStyle(R.id.name,couponInfo.name, R.style.Txt_R_R_48, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.setTextAndStyle(R.id.desc,couponInfo.businessName, R.style.Txt_3_R_20, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.setTextAndStyle(R.id.datetime, "有效期至"+couponInfo.dateTime, R.style.Txt_3_R_20, Gravity.CENTER_VERTICAL);
            holder.findView(R.id.bg).setBackgroundResource(R.drawable.card_able_bg);
            holder.findView(R.id.status).setVisibility(View.GONE);
        }else{
            holder.setTextAndStyle(R.id.name,couponInfo.name, R.style.Txt_R_R_48, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.setTextAndStyle(R.id.desc,couponInfo.businessName, R.style.Txt_3_R_20, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.setTextAndStyle(R.id.datetime, "有效期至"+couponInfo.dateTime, R.style.Txt_3_R_20, Gravity.CENTER_VERTICAL);
            holder.findView(R.id.bg).setBackgroundResource(R.drawable.card_unable_bg);
            holder.findView(R.id.status).setVisibility(View.VISIBLE);

            // For a status other than 0, 1 or 2, the icon is shown with whatever image the view
            // already holds.
            if(couponInfo.status == 1){//expired
                statusView.setImageResource(R.drawable.card_label_expired);
            }else if(couponInfo.status == 2){//used
                statusView.setImageResource(R.drawable.mine_card_used);
            }
       }

        // isChoosed drives the radio only in selectable mode; otherwise the radio is hidden.
        if(selectable){
            check.setChecked(couponInfo.isChoosed);
        }else{
            check.setVisibility(View.GONE);
        }

    }


}
