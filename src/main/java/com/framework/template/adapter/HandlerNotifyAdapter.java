/*
 * Binds handler records to rows for choosing whom to notify, using the same item layout and the
 * same status rules as the multi-select handler list. Each row shows a name and a disabled
 * checkbox driven by isDefault. Type "1" rows add a workload status and remark, and other types
 * show a look-user link that sends clicks to the HandlerNotifyWindow. A row tap toggles the
 * record's flag and then asks that window to update its select-all state.
 */
package com.framework.template.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataB;
import com.framework.template.popup.HandlerNotifyWindow;

import java.util.List;

public class HandlerNotifyAdapter extends BaseQuickAdapter{

    /**
     * The window receives look-user clicks and select-all refreshes, so it must be set whenever
     * the rows can be clicked.
     */
    private HandlerNotifyWindow window;

    public HandlerNotifyAdapter(List<InitDataB> data, HandlerNotifyWindow window) {
        super(R.layout.template_view_handler_checkbox_item, data);
        this.window=window;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertNotify(helper, (InitDataB) item);
    }
    public void convertNotify(BaseViewHolder helper, InitDataB item) {
        helper.setText(R.id.name_tv, item.value);
        CheckBox checkBox = helper.getView(R.id.hasSelected_cb);
        checkBox.setTag(item);
        checkBox.setChecked(item.isDefault);
        // Disabling the box leaves the row listener as the only place that changes isDefault, so
        // the box never drifts from the record.
        checkBox.setEnabled(false);
        helper.getConvertView().setOnClickListener(itemClickListener);
        TextView statusView = helper.getView(R.id.status_tv);
        TextView remarkView = helper.getView(R.id.remark_tv);
        TextView lookUserView = helper.getView(R.id.look_user_tv);
        if("1".equals(item.type)){
            statusView.setVisibility(View.VISIBLE);
            remarkView.setVisibility(View.VISIBLE);
            lookUserView.setVisibility(View.GONE);
            //状态文字显示工作状态和当前执行的任务数量
            if(2 == item.workState){
                statusView.setText(R.string.template_rest);
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray3));
                remarkView.setText("");
            }else if (item.count > 0){
                statusView.setText(R.string.template_busy);
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                String busyRemark = getContext().getString(R.string.template_busy_remark, Integer.toString(item.count));
                remarkView.setText(HandlerRadioAdapter.highlightText(getContext(), busyRemark ,
                        Integer.toString(item.count)));
            }else {
                statusView.setText(R.string.template_idle);
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme));
                remarkView.setText(R.string.template_idle_remark);
            }
        }else{
            statusView.setVisibility(View.GONE);
            remarkView.setVisibility(View.GONE);
            lookUserView.setVisibility(View.VISIBLE);
            // The record id is carried on the tag because the window's listener gets only the
            // view.
            lookUserView.setTag(item.id);
            lookUserView.setOnClickListener(window);
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = v.findViewById(R.id.hasSelected_cb);
            // The record comes from the checkbox tag set during binding, so the toggle hits the
            // record shown in this row regardless of its position.
            InitDataB data = (InitDataB) checkBox.getTag();
            data.isDefault = !data.isDefault;
            checkBox.setChecked(data.isDefault);
            // Called after the toggle so the window's select-all state reflects the new flag.
            window.updateSelectAllState();
        }
    };
}
