/*
 * Binds red bag rows. The description is capped at ten characters plus "...", the use date is
 * shown as it is, and the amount goes through FormatUtils.centsToYuan, getting a "+" prefix unless
 * it already holds "-".
 */
package com.bralevan.integral.module.wallet.adapter;

import android.content.Context;

import com.bralevan.base.utils.FormatUtils;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.R;
import com.bralevan.model.integral.wallet.model.RedBagInfo;

import java.util.List;

public class RedBagAdapter extends BaseListAdapter<RedBagInfo> {
    public RedBagAdapter(Context context, List<RedBagInfo> list, int itemId) {
        super(context, list, itemId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, RedBagInfo red_bagInfo) {
        String redBagTitle = red_bagInfo.desc;
        // Example: a 12-character desc keeps its first 10 characters and gains "...", 13
        // characters in all; 10 or fewer are left unchanged.
        if (redBagTitle.length() > 10){
            redBagTitle = redBagTitle.substring(0, 10) + "...";
        }
        holder.setText(R.id.title,redBagTitle);
        holder.setText(R.id.time,red_bagInfo.usedate);
        // The sign check runs on the raw string: "-500" is formatted as it is, and "500" gets a
        // "+" in front.
        if (red_bagInfo.amount.indexOf("-") != -1){
            holder.setText(R.id.money, FormatUtils.centsToYuan(red_bagInfo.amount));
        }else {
            holder.setText(R.id.money, "+" + FormatUtils.centsToYuan(red_bagInfo.amount));
        }

    }
}
