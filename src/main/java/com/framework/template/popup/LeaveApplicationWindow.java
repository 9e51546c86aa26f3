/*
 * Lists leave application items in a popup and sends the tapped item to the receiver as an
 * AttrValueA built from its leave_id and leave_type_name.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.template.R;
import com.framework.template.adapter.LeaveApplicationAdapter;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataK;
import com.framework.template.model.value.AttrValueA;

import java.util.ArrayList;

public class LeaveApplicationWindow extends BaseListViewPopupWindow<InitDataK> {

    public LeaveApplicationWindow(Context context, AttrValueReceiver listener, TemplateViewInfo info) {
        super(context, listener, info.title, null);
        // The list from info.initData is used as is, not copied.
        dataList = (ArrayList<InitDataK>) info.initData;
        initWindow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_view_listview;
    }

    @Override
    public void loadData() {
        setAdapter(new LeaveApplicationAdapter(dataList));
        // The empty view is refreshed after the adapter is set, on every load.
        updateEmptyView();
        hideLoading();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (null != listener && null != dataList) {
            InitDataK initDataK = dataList.get(position);
            listener.onValueSelected(new AttrValueA(initDataK.leave_id, initDataK.leave_type_name));
        }

        // The popup closes on any item tap, even when no receiver or list is present.
        dismissPopup();
    }

    @Override
    public void setupDivider(RecyclerView recyclerView) {

    }
}
