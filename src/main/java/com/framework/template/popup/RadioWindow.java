/*
 * Shows a single-choice list that highlights the row matching the current AttrValueA id. A tap
 * sends that row's id and value and closes the window.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.adapter.RadioAdapter;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.value.AttrValueA;

import java.util.ArrayList;

/** 单选popup */
public class RadioWindow extends BaseListViewPopupWindow<InitDataA> {
  private String selectedId;

  public RadioWindow(
      Context context, AttrValueReceiver listener, TemplateViewInfo viewInfo) {
    super(context, listener, viewInfo.title, null);
    // initData is cast straight to a list of InitDataA.
    dataList = (ArrayList<InitDataA>) viewInfo.initData;
    selectedId =
        (viewInfo.attrValue != null && viewInfo.attrValue instanceof AttrValueA)
            ? ((AttrValueA) viewInfo.attrValue).id
            : "";
    setup();
  }

  @Override
  public int getLayoutId() {
    return R.layout.template_view_listview;
  }

  @Override
  public void initAdapter() {
    setAdapter(new RadioAdapter(dataList, selectedId));
    updateEmptyView();
    showContent();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The window closes on every tap, even with no listener or data.
    if (listener != null && dataList != null) {
      InitDataA item = dataList.get(position);
      listener.onValueSelected(new AttrValueA(item.id, item.value));
    }
    dismissWindow();
  }
}
