/*
 * Binds invitation record rows for a list: bindItem fills four TextViews from a ShareRecordInfo
 * and recolors them through applyColor, which remembers each view's layout color so reused rows
 * can switch between grey and normal.
 */
package com.bralevan.integral.module.shareapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.R;
import com.bralevan.model.integral.shareapp.model.ShareRecordInfo;

import java.util.List;

/**
 * 功能描述：邀请记录
 */
public class ShareRecordAdapter extends BaseListAdapter<ShareRecordInfo> {

    private Context context;

    public ShareRecordAdapter(Context context, List<ShareRecordInfo> data, int viewId) {
        super(context, data, viewId);
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, ShareRecordInfo item) {
        TextView name = (TextView) holder.findView(R.id.detail_name);
        TextView phone = (TextView) holder.findView(R.id.detail_phone);
        TextView award = (TextView) holder.findView(R.id.detail_award);
        TextView status = (TextView) holder.findView(R.id.detail_status);

        // Records with winStatus 2 are greyed out; other records get the layout's original color back,
        // so a recycled row that was greyed does not stay grey.
        boolean grey = item.winStatus == 2;
        applyColor(name, grey);
        applyColor(phone, grey);
        applyColor(award, grey);
        applyColor(status, grey);
        name.setText(item.username);
        phone.setText(item.phone);
        award.setText(item.award);
        status.setText(item.status);
    }

    /**
     * Caches the view's first-seen ColorStateList as a tag under the detail_status id; because the
     * capture happens before any setTextColor call, it holds the layout color even when the first
     * record bound to the view is greyed.
     */
    private void applyColor(TextView view, boolean grey) {
        Object original = view.getTag(R.id.detail_status);
        if (original == null) {
            original = view.getTextColors();
            view.setTag(R.id.detail_status, original);
        }
        if (grey) {
            // Grey comes from the gray5 color resource and replaces the whole state list with a
            // single color.
            view.setTextColor(context.getResources().getColor(R.color.gray5));
        } else {
            view.setTextColor((ColorStateList) original);
        }
    }
}
