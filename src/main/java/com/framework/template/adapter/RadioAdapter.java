/*
 * Binds option records to single-choice rows made of a label and a check icon. The icon follows
 * selectedId when it is non-empty and each record's isDefault otherwise.
 */
package com.framework.template.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataA;

import java.util.List;

public class RadioAdapter extends BaseQuickAdapter{

    /**
     * Public and read at bind time: a non-empty value overrides isDefault for every row, and
     * changes show only after a refresh.
     */
    public String selectedId;
    public RadioAdapter(List<InitDataA> data,int layoutId){
        super(layoutId,data);
    }
    public RadioAdapter(List<InitDataA> data, String selectedId){
        this(data, R.layout.template_view_radio_item);
        this.selectedId=selectedId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertRadioItem(helper,(InitDataA)item);
    }

    protected void convertRadioItem(BaseViewHolder helper,InitDataA item){
        helper.setText(R.id.name,item.value);
        ImageView useSelfView = helper.getView(R.id.hasSelected);
        if(TextUtils.isEmpty(selectedId)){
            useSelfView.setVisibility(item.isDefault ? View.VISIBLE:View.GONE);
        }else{
            // For example, selectedId "3" shows the icon only on the record whose id is "3". GONE
            // removes the icon's space, unlike the INVISIBLE used by the handler radio rows.
            useSelfView.setVisibility(selectedId.equals(item.id)?View.VISIBLE:View.GONE);
        }

    }
}
