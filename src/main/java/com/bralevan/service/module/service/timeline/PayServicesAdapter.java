package com.bralevan.service.module.service.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.service.R;
import com.bralevan.service.module.service.model.PayServicesInfoV2;
import com.framework.lib.util.ParseUtil;

import java.util.List;

/**
 * Fills one paid-service row. Type 0 gets a fixed catalog label; any other type shows catalog,
 * model and quantity from the item. Both cases then show `serviceName` and the price. Unlike the
 * material rows, there is no charge field, and the name always comes from `serviceName`.
 */
public class PayServicesAdapter extends BaseListAdapter<PayServicesInfoV2> {

    public PayServicesAdapter(Context context, List<PayServicesInfoV2> list,
                              int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, PayServicesInfoV2 item) {
        TextView catalogName = (TextView) holder.findView(R.id.catalog_name);
        TextView name = (TextView) holder.findView(R.id.name);
        TextView model = (TextView) holder.findView(R.id.model);
        TextView usecount = (TextView) holder.findView(R.id.use_count);
        TextView price = (TextView) holder.findView(R.id.price);

        // For type 0, the model is removed and the quantity row is kept blank but still takes its
        // space.
        if (item.type == 0) {
            catalogName.setVisibility(View.VISIBLE);
            catalogName.setText(R.string.order_other_name);

            model.setVisibility(View.GONE);
            usecount.setVisibility(View.INVISIBLE);

        } else {
            if (item.catalogName != null
                    && !TextUtils.isEmpty(item.catalogName)) {
                catalogName.setVisibility(View.VISIBLE);
                catalogName.setText(item.catalogName);
            } else {
                catalogName.setVisibility(View.GONE);
            }

            if (item.model != null && !TextUtils.isEmpty(item.model)) {
                model.setVisibility(View.VISIBLE);
                model.setText(item.model);
            } else {
                model.setVisibility(View.GONE);
            }

            // Zero hides the quantity; any other count is shown as the quantity label, the
            // formatted count and the unit, with no separators.
            if (0 != item.useCount) {
                usecount.setVisibility(View.VISIBLE);
                usecount.setText(String.format("数量：%s%s",
                        ParseUtil.formatFloat(item.useCount), item.unit));
            } else {
                usecount.setVisibility(View.INVISIBLE);
            }

        }

        // Runs after the type branch for every item, so the name row depends only on
        // `serviceName`.
        if (item.serviceName != null && !TextUtils.isEmpty(item.serviceName)) {
            name.setVisibility(View.VISIBLE);
            name.setText(item.serviceName);
        } else {
            name.setVisibility(View.GONE);
        }

        // An empty or null formatter result is replaced by "0.00", so the price cell is never left
        // blank.
        String text = ParseUtil.formatDecimal(Float.valueOf(item.totalPrice), "0.00");
        if (!TextUtils.isEmpty(text)) {
            price.setText(text);
        } else {
            price.setText("0.00");
        }

    }

}
