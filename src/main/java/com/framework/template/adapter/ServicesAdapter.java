/*
 * Binds ServiceItem rows of a price quote list, showing the service name and, depending on
 * nodeType, either an arrow for a branch node or a checkbox, price field and unit for a leaf node.
 * The listeners passed to setListeners are attached during binding. Each clickable view and the
 * price field is tagged with its ServiceItem, so the shared handlers can tell which item raised
 * the event.
 */
package com.framework.template.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.util.ParseUtil;
import com.framework.template.R;
import com.framework.template.model.other.ServiceItem;

import java.util.List;

/**
 * 报价项adapter
 *
 */

public class ServicesAdapter extends BaseQuickAdapter
{

    private View.OnFocusChangeListener focusListener;

    private View.OnClickListener clickListener;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (ServiceItem)o);
    }

    public ServicesAdapter(List<ServiceItem> data, int defaultLayoutId) {
        super(defaultLayoutId, data);
    }

    public ServicesAdapter(List list) {
        super(R.layout.template_view_pay_price_item, list);
    }

    /**
     * Only rows bound after this call get the new listeners; rows already on screen keep the old
     * ones until they are rebound.
     */
    public void setListeners(View.OnFocusChangeListener focusListener,
            View.OnClickListener clickListener)
    {
        this.focusListener = focusListener;
        this.clickListener = clickListener;
    }

    protected void bindItem(BaseViewHolder holder,
            ServiceItem item)
    {
        TextView contentTV = (TextView)holder.getView(R.id.content);
        EditText priceET = (EditText)holder.getView(R.id.price);
        CheckBox chooseCB = (CheckBox)holder.getView(R.id.choose);
        TextView unitTV = (TextView)holder.getView(R.id.unit);
        ImageView arrowIV = (ImageView)holder.getView(R.id.arrow);
        contentTV.setText(item.serviceName);
        contentTV.setOnClickListener(clickListener);
        chooseCB.setOnClickListener(clickListener);
        // Tags carry the item to the click listener, since one listener instance serves all rows.
        contentTV.setTag(item);
        chooseCB.setTag(item);
        // A nodeType of -1 leaves just the name visible, while 0 also shows the arrow.
        if (-1 == item.nodeType)
        {// 第一层，非末级
            chooseCB.setVisibility(View.INVISIBLE);
            arrowIV.setVisibility(View.INVISIBLE);
            priceET.setVisibility(View.GONE);
            unitTV.setVisibility(View.GONE);
            return;
        }
        else if (0 == item.nodeType)
        {// 非末级
            chooseCB.setVisibility(View.INVISIBLE);
            arrowIV.setVisibility(View.VISIBLE);
            priceET.setVisibility(View.GONE);
            unitTV.setVisibility(View.GONE);
            return;
        }
        else
        {// 末级
            // Any nodeType other than -1 or 0 is handled as a leaf.
            priceET.setVisibility(View.VISIBLE);
            unitTV.setVisibility(View.VISIBLE);
            chooseCB.setVisibility(View.VISIBLE);
            chooseCB.setChecked(item.isDefault);
            arrowIV.setVisibility(View.GONE);

            priceET.setEnabled(true);
            priceET.setBackgroundResource(R.drawable.btn_line_gray_nor);
            // price is held in hundredths, so a price of 1250 is passed to ParseUtil.formatNumber
            // as 12.5.
            priceET.setText(ParseUtil.formatNumber(item.price / 100.0d));

            priceET.setTag(item);
            priceET.setOnFocusChangeListener(focusListener);
        }
    }
}
