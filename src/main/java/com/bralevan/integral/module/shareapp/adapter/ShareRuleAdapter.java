/*
 * Binds a plain list of rule strings, putting each string as the text of the rule_item view in its
 * row.
 */
package com.bralevan.integral.module.shareapp.adapter;

import android.content.Context;

import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.R;

import java.util.List;

/**
 * 功能描述：分享规则
 */
public class ShareRuleAdapter extends BaseListAdapter<String> {

    public ShareRuleAdapter(Context context, List<String> data, int viewId) {
        super(context, data, viewId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, String item) {
        holder.setText(R.id.rule_item, item);
    }
}
