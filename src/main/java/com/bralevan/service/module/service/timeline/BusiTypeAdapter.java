package com.bralevan.service.module.service.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bralevan.service.R;
import com.bralevan.service.module.service.model.BusiTypeV2;
import com.framework.lib.adapter.CommonListAdapter;
import com.framework.lib.adapter.ViewHolder;

import java.util.List;

/**
 * Lists business types in the sub-item layout and shows the status marker only on the row whose
 * type id equals the id given at construction; the selection cannot change afterwards.
 */
public class BusiTypeAdapter extends CommonListAdapter<BusiTypeV2> {

    private String selectedTypeId;

    public BusiTypeAdapter(Context context, List<BusiTypeV2> list, String selectedTypeId) {
        super(context, list, R.layout.order_input_sub_item);
        this.selectedTypeId = selectedTypeId;
    }

    @Override
    public void convert(ViewHolder helper, BusiTypeV2 item, int position) {
        helper.setText(R.id.service_name, item.busiName);
        // `equals` is called on the item's id, so a null `busiTypeId` throws, while a null
        // `selectedTypeId` just leaves every row unmarked.
        boolean isSelected = (item.busiTypeId.equals(selectedTypeId));
        ImageView statusImg = (ImageView) helper.findView(R.id.status);
        if (isSelected) {
            statusImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so marked and unmarked rows
            // keep the same layout.
            statusImg.setVisibility(View.INVISIBLE);
        }
    }
}
