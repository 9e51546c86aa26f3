/*
 * Binds position records to rows whose look depends on nodeType. Type -1 shows only the name, type
 * 0 adds an arrow, and type 1 can show a check mark when its positionId equals the selected id.
 * setSelectedPositionId replaces that id and redraws every row, because the row of the earlier
 * selection is not tracked.
 */
package com.framework.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataF;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter {
    /**
     * May be null, in which case no type 1 row shows its check mark.
     */
    private String selectedPositionId;

    public LocationAdapter(List<InitDataF> data,String selectedPositionId) {
        super(R.layout.template_view_location_item, data);
        this.selectedPositionId = selectedPositionId;
    }

    public void setSelectedPositionId(String selectedPositionId) {
        this.selectedPositionId = selectedPositionId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertLocation(helper, (InitDataF) item);
    }

    protected void convertLocation(BaseViewHolder helper, InitDataF item) {
        ImageView choose = helper.getView(R.id.choose);
        TextView content = helper.getView(R.id.content);
        ImageView arrow = helper.getView(R.id.arrow);
        content.setText(item.positionName);
        // Any nodeType other than -1, 0 or 1 leaves both icons as they were, so a recycled row
        // keeps the previous item's icons.
        if (-1 == item.nodeType) {
            choose.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        } else if (0 == item.nodeType) {
            choose.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
        } else if (1 == item.nodeType) {
            choose.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.GONE);
            // For example, with selectedPositionId "12" only the type 1 row whose positionId is
            // "12" shows the check. positionId must be non-null here.
            choose.setVisibility(item.positionId.equals(selectedPositionId) ? View.VISIBLE : View.GONE);
        }
    }


}
