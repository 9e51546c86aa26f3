/*
 * Multi-select popup over InitDataA items. The list, taken from info.initData, is shown with OK
 * and close buttons. A tap toggles an item's isDefault flag and redraws. OK gathers every flagged
 * item, in list order, into an AttrValueD of ids and names, passes it to the listener and closes
 * the window. Items preselected when the window opens come from the ids of an existing AttrValueD.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.template.R;
import com.framework.template.adapter.CheckboxAdapter;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.value.AttrValueD;

import java.util.ArrayList;

/**
 * <b>类描述：PopupWindow, Listview 自由选择 </b>
 */
public class CheckBoxWindow extends BaseListViewPopupWindow<InitDataA> {

    private ArrayList<String> selectedIds;

    public CheckBoxWindow(Context context, AttrValueReceiver listener, TemplateViewInfo info) {
        // null is passed for the data, and the list is set just below. initWindow is called last,
        // so the window is built only after both dataList and selectedIds are set.
        super(context, listener, info.title, null);
        // This is the same list object as info.initData, so toggling isDefault changes the
        // caller's items directly.
        this.dataList = (ArrayList<InitDataA>) info.initData;
        // Preselection applies only when the current value is an AttrValueD; any other value type
        // or null leaves selectedIds null.
        this.selectedIds = null == info.attrValue ? null : ((info.attrValue instanceof AttrValueD) ? ((AttrValueD) info.attrValue).ids : null);
        initWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_view_listview_bbtn;
    }

    @Override
    protected void initView() {
        super.initView();
        // The OK button is looked up without a null check, so the layout used here has to contain
        // it.
        Button rBtn = (Button) findViewById(R.id.RButton);
        rBtn.setVisibility(View.VISIBLE);
        rBtn.setText(R.string.ok);
        rBtn.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        setAdapter(new CheckboxAdapter(dataList, selectedIds));
        updateEmptyView();
        hideLoading();
    }

    @Override
    public boolean updateEmptyView() {
        if (super.updateEmptyView()) {
            // With an empty list the OK button is hidden, so the only way out is the close button.
            findViewById(R.id.RButton).setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (dataList != null && dataList.size() > position) {
            // Flips the tapped item's flag and redraws the whole list. For example, tapping
            // position 2 twice leaves it as it was.
            dataList.get(position).isDefault = !dataList.get(position).isDefault;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.RButton) {
            if (listener != null) {
                // attrValue stays null when no item is flagged, so the listener receives null to
                // mean nothing is selected.
                AttrValueD attrValue = null;
                for (InitDataA data : dataList) {
                    if (data.isDefault) {
                        if (null == attrValue) {
                            attrValue = new AttrValueD();
                            attrValue.ids = new ArrayList<>();
                            attrValue.names = new ArrayList<>();
                        }
                        attrValue.ids.add(data.id);
                        attrValue.names.add(data.value);
                    }
                }
                listener.onValueSelected(attrValue);
            }
            // The window closes after OK even when no listener is set.
            dismissWindow();
        } else {
            super.onClick(v);
        }
    }
}
