package com.bralevan.integral.module.shareapp.adapter;

import android.content.Context;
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

    /**
     * Kept to resolve color resources while binding rows.
     */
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

        // Records with winStatus 2 are greyed out. No other status resets the color, so a recycled
        // row that was greyed stays grey unless the layout's default is restored elsewhere.
        if (item.winStatus == 2) {
            name.setTextColor(context.getResources().getColor(R.color.gray5));
            phone.setTextColor(context.getResources().getColor(R.color.gray5));
            award.setTextColor(context.getResources().getColor(R.color.gray5));
            status.setTextColor(context.getResources().getColor(R.color.gray5));
        }
        // Fields are set as given; a null value shows as empty text in a TextView.
        name.setText(item.username);
        phone.setText(item.phone);
        award.setText(item.award);
        status.setText(item.status);
    }
}
