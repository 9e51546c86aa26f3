/*
 * Lets the user drill down a position tree kept as a flat InitDataF list, in which each record
 * points to its parent through upPositionID and top-level records have parent "-1". visibleItems
 * holds the children of currentParentId. Tapping a node with children moves one level down.
 * Tapping a leaf sends an AttrValueB to the listener and closes the window. The close button and
 * any other dismissWindow call first move back up one level until the top is reached.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.template.R;
import com.framework.template.adapter.LocationAdapter;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataF;
import com.framework.template.model.value.AttrValueB;

import java.util.ArrayList;

/**
 * 小区位置信息弹出框
 * <p>
 */
public class CommunityLocationWindow extends BaseListViewPopupWindow<InitDataF> {

    private String selectedId;
    /**
     * Set just before the window closes after a leaf is picked, so the overridden dismissWindow
     * closes the window at once.
     */
    private boolean selected;
    /**
     * Id of the parent whose children are listed. "-1" marks the top level, and dismissWindow
     * closes the window only when it is back at this level.
     */
    private String currentParentId = "-1";
    /**
     * The adapter keeps a reference to this same list, so refreshVisibleItems clears and refills
     * it in place instead of replacing it; otherwise notifyDataSetChanged would redraw stale
     * items.
     */
    public ArrayList<InitDataF> visibleItems = null;

    public CommunityLocationWindow(Context context, AttrValueReceiver listener, TemplateViewInfo info) {
        super(context, listener, info.title, null);
        if (info.initData != null && info.initData instanceof ArrayList) {
            this.dataList = (ArrayList<InitDataF>) info.initData;
            this.selectedId = null == info.attrValue ? null : ((info.attrValue instanceof AttrValueB) ? ((AttrValueB) info.attrValue).id : null);
        }
        initWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_view_listview;
    }

    @Override
    public void bindData() {
        refreshVisibleItems();
        // The adapter gets visibleItems instead of dataList. It stays null when dataList is null
        // or empty, and then the empty view is shown.
        setAdapter(new LocationAdapter(visibleItems, selectedId));
        if (visibleItems == null || visibleItems.isEmpty()) {
            updateEmptyView();
        }
        hideLoading();
    }

    /**
     * 取出当前层级的位置，并标记是否还有下级（0 有下级，1 末级）
     */
    private void refreshVisibleItems() {
        // With no data this does nothing and visibleItems keeps its previous contents or stays
        // null.
        if (dataList != null && dataList.size() > 0) {
            if (null == visibleItems) {
                visibleItems = new ArrayList<>();
            } else {
                visibleItems.clear();
            }
            for (InitDataF data : dataList) {
                // Picks the records whose parent is the current level. For example, with
                // currentParentId "12", every record with upPositionID "12" is listed.
                if (currentParentId.equals(data.upPositionID)) {
                    visibleItems.add(data);
                }
            }
            if (visibleItems.size() > 0) {
                for (InitDataF visibleItem : visibleItems) {
                    // Records already marked -1 keep that value. Clicking treats them like nodes
                    // with children and drills into them.
                    if (-1 == visibleItem.nodeType) {
                        continue;
                    }
                    // Finishes with 0 if any record names this item as its parent, and 1 if none
                    // does. Each mismatch writes 1, but the first match overwrites it with 0 and
                    // stops. For example, item "12" is 0 when some record has upPositionID "12".
                    for (InitDataF data : dataList) {
                        if (visibleItem.positionId.equals(data.upPositionID)) {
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (visibleItems != null && visibleItems.size() > 0) {
            InitDataF data = visibleItems.get(position);
            if (data != null) {
                // Nodes marked -1 or 0 open as the next level. The same adapter list is refilled,
                // so the list just redraws.
                if (-1 == data.nodeType || 0 == data.nodeType) {
                    currentParentId = data.positionId;
                    refreshVisibleItems();
                    this.adapter.notifyDataSetChanged();
                } else if (1 == data.nodeType) {
                    if (listener != null) {
                        AttrValueB attrValue = new AttrValueB();
                        attrValue.id = data.positionId;
                        attrValue.value = data.positionName;
                        listener.onValueSelected(attrValue);
                    }
                    // Set before dismissWindow so the override below closes the window instead of
                    // going back a level.
                    selected = true;
                    dismissWindow();
                }
            }
        }
    }

    @Override
    public void dismissWindow() {
        // 未选中且不在顶层时，先返回上一级
        if (!selected && !"-1".equals(currentParentId)) {
            if (visibleItems != null && visibleItems.size() > 0) {
                // Takes the current level's parent id from the first visible item, finds that
                // parent's record and moves to the parent's own parent. For example, children of
                // "12", whose record has upPositionID "-1", return to the top level.
                String upPositionID = visibleItems.get(0).upPositionID;
                for (InitDataF data : dataList) {
                    if (data.positionId.equals(upPositionID)) {
                        currentParentId = data.upPositionID;
                        refreshVisibleItems();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
        // Reached at the top level, after a leaf was chosen, or when the level is empty or its
        // parent record is not found, and then the window really closes.
        super.dismissWindow();
    }
}
