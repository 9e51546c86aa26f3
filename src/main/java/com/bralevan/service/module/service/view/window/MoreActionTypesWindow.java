/*
 * Lists overflow order actions in a popup and passes the tapped action to a listener, then closes.
 * ActionTypesView creates it with its overflow list, registers itself through setListener and
 * calls showAtAnchor. Each row shows only the action name, and the row's status view is hidden.
 */
package com.bralevan.service.module.service.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bralevan.base.view.popup.BaseListViewPopupWindow;
import com.bralevan.service.module.service.model.WarpOrderActionFromInfoV2;
import com.framework.lib.adapter.CommonListAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreActionTypesWindow extends BaseListViewPopupWindow<WarpOrderActionFromInfoV2> implements AdapterView.OnItemClickListener {
    private OnMoreActionSelectedListener listener;

    public MoreActionTypesWindow(Context context, OnMoreActionSelectedListener listener, ArrayList<WarpOrderActionFromInfoV2> items) {
        super(context, null, null, items);
        // The listener may be null here and can be replaced later through setListener.
        this.listener = listener;
    }

    @Override
    protected void bindViews() {
        getPopupWindow().setAnimationStyle(com.bralevan.service.R.style.BottomToTopAnim);
        // Gives a transparent root with a white list panel. The panel is sized to two thirds of
        // the screen height.
        getContentView().setBackgroundColor(getContext().getResources().getColor(com.bralevan.service.R.color.transparent));
        listView = (ListView) findView(com.bralevan.service.R.id.menu_list);
        listView.setBackgroundResource(com.bralevan.service.R.color.white);
        listView.setOnItemClickListener(this);
        ((LinearLayout) findView(com.bralevan.service.R.id.menu_layout)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight() * 2 / 3));
    }

    @Override
    protected void loadData() {
        // Rows are built from items directly, so onItemClick can index the same list by position.
        ActionAdapter adapter = new ActionAdapter(getContext(), items, com.bralevan.service.R.layout.view_order_search_popup_item);
        setAdapter(adapter);
    }

    public void setListener(OnMoreActionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return com.bralevan.service.R.layout.view_menu_popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When items is null, or position is greater than its size, nothing is reported and the
        // popup stays open.
        if (items == null || items.size() < position)
            return;
        if (listener != null)
            listener.onActionSelected(items.get(position));
        // Dismisses after a selection even when no listener is set.
        dismiss();
    }

    public void showAtAnchor(View v) {
        // With zero offsets the popup sits flush with the bottom of the window that holds v,
        // centred horizontally.
        getPopupWindow().showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    class ActionAdapter extends CommonListAdapter<WarpOrderActionFromInfoV2> {
        public ActionAdapter(Context context, List<WarpOrderActionFromInfoV2> list, int layout) {
            super(context, list, layout);
        }

        @Override
        public void convert(ViewHolder holder, WarpOrderActionFromInfoV2 info, int position) {
            holder.setText(com.bralevan.service.R.id.tab_name, info.actionName);
            // The shared row layout also has a status view, which is always hidden for actions.
            holder.findView(com.bralevan.service.R.id.tab_status).setVisibility(View.GONE);
        }
    }

    public interface OnMoreActionSelectedListener {
        void onActionSelected(WarpOrderActionFromInfoV2 info);
    }
}
