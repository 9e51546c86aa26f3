package com.bralevan.service.module.service.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bralevan.service.R;
import com.bralevan.service.module.service.model.DictInfo;
import com.framework.lib.adapter.CommonListAdapter;
import com.framework.lib.adapter.ViewHolder;

import java.util.List;

/**
 * Shows dictionary entries by name and marks the one whose code matches the current selection;
 * `setSelectedCode` moves that marker and redraws.
 */
public class DictAdapter extends CommonListAdapter<DictInfo> {

    private String selectedCode;

    public DictAdapter(Context context, List<DictInfo> list, String selectedCode) {
        super(context, list, R.layout.order_input_sub_item);
        this.selectedCode = selectedCode;
    }

    /**
     * `notifyDataSetChanged` makes every visible row re-run `convert`, so the old marker is hidden
     * and the new one shown.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;

        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, DictInfo item, int position) {
        helper.setText(R.id.service_name, item.name);
        // A null item code throws here, while a null `selectedCode` matches nothing and leaves all
        // markers hidden.
        boolean isSelected = (item.code.equals(selectedCode));
        ImageView statusImg = (ImageView) helper.findView(R.id.status);
        if (isSelected) {
            statusImg.setVisibility(View.VISIBLE);
        } else {
            statusImg.setVisibility(View.INVISIBLE);
        }
    }
}
