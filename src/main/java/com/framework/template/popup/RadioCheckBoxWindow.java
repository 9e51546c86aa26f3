/*
 * Shows a multi-choice list with an OK button. Each tap flips the tapped row's isDefault flag in
 * place and redraws. OK gathers every flagged row, in list order, into the ids and names of one
 * AttrValueK, sends it and closes. Ids saved earlier go to the adapter so their rows start out
 * checked.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.adapter.CheckboxAdapter;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.value.AttrValueK;

import java.util.ArrayList;

public class RadioCheckBoxWindow extends BaseListViewPopupWindow<InitDataA> {
  /**
   * Stays null unless the earlier value carries ids. It is only passed to CheckboxAdapter.
   */
  private ArrayList<String> selectedOptionIds;

  public RadioCheckBoxWindow(
      Context context,
      AttrValueReceiver listener,
      String title,
      ArrayList<InitDataA> dataList,
      AttrValueK attrK) {
    // The base class receives the list directly here, unlike the windows that assign dataList
    // after super.
    super(context, listener, title, dataList);
    if (attrK != null && attrK.optionIds != null) {
      selectedOptionIds = attrK.optionIds;
    }
    setup();
  }

  @Override
  public int getLayoutId() {
    return R.layout.template_view_listview_bbtn;
  }

  @Override
  protected void initViews() {
    super.initViews();
    Button btn = (Button) findView(R.id.RButton);
    btn.setVisibility(View.VISIBLE);
    btn.setText(R.string.ok);
    btn.setOnClickListener(this);
  }

  @Override
  public void initAdapter() {
    setAdapter(new CheckboxAdapter(dataList, selectedOptionIds));
    // When the list is empty, the override below also hides the OK button.
    updateEmptyView();
    showContent();
  }

  @Override
  public boolean updateEmptyView() {
    if (super.updateEmptyView()) {
      findView(R.id.RButton).setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The size check ignores a tap whose position is past the list.
    if (dataList != null && dataList.size() > position) {
      dataList.get(position).isDefault = !dataList.get(position).isDefault;
      this.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.RButton) {
      if (listener != null) {
        // Stays null when no row is flagged, so the listener then gets null rather than empty
        // lists.
        AttrValueK attrValueK = null;
        for (InitDataA item : dataList) {
          if (!item.isDefault) {
            continue;
          }
          if (attrValueK == null) {
            attrValueK = new AttrValueK();
            attrValueK.optionIds = new ArrayList<>();
            attrValueK.optionNames = new ArrayList<>();
          }
          attrValueK.optionIds.add(item.id);
          attrValueK.optionNames.add(item.value);
        }
        listener.onValueSelected(attrValueK);
      }
      dismissWindow();
      return;
    }
    // Other clicks go to the base class's handling.
    super.onClick(v);
  }
}
