package com.bralevan.service.module.service.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.utils.DateFormatter;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.service.R;
import com.bralevan.service.module.service.model.ServiceHistoryInfo;

import java.util.List;

/**
 * Binds one service history row: template name, result name coloured by result code, creation time
 * formatted as "yyyy-MM-dd HH:mm", and a "new" badge.
 */
public class ServiceHistoryAdapter extends BaseListAdapter<ServiceHistoryInfo> {

    public ServiceHistoryAdapter(Context context,
                                 List<ServiceHistoryInfo> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, ServiceHistoryInfo item) {
        TextView typeName = (TextView) holder.findView(R.id.typeTxt);
        TextView status = (TextView) holder.findView(R.id.status);
        TextView time = (TextView) holder.findView(R.id.time);
        ImageView newM = (ImageView) holder.findView(R.id.iv_new);
        // A null name or result shows as empty text, since `TextView` treats a null string as
        // empty.
        typeName.setText(item.templateInstName);
        status.setText(item.resultName);
        // The cancel, close and over result codes are drawn in gray3; every other code, including
        // null, uses the normal status colour.
        if ("NODE_DS_CANCEL".equals(item.resultCode)
                || "NODE_DS_CLOSE".equals(item.resultCode)
                || "NODE_DS_OVER".equals(item.resultCode)) {
            status.setTextColor(context.getResources().getColor(R.color.gray3));
        } else {
            status.setTextColor(context.getResources().getColor(
                    R.color.order_orderstatus_normal));
        }
        long createTime = 0l;
        // An empty or null `createTime` becomes 0, so the row shows the formatter's output for
        // zero instead of failing; a non-numeric value still makes `parseLong` throw
        // `NumberFormatException`.
        if (TextUtils.isEmpty(item.createTime)) {
            createTime = Long.parseLong("0");
        } else {
            createTime = Long.parseLong(item.createTime);
        }
        time.setText(DateFormatter.formatDate(createTime, "yyyy-MM-dd HH:mm"));

        if (item.isNew) {
            newM.setVisibility(View.VISIBLE);
        } else {
            newM.setVisibility(View.GONE);
        }

    }

}
