/*
 * Shows a popup anchored to the bottom of the screen with preset reply strings. Tapping one marks
 * it in the adapter, sends it as an AttrValueA and closes the window. The strings come from
 * whichever of two init data types the view info carries.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.adapter.QuickReplyAdapter;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.init.InitDataJ;
import com.framework.template.model.value.AttrValueA;

public class QuickReplyChooseWindow extends BaseListViewPopupWindow<String> {

  public QuickReplyChooseWindow(
      Context context,
      AttrValueReceiver attrValueReceiver,
      TemplateViewInfo viewInfo) {
    super(context, attrValueReceiver, viewInfo.title, null);
    // If initData is null or neither type, dataList is not assigned here.
    if (viewInfo.initData != null) {
      if (viewInfo.initData instanceof InitDataI) {
        dataList = ((InitDataI) viewInfo.initData).messages;
      } else if (viewInfo.initData instanceof InitDataJ) {
        dataList = ((InitDataJ) viewInfo.initData).messages;
      }
    }
    setup();
  }

  @Override
  public int getLayoutId() {
    return R.layout.template_view_quick_reply_popup;
  }

  @Override
  protected void setupWindowParams() {
    super.setupWindowParams();
    setFocusable(true);
    setOutsideTouchable(true);
    setGravity(Gravity.BOTTOM);
    // The width wraps the content and the height is fixed at two thirds of the screen. For
    // example, a 1920 px tall screen gives 1280 px.
    setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    setHeight(getScreenHeight() * 2 / 3);
  }

  @Override
  protected int getAnimStyle() {
    return R.style.BottomToTopAnim;
  }

  @Override
  public void initAdapter() {
    adapter = new QuickReplyAdapter(dataList, R.layout.template_view_quick_reply_item);
    setAdapter(adapter);
    showContent();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (listener != null && dataList != null) {
      String item = dataList.get(position);
      // The base adapter field holds the QuickReplyAdapter set in initAdapter, so this cast relies
      // on that order.
      QuickReplyAdapter quickReplyAdapter = (QuickReplyAdapter) this.adapter;
      quickReplyAdapter.setSelectedPosition(position);
      listener.onValueSelected(new AttrValueA(item));
    }
    dismissWindow();
  }
}
