/*
 * Shows a three-column category picker over one flat list, where each item names its parent id and
 * a parent id of "-1" marks a root. The constructor takes any saved id, walks up its parents to
 * set the selection fields, and only then calls setup. Each tap updates those fields and calls
 * refreshLists, which refills the columns from dataList and chooses how many columns to show and
 * their widths. Submit sends the deepest chosen id with its value, or closes with nothing while a
 * deeper column is still on screen.
 */
package com.framework.template.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.adapter.ProblemClassAdapter;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataG;
import com.framework.template.model.value.AttrValueB;

import java.util.ArrayList;

public class ProblemClassWindow extends BaseListViewPopupWindow<InitDataG> {
  /**
   * Each column has its own list and adapter, and refreshLists refills the list in place. Columns
   * two and three hold only the children of the chosen root and the chosen second-level item.
   */
  private ProblemClassAdapter topCategoryAdapter;
  private ArrayList<InitDataG> topCategories;

  private RecyclerView subCategoryRecycler;
  private ProblemClassAdapter subCategoryAdapter;
  private ArrayList<InitDataG> subCategories;

  private RecyclerView detailRecycler;
  private ProblemClassAdapter detailAdapter;
  private ArrayList<InitDataG> detailItems;

  /**
   * selectedTopId and selectedSubId decide which children fill columns two and three. The three
   * *ItemId fields and selectedDetailId mark the highlighted row in each column. Empty means
   * nothing is chosen at that level.
   */
  private String selectedTopId = "";
  private String selectedSubId = "";
  private String selectedTopItemId = "";
  private String selectedSubItemId = "";
  private String selectedDetailId = "";

  public ProblemClassWindow(Context context, AttrValueReceiver listener, TemplateViewInfo viewInfo) {
    super(context, listener, viewInfo.title, null);
    // dataList must be set before restoreSelection, because that method scans it.
    dataList = (ArrayList<InitDataG>) viewInfo.initData;
    restoreSelection(viewInfo.attrValue != null ? ((AttrValueB) viewInfo.attrValue).id : null);
    setup();
  }

  @Override
  public int getLayoutId() {
    return R.layout.template_view_problem_listview;
  }

  @Override
  public void setupDivider(RecyclerView rv) {
  }

  @Override
  protected void initViews() {
    super.initViews();
    subCategoryRecycler = (RecyclerView) findView(R.id.list2);
    detailRecycler = (RecyclerView) findView(R.id.list3);
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    findView(R.id.submit).setOnClickListener(this);
  }

  @Override
  public void initAdapter() {
    topCategories = new ArrayList<>();
    subCategories = new ArrayList<>();
    detailItems = new ArrayList<>();
    topCategoryAdapter = new ProblemClassAdapter(topCategories);
    // The base class's recyclerView shows the first column.
    bindAdapter(recyclerView, topCategoryAdapter);
    subCategoryAdapter = new ProblemClassAdapter(subCategories);
    bindAdapter(subCategoryRecycler, subCategoryAdapter);
    detailAdapter = new ProblemClassAdapter(detailItems);
    bindAdapter(detailRecycler, detailAdapter);
    refreshLists();
    // Column two is filled only when a root exists, and column three only when column two has
    // items, so in practice the submit button is hidden only when the data has no root items.
    if (topCategories == null || topCategories.isEmpty()) {
      if (subCategories == null || subCategories.isEmpty()) {
        if (detailItems == null || detailItems.isEmpty()) {
          findView(R.id.submit).setVisibility(View.GONE);
        }
      }
    }
    showContent();
  }

  private void refreshLists() {
    boolean existValue1 = false;
    boolean existValue2 = false;
    boolean existValue3 = false;

    // With no data the lists stay as they are and every exist flag stays false, so the final
    // branch shows the first column alone.
    if (dataList != null && dataList.size() > 0) {
      topCategories.clear();
      for (InitDataG i : dataList) {
        if ("-1".equals(i.parIssueCategoryId)) {
          existValue1 = true;
          topCategories.add(i);
        }
      }
      if (topCategories.size() > 0) {
        subCategories.clear();
        // With no root chosen, the first root is used, so column two is filled as soon as the
        // window opens.
        if (TextUtils.isEmpty(selectedTopId)) {
          selectedTopId = topCategories.get(0).issueCategoryId;
        }
        for (InitDataG i : dataList) {
          if (selectedTopId.equals(i.parIssueCategoryId)) {
            existValue2 = true;
            subCategories.add(i);
          }
        }
      }
      if (subCategories != null && subCategories.size() > 0) {
        detailItems.clear();
        // Column three stays empty until a second-level item is chosen, so a fresh window with no
        // saved value shows at most two columns.
        if (!TextUtils.isEmpty(selectedSubId)) {
          for (InitDataG i : dataList) {
            if (selectedSubId.equals(i.parIssueCategoryId)) {
              existValue3 = true;
              detailItems.add(i);
            }
          }
        }
      }
    }

    // Three columns show only when every level has at least one item, with widths 2:3:3. The last
    // visible column gets 1 as the first argument to setSelection, and the columns before it get
    // 0.
    if (existValue1 && existValue2 && existValue3) {
      if (TextUtils.isEmpty(selectedTopItemId)) {
        selectedTopItemId = topCategories.get(0).issueCategoryId;
      }
      recyclerView.setVisibility(View.VISIBLE);
      subCategoryRecycler.setVisibility(View.VISIBLE);
      detailRecycler.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
      params.weight = 2;
      recyclerView.setLayoutParams(params);
      params = (LinearLayout.LayoutParams) subCategoryRecycler.getLayoutParams();
      params.weight = 3;
      subCategoryRecycler.setLayoutParams(params);
      params = (LinearLayout.LayoutParams) detailRecycler.getLayoutParams();
      params.weight = 3;
      detailRecycler.setLayoutParams(params);
      topCategoryAdapter.setSelection(0, selectedTopItemId);
      subCategoryAdapter.setSelection(0, selectedSubItemId);
      detailAdapter.setSelection(1, selectedDetailId);
    } else if (existValue1 && existValue2) {
      if (TextUtils.isEmpty(selectedTopItemId)) {
        selectedTopItemId = topCategories.get(0).issueCategoryId;
      }
      recyclerView.setVisibility(View.VISIBLE);
      subCategoryRecycler.setVisibility(View.VISIBLE);
      detailRecycler.setVisibility(View.GONE);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
      params.weight = 3;
      recyclerView.setLayoutParams(params);
      params = (LinearLayout.LayoutParams) subCategoryRecycler.getLayoutParams();
      params.weight = 4;
      subCategoryRecycler.setLayoutParams(params);
      topCategoryAdapter.setSelection(0, selectedTopItemId);
      subCategoryAdapter.setSelection(1, selectedSubItemId);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      subCategoryRecycler.setVisibility(View.GONE);
      detailRecycler.setVisibility(View.GONE);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
      params.weight = 1;
      recyclerView.setLayoutParams(params);
      topCategoryAdapter.setSelection(1, selectedTopItemId);
    }

  }

  private void restoreSelection(String id) {
    // With no saved id or no data, every selection stays empty, and refreshLists falls back to the
    // first root.
    if (TextUtils.isEmpty(id) || dataList == null) return;

    for (InitDataG item : dataList) {
      if (!item.issueCategoryId.equals(id)) {
        continue;
      }

      if ("-1".equals(item.parIssueCategoryId)) {
        // 一级类目
        selectedTopId = id;
        selectedTopItemId = id;
        return;
      }

      // The saved item is not a root, so find its parent to learn its depth.
      String l2Id = item.parIssueCategoryId;
      for (InitDataG mid : dataList) {
        if (!mid.issueCategoryId.equals(l2Id)) {
          continue;
        }

        if ("-1".equals(mid.parIssueCategoryId)) {
          // 二级类目
          selectedTopItemId = l2Id;
          selectedSubItemId = id;
          selectedTopId = l2Id;
          return;
        }

        // The parent is not a root either, so the saved item sits on the third level, one hop
        // further up. For example, detail C under B under A gives top A, sub B, detail C.
        String l1Id = mid.parIssueCategoryId;
        for (InitDataG top : dataList) {
          if (!top.issueCategoryId.equals(l1Id)) {
            continue;
          }

          // 三级类目
          selectedTopItemId = l1Id;
          selectedSubItemId = l2Id;
          selectedDetailId = id;
          selectedTopId = l1Id;
          selectedSubId = l2Id;
          return;
        }
      }
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Choosing a root clears every deeper choice, so column three empties and column two lists
    // that root's children on the refresh below.
    if (adapter == topCategoryAdapter){
      if (topCategories != null && topCategories.size() > 0) {
        InitDataG item = topCategories.get(position);
        selectedTopItemId = item.issueCategoryId;
        selectedSubItemId = "";
        selectedDetailId = "";
        selectedTopId = item.issueCategoryId;
        selectedSubId = "";
      }
    } else if (adapter == subCategoryAdapter){
      // Choosing a second-level item clears the detail choice and makes column three list its
      // children.
      if (subCategories != null && subCategories.size() > 0) {
        InitDataG item = subCategories.get(position);
        selectedSubItemId = item.issueCategoryId;
        selectedDetailId = "";
        selectedSubId = item.issueCategoryId;
      }
    } else if (adapter == detailAdapter){
      if (detailItems != null && detailItems.size() > 0) {
        InitDataG item = detailItems.get(position);
        selectedDetailId = item.issueCategoryId;
      }
    }
    // The rebuild also sets which columns are visible, and onClick reads that visibility.
    refreshLists();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.submit && listener != null) {

      String selectedId;
      // Sends the deepest level that has a choice.
      if (!TextUtils.isEmpty(selectedDetailId)) {
        selectedId = selectedDetailId;
      } else if (!TextUtils.isEmpty(selectedSubItemId)) {
        selectedId = selectedSubItemId;
        // a deeper level is still shown, so close without a value
        if (detailRecycler.getVisibility() == View.VISIBLE) {
          dismissWindow();
          return;
        }
      } else {
        // With nothing chosen, submit does nothing and the window stays open.
        if (TextUtils.isEmpty(selectedTopItemId)) {
          return;
        }
        selectedId = selectedTopItemId;
        if (subCategoryRecycler.getVisibility() == View.VISIBLE) {
          dismissWindow();
          return;
        }
      }

      // Finds the item to send its display value along with its id. If no item matches, nothing is
      // sent, but the window still closes.
      for (InitDataG item : dataList) {
        if (item.issueCategoryId.equals(selectedId)) {
          AttrValueB valueB = new AttrValueB();
          valueB.id = selectedId;
          valueB.value = item.issueCategoryValue;
          listener.onValueSelected(valueB);
          break;
        }
      }
      dismissWindow();
    }
  }

}
