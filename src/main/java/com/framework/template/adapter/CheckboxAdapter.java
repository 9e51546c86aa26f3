/*
 * Binds option records to rows with a label and a checkbox, and keeps the checked state in each
 * record's isDefault flag. The selectIds constructor sets those flags from a list of ids. After
 * that, each click flips the flag on the record stored in the checkbox tag, so callers read the
 * selection back from the data list rather than from the views.
 */
package com.framework.template.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataA;

import java.util.ArrayList;
import java.util.List;

public class CheckboxAdapter extends BaseQuickAdapter{
    public CheckboxAdapter(List<InitDataA> data,int layoutId){
        super(layoutId,data);
    }
    public CheckboxAdapter(List<InitDataA> data,ArrayList<String> selectIds){
        super(R.layout.template_view_checkbox_item,data);
        if(data!=null&&data.size()>0){
            boolean hasSelectIds = selectIds!=null&&selectIds.size()>0;
            for(Object object:data){
                InitDataA v = (InitDataA) object;
                // A null or empty selectIds leaves every record unchecked; for example, selectIds
                // ["2"] marks only the record whose id is "2".
                v.isDefault =hasSelectIds && selectIds.contains(v.id);
            }
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertCheckbox(helper,(InitDataA)item);
    }
    protected void convertCheckbox(BaseViewHolder helper,InitDataA item){
        helper.setText(R.id.name,item.value);
        CheckBox checkBox = helper.getView(R.id.checked);
        checkBox.setTag(item);
        checkBox.setChecked(item.isDefault);
        checkBox.setOnClickListener(clickListener);
    }
    View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            InitDataA data = (InitDataA) v.getTag();
            // The record is taken from the tag, not the adapter position, so the flag matches the
            // row even after recycling.
            data.isDefault=!data.isDefault;
        }
    };
}
