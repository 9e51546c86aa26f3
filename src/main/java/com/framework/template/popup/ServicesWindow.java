/*
 * Shows a tree of priced services as one level at a time, with a running total. dataList holds
 * every node. visibleItems holds the children of currentParentId, and "-1" is the top. A branch
 * row opens its children, while a leaf row toggles isDefault and moves the total. The total is
 * kept in cents in totalPriceView's tag. Each dismissWindow call first goes up one level, and the
 * window closes only at the top or after submit.
 */
package com.framework.template.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.util.ParseUtil;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.adapter.ServicesAdapter;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataH;
import com.framework.template.model.other.ServiceItem;
import com.framework.template.model.value.AttrValueG;

import java.util.ArrayList;

// 增值服务
public class ServicesWindow extends BaseListViewPopupWindow<ServiceItem> {
  private TextView totalPriceView;
  private ArrayList<ServiceItem> visibleItems;
  /**
   * This is the parent id whose children are on screen. "-1" is the top level.
   */
  private String currentParentId = "-1";
  /**
   * This is set on submit so the following dismissWindow closes the window instead of going up a
   * level. dismissWindow clears it again.
   */
  public boolean submitted = false;

  public ServicesWindow(Context context, AttrValueReceiver listener, TemplateViewInfo viewInfo) {
    super(context, listener, viewInfo.title, null);
    if (viewInfo.initData != null
        && viewInfo.initData instanceof InitDataH
        && ((InitDataH) viewInfo.initData).serviceItems != null) {
      // The new list holds the same item objects, so price and isDefault changes made here affect
      // those objects.
      dataList = new ArrayList<>(((InitDataH) viewInfo.initData).serviceItems);
    }
    setup();
  }

  @Override
  public int getLayoutId() {
    return R.layout.template_view_services_listview;
  }

  @Override
  protected void initViews() {
    super.initViews();
    findView(R.id.submit).setOnClickListener(this);
    totalPriceView = (TextView) findView(R.id.totalPrice);
  }

  @Override
  public void initAdapter() {
    refreshVisibleItems();
    this.adapter = new ServicesAdapter(this.visibleItems);
    ((ServicesAdapter) this.adapter).setListeners(focusChangeListener, this);
    setAdapter(this.adapter);
    // When the top level has no rows, the empty view shows and the submit and total bar is hidden.
    if (visibleItems == null || visibleItems.isEmpty()) {
      updateEmptyView();
      findView(R.id.bottomLayout).setVisibility(View.GONE);
    }
    showContent();
  }

  private void refreshVisibleItems() {
    if (dataList != null && dataList.size() > 0) {
      if (visibleItems == null) {
        visibleItems = new ArrayList<>();
      } else {
        visibleItems.clear();
      }
      // The total sums isDefault items across the whole tree, not just this level, in cents. For
      // example, 1250 plus 300 gives 1550, which is shown through formatPrice(15.5).
      long totalPrice = 0;
      for (ServiceItem i : dataList) {
        if (i.isDefault) {
          totalPrice += i.price;
        }
        if (!currentParentId.equals(i.parentId)) {
          continue;
        }
        visibleItems.add(i);
      }
      // The tag keeps the raw cents, so toggles can change the total without parsing the text.
      // onClick reads it back as a Long.
      totalPriceView.setTag(totalPrice);
      totalPriceView.setText(ParseUtil.formatPrice(totalPrice / 100.0));

      if (visibleItems.size() > 0) {
        for (ServiceItem visibleItem : visibleItems) {
          // A node already marked -1 keeps its type. Any other node becomes 0 (branch) when some
          // item names it as parent, and 1 (leaf) otherwise. The inner loop writes 1 on each miss,
          // then writes 0 and stops on the first match.
          if (-1 == visibleItem.nodeType) continue;
          for (ServiceItem i : dataList) {
            if (visibleItem.servicePayId.equals(i.parentId)) {
              visibleItem.nodeType = 0;
              break;
            } else {
              visibleItem.nodeType = 1;
            }
          }
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (R.id.LButton == v.getId()) {
      dismissWindow();
    } else if (R.id.submit == v.getId()) {
      if (listener != null && dataList != null && dataList.size() > 0) {
        AttrValueG result = new AttrValueG();
        for (ServiceItem item : dataList) {
          if (!item.isDefault) {
            continue;
          }
          if (result.serviceItems == null) {
            result.serviceItems = new ArrayList<>();
          }
          result.serviceItems.add(item);
        }
        listener.onValueSelected(result);
        submitted = true;
        dismissWindow();
      }
    } else if (R.id.choose == v.getId() || R.id.content == v.getId()) {
      ServiceItem item = (ServiceItem) v.getTag();
      if (item != null) {
        // Tapping a branch goes down: its children become the visible rows.
        if (-1 == item.nodeType || item.nodeType == 0) {
          currentParentId = item.servicePayId;
          refreshVisibleItems();
          adapter.notifyDataSetChanged();
        } else if (1 == item.nodeType) {
          item.isDefault = !item.isDefault;
          // The tag was set by refreshVisibleItems in initAdapter, which runs before any row can
          // be clicked.
          long totalPrice = (Long) totalPriceView.getTag();
          if (item.isDefault) {
            totalPrice += item.price;
          } else {
            totalPrice -= item.price;
          }
          totalPriceView.setTag(totalPrice);
          totalPriceView.setText(ParseUtil.formatPrice(totalPrice / 100.0));
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  View.OnFocusChangeListener focusChangeListener =
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (!hasFocus) {
            ServiceItem serviceItem = (ServiceItem) v.getTag();
            String text = ((EditText) v).getText().toString();
            // Entered prices are in currency units and are stored as rounded cents. For example,
            // "12.34" becomes 1234 and empty text becomes 0. The whole total is then summed again
            // rather than adjusted.
            serviceItem.price = TextUtils.isEmpty(text) ? 0 : Math.round(ParseUtil.parseDouble(text) * 100);
            long totalPrice = 0;
            for (ServiceItem item : dataList) {
              if (item.isDefault) {
                totalPrice += item.price;
              }
            }
            totalPriceView.setTag(totalPrice);
            totalPriceView.setText(ParseUtil.formatPrice(totalPrice / 100.0));
          }
        }
      };

  @Override
  public void dismissWindow() {
    // Going back: the first visible row's parent is looked up, and its own parent becomes the new
    // level. For example, rows under B, where B sits under A, make A current. If that level has
    // rows, the window stays open.
    if (false == submitted) {
      if (!"-1".equals(currentParentId)) {
        if (visibleItems != null && visibleItems.size() > 0) {
          String parentId = visibleItems.get(0).parentId;
          for (ServiceItem serviceItem : dataList) {
            if (serviceItem.servicePayId.equals(parentId)) {
              currentParentId = serviceItem.parentId;
              break;
            }
          }
          refreshVisibleItems();
          adapter.notifyDataSetChanged();
          if (visibleItems.size() > 0) return;
        }
      }
    }
    // This is reached after submit, at the top level, or when going up finds no rows. It clears
    // the flag so the next dismiss acts as back again.
    submitted = false;
    super.dismissWindow();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
  }
}
