/*
 * Binds each notice row: the alert text, the time string parsed as a long and formatted by
 * ConvertTimeFormat.formatTime2TZY, and the icon path loaded after a fixed host prefix into a
 * UhomeHeaderImageView.
 */
package com.bralevan.integral.module.wallet.adapter;

import android.content.Context;

import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.R;
import com.bralevan.model.integral.wallet.model.IntegralNoticeInfo;
import com.bralevan.model.utils.ConvertTimeFormat;
import com.framework.lib.image.ImageLoader;

import java.util.List;

public class IntegralNoticeAdapter extends BaseListAdapter<IntegralNoticeInfo> {
    /**
     * Keeps the constructor's context for image loading in bindItem.
     */
    private Context mContext;
    public IntegralNoticeAdapter(Context context, List<IntegralNoticeInfo> list, int itemId) {
        super(context, list, itemId);
        this.mContext = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, IntegralNoticeInfo integralNoticeInfo) {
        holder.setText(R.id.integral_notice_content,integralNoticeInfo.alert);
        // Long.parseLong throws NumberFormatException when time is null or not numeric.
        holder.setText(R.id.integral_notice_time, ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(integralNoticeInfo.time))));
        UhomeHeaderImageView iconImageView = (UhomeHeaderImageView) holder.findView(R.id.user_icon);
        ImageLoader.displayImage(mContext, iconImageView, "https://pic.example" + integralNoticeInfo.icon, R.drawable.headportrait_default_80x80);
    }
}
