/*
 * Binds quick reply strings to rows and marks one as selected by its adapter position. The
 * selected row's text view is put in the selected state and its icon is shown. setSelectedPosition
 * only stores the index, so the caller must notify the adapter before the mark moves.
 */
package com.framework.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.template.R;

import java.util.List;

public class QuickReplyAdapter extends BaseQuickAdapter {
    public String replyText;
    /**
     * -1 means no reply is selected at first.
     */
    private int selectedPosition = -1;

    public QuickReplyAdapter(List<String> data, int layoutResId) {
        super(layoutResId, data);
    }

    public QuickReplyAdapter(List data) {
        this(data, R.layout.template_view_quick_reply_item);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertReply(helper, (String) item);
    }

    public void convertReply(BaseViewHolder helper, String item) {
        TextView descView = helper.getView(R.id.desc);
        ImageView selectedIconView = helper.getView(R.id.selected_iv);
        helper.setText(R.id.desc, item);
        // Selection is matched by position, not by text, so inserting or removing items moves the
        // mark to whatever reply ends up at that index.
        if(selectedPosition == helper.getAdapterPosition()) {
            descView.setSelected(true);
        }else {
            descView.setSelected(false);
        }
        // The icon follows the state just set on descView; INVISIBLE keeps its space so text stays
        // aligned.
        if (descView.isSelected()) {
            selectedIconView.setVisibility(View.VISIBLE);
        }else {
            selectedIconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the index only; rows change after the caller triggers a rebind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
