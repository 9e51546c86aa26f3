package com.bralevan.service.module.service.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.service.R;
import com.bralevan.service.module.service.model.MaterielsInfoV2;
import com.framework.lib.util.ParseUtil;

import java.util.List;

/**
 * Fills one material row from a `MaterielsInfoV2`, choosing which text fields to show by the
 * item's type and then writing the price. Type 0 is an "other" entry with a fixed catalog label.
 * Type 1 shows catalog, name, model and quantity as raw values. Type 2 shows name, brand, model,
 * charge flag and quantity, the last four with labels. Empty values are hidden with GONE, while an
 * absent quantity uses INVISIBLE so its space stays.
 */
public class MaterielsAdapter extends BaseListAdapter<MaterielsInfoV2> {

    public MaterielsAdapter(Context context, List<MaterielsInfoV2> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, MaterielsInfoV2 item) {
        TextView catalogName = (TextView) holder.findView(R.id.catalog_name);// 物料分类
        TextView name = (TextView) holder.findView(R.id.name);// 物料名称
        TextView model = (TextView) holder.findView(R.id.model);// 物料型号
        TextView charge = (TextView) holder.findView(R.id.charge);// 是否收费
        TextView usecount = (TextView) holder.findView(R.id.use_count);// 数量
        TextView price = (TextView) holder.findView(R.id.price);// 总价

        // Type 0 can show only the fixed label and `goodsName`; model and charge are removed, and
        // the quantity row keeps its space but shows nothing.
        if (item.type == 0) {
            catalogName.setVisibility(View.VISIBLE);
            catalogName.setText(R.string.order_other_name);

            if (item.goodsName != null
                    && !TextUtils.isEmpty(item.goodsName)) {
                name.setVisibility(View.VISIBLE);
                name.setText(item.goodsName);
            } else {
                name.setVisibility(View.GONE);
            }

            model.setVisibility(View.GONE);

            usecount.setVisibility(View.INVISIBLE);

            charge.setVisibility(View.GONE);

        } else if (1 == item.type) {
            // Type 1 shows catalog, name and model unlabelled, each only when non-empty, and
            // always removes the charge row.
            if (item.catalogName != null
                    && !TextUtils.isEmpty(item.catalogName)) {
                catalogName.setVisibility(View.VISIBLE);
                catalogName.setText(item.catalogName);
            } else {
                catalogName.setVisibility(View.GONE);
            }
            if (item.goodsName != null
                    && !TextUtils.isEmpty(item.goodsName)) {
                name.setVisibility(View.VISIBLE);
                name.setText(item.goodsName);
            } else {
                name.setVisibility(View.GONE);
            }
            if (item.goodsModel != null
                    && !TextUtils.isEmpty(item.goodsModel)) {
                model.setVisibility(View.VISIBLE);
                model.setText(item.goodsModel);
            } else {
                model.setVisibility(View.GONE);
            }
            charge.setVisibility(View.GONE);

            // A zero count hides the quantity. Otherwise the text is the quantity label, then
            // `ParseUtil.formatFloat` of the count, then the unit, joined with no separators.
            if (0 != item.useCount) {
                usecount.setVisibility(View.VISIBLE);
                usecount.setText(String.format("数量：%s%s",
                        ParseUtil.formatFloat(item.useCount), item.unit));
            } else {
                usecount.setVisibility(View.INVISIBLE);
            }
        } else if (2 == item.type) {
            // Type 2 shifts fields: `goodsName` fills the catalog row, and the brand and model
            // rows get their own labels.
            if (item.goodsName != null
                    && !TextUtils.isEmpty(item.goodsName)) {
                catalogName.setVisibility(View.VISIBLE);
                catalogName.setText(item.goodsName);
            } else {
                catalogName.setVisibility(View.GONE);
            }

            if (item.goodsBrand != null
                    && !TextUtils.isEmpty(item.goodsBrand)) {
                name.setVisibility(View.VISIBLE);
                name.setText(String.format("品牌：%s", item.goodsBrand));
            } else {
                name.setVisibility(View.GONE);
            }
            if (item.goodsModel != null
                    && !TextUtils.isEmpty(item.goodsModel)) {
                model.setVisibility(View.VISIBLE);
                model.setText(String.format("型号：%s", item.goodsModel));
            } else {
                model.setVisibility(View.GONE);
            }
            // Any non-empty `verificationType` is shown: "1" reads as not charged (否), and every
            // other value, such as "0" or "2", reads as charged (是).
            if (item.verificationType != null
                    && !TextUtils.isEmpty(item.verificationType)) {
                charge.setVisibility(View.VISIBLE);
                charge.setText(String.format("是否收费：%s",
                        "1".equals(item.verificationType) ? "否" : "是"));
            } else {
                charge.setVisibility(View.GONE);
            }
            if (0 != item.useCount) {
                usecount.setVisibility(View.VISIBLE);
                usecount.setText(String.format("数量：%s%s",
                        ParseUtil.formatFloat(item.useCount), item.unit));
            } else {
                usecount.setVisibility(View.INVISIBLE);
            }
        }
        // For a type other than 0, 1 or 2, only this price is written, so the other five views
        // keep whatever text and visibility they had before. If formatting with the "0.00" pattern
        // yields an empty string, the price falls back to "0.00".
        String text = ParseUtil.formatDecimal(Float.valueOf(item.totalPrice), "0.00");
        if (!TextUtils.isEmpty(text)) {
            price.setText(text);
        } else {
            price.setText("0.00");
        }
    }

}
