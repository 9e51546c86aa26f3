/*
 * Binds area records to list rows showing the area name and a selection icon. The constructor
 * marks records up front by setting isDefault to true when a record's areaId equals the given id
 * and false otherwise, and convertArea then shows the icon only for marked records.
 */
package com.framework.template.adapter;

import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataE;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter {
    public AreaAdapter(List<InitDataE> data,String areaId){
        super(R.layout.template_view_area_item,data);

        if(data!=null&&data.size()>0){
            for(Object object:data){
                InitDataE v = (InitDataE) object;
                // Every record needs a non-null areaId; a null areaId argument leaves all records
                // unmarked.
                if(v.areaId.equals(areaId)){
                    v.isDefault=true;
                }else{
                    v.isDefault=false;
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertArea(helper,(InitDataE)item);
    }

    protected void convertArea(BaseViewHolder helper,InitDataE item){
        helper.setText(R.id.name,item.areaName);
        ImageView hasSelected = helper.getView(R.id.hasSelected);

        if(item.isDefault){
            hasSelected.setVisibility(View.VISIBLE);
        }else{
            // Rows are recycled, so this reset keeps a reused row from keeping the previous item's
            // icon.
            hasSelected.setVisibility(View.GONE);
        }
    }
}
