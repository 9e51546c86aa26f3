/*
 * Single-select popup for InitDataE areas. A tap on an item sends that area's areaId and areaName
 * to the listener as an AttrValueA and closes the window; the id of an existing AttrValueA is
 * highlighted as the current choice.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.template.R;
import com.framework.template.adapter.AreaAdapter;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataE;
import com.framework.template.model.value.AttrValueA;

import java.util.ArrayList;

/**
 * 小区的选择列表
 * <p>
 */
public class CommunityAreaWindow extends BaseListViewPopupWindow<InitDataE> {
    private String selectedId;

    public CommunityAreaWindow(Context context, AttrValueReceiver listener, TemplateViewInfo info) {
        super(context, listener, info.title, null);
        // Data is accepted only when initData is an ArrayList. Otherwise dataList stays null,
        // selectedId is not read, and the window shows the empty view.
        if (info.initData != null && info.initData instanceof ArrayList) {
            this.dataList = (ArrayList<InitDataE>) info.initData;
            // The current choice counts only when the value is an AttrValueA; other value types or
            // null leave nothing highlighted.
            this.selectedId = null == info.attrValue ? null : ((info.attrValue instanceof AttrValueA) ? ((AttrValueA) info.attrValue).id : null);
        }
        initWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_view_listview;
    }

    @Override
    public void bindData() {
        setAdapter(new AreaAdapter(dataList, selectedId));
        updateEmptyView();
        hideLoading();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A click is ignored unless there are items. When there are, the window closes even if no
        // listener is set.
        if (dataList != null && dataList.size() > 0) {
            if (listener != null) {
                InitDataE data = dataList.get(position);
                AttrValueA attrValue = new AttrValueA();
                attrValue.id = data.areaId;
                attrValue.value = data.areaName;
                listener.onValueSelected(attrValue);
            }
            dismissWindow();
        }
    }
}
