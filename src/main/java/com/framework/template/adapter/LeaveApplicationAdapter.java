/*
 * Binds leave request records to rows that show the leave type name, plus the start time, end time
 * and reason, each after a fixed label. Values are joined by string concatenation, so a null field
 * shows as the text "null".
 */
package com.framework.template.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataK;

import java.util.List;

/**
 * 请假申请单模板显示请假列表
 */
public class LeaveApplicationAdapter extends BaseQuickAdapter {
    public LeaveApplicationAdapter(List data) {
        super(R.layout.tempalte_view_leave_application_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertLeave(helper, (InitDataK) item);
    }

    protected void convertLeave(BaseViewHolder helper, InitDataK item) {
        helper.setText(R.id.name, item.leave_type_name);
        helper.setText(R.id.begin, "请假开始时间：" + item.leave_start_time);
        helper.setText(R.id.end, "请假结束时间：" + item.leave_end_time);
        helper.setText(R.id.reason, "请假原因：" + item.leave_reason);
    }
}
