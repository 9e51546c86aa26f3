/*
 * Lists InitDataP entries as single-choice rows, each showing busiTypeName with a check-mark image
 * on the selected entry. The public selectedId, set from the constructor, decides which row gets
 * the mark. When selectedId is empty, rows flagged isDefault are marked instead.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.CommonListAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataP;

import java.util.List;

public class BusiTypeRadioAdapter extends CommonListAdapter<InitDataP> {
    public String              selectedId;

    public BusiTypeRadioAdapter(Context context, List<InitDataP> list,
            String busiTypeId) {
        super(context, list, R.layout.template_view_radio_item);
        this.selectedId = busiTypeId;
    }

    @Override
    public void convert(ViewHolder holder, InitDataP object, int position) {
        holder.setText(R.id.name, object.busiTypeName);
        ImageView imageVIew = (ImageView) holder.findView(R.id.hasSelected);
        // A null or empty selectedId marks every isDefault row, so more than one row can show the
        // mark.
        if (TextUtils.isEmpty(this.selectedId)) {
            imageVIew.setVisibility(object.isDefault ? View.VISIBLE : View.GONE);
        }
        else {
            String busiId = object.busiTypeId;
            imageVIew
                    .setVisibility(this.selectedId.equals(busiId) ? View.VISIBLE
                            : View.GONE);
        }
    }
}
