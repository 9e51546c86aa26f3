/*
 * Binds handler records to single-choice rows. Each row shows a name, a workload status or a
 * look-user link depending on type, and a check icon. The icon follows selectedId when it is
 * non-empty and falls back to each record's isDefault otherwise. The static highlightText helper
 * colors the task count inside the busy remark, and the multi-select and notify adapters reuse it.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataB;
import com.framework.template.popup.HandlerRadioWindow;

import java.util.List;

public class HandlerRadioAdapter extends BaseQuickAdapter{

    /**
     * Public, and read on every bind: a non-empty value overrides isDefault for every row, so
     * changing it needs a refresh to show.
     */
    public String selectedId;
    private HandlerRadioWindow window;

    /**
     * This constructor leaves window null, so look-user links are bound with no click listener.
     */
    public HandlerRadioAdapter(List<InitDataB> data,int layoutId){
        super(layoutId,data);
    }
    public HandlerRadioAdapter(List<InitDataB> data, String selectedId, HandlerRadioWindow window){
        this(data, R.layout.template_view_handler_radio_item);
        this.selectedId=selectedId;
        this.window=window;
    }
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertRadio(helper, (InitDataB) item);
    }
    public void convertRadio(BaseViewHolder helper, InitDataB item){
        helper.setText(R.id.name_tv,item.value);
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
                remarkView.setText(highlightText(getContext(), busyRemark ,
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
            lookUserView.setTag(item.id);
            lookUserView.setOnClickListener(window);
        }
        ImageView useSelfView = helper.getView(R.id.hasSelected_iv);
        // For example, with selectedId "7" only the row whose id is "7" shows the icon, whatever
        // its isDefault. INVISIBLE keeps the icon's space so row text does not shift.
        if(TextUtils.isEmpty(selectedId)){
            useSelfView.setVisibility(item.isDefault ? View.VISIBLE:View.INVISIBLE);
        }else{
            useSelfView.setVisibility(selectedId.equals(item.id)?View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * Colors only the first occurrence of highLightStr in red and returns the text uncolored when
     * it is absent. For example, "Busy: 12 tasks" with "12" gives start 6 and end 8.
     * SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the match take the color too. Both
     * strings must be non-null.
     */
    public static SpannableStringBuilder highlightText(Context context, String sourceStr, String highLightStr) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(sourceStr);
        if (sourceStr.contains(highLightStr)) {
            int start = sourceStr.indexOf(highLightStr);
            int end = start + highLightStr.length();
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }
}
