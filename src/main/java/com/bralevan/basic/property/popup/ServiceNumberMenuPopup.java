/*
 * Wraps a PopupWindow that lists sub-menu entries and opens the chosen one. The constructor
 * inflates the layout, fixes the width from a dimension and wraps the height, wires the list
 * adapter and click handler, then measures the content so its size can be read before showing. The
 * activity reads getContentWidth and getContentHeight to place the window above a tab, then calls
 * showAtLocation. Selecting an entry jumps to it through JumpHelper and closes the window.
 */
package com.bralevan.basic.property.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceNumberMenuPopup {

    private PopupWindow popupWindow;
    private Context context;
    private List<NewMenuInfo> menuList;


    public ServiceNumberMenuPopup(Context ctx, ArrayList<NewMenuInfo> datas, int totalSize) {
        this.menuList = datas;
        this.context = ctx;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_service_number_menu, null);
        // -2 is WRAP_CONTENT, so the height follows the content while the width stays fixed.
        popupWindow = new PopupWindow(contentView, ctx.getResources().getDimensionPixelSize(R.dimen.x240), -2);

        initMenuList();

        // Measuring with unspecified specs fills in the measured height that getContentHeight
        // returns; without it that value would stay 0 before layout. It runs after initMenuList so
        // the list already has its adapter.
        contentView.measure(0,0);
    }

    private void initMenuList() {
        ListView listView = (ListView) popupWindow.getContentView().findViewById(R.id.list_view);
        if (listView != null) {
            listView.setAdapter(new MenuItemAdapter(this.context, this.menuList));
            // The clicked position indexes menuList directly, which is the same list the adapter
            // shows.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JumpHelper.jumpToMenu(context, menuList.get(position));
                    dismiss();
                }
            });
        }

        popupWindow.setFocusable(true);// 取得焦点
        // A transparent background is set together with focusability, which lets the window
        // respond to outside touches and the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
    }

    /**
     * Does nothing when the window is not showing.
     */
    public void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public void showAtLocation(View root, int gravity, int x, int y) {
        if (this.popupWindow != null) {
            this.popupWindow.showAtLocation(root, gravity, x, y);
        }
    }

    public boolean isShowing() {
        if (this.popupWindow == null) {
            return false;
        }
        return this.popupWindow.isShowing();
    }

    public int getContentHeight() {
        if (this.popupWindow == null) {
            return 0;
        } else {
            // Relies on the measure call in the constructor, so this is the measured height rather
            // than a laid-out one.
            return popupWindow.getContentView().getMeasuredHeight();
        }
    }

    public int getContentWidth() {
        if (this.popupWindow == null) {
            return 0;
        } else {
            // Returns the fixed width that was given to the PopupWindow at construction.
            return popupWindow.getWidth();
        }
    }


    class ShowablePopupWindow extends PopupWindow {

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * Adapter for the popup list; each row shows only the entry's serviceName.
     */
    public class MenuItemAdapter extends BaseListAdapter<NewMenuInfo> {

        public MenuItemAdapter(Context ctx, List<NewMenuInfo> list) {
            super(ctx, list, R.layout.common_popup_list_item);
        }

        /**
         * 刷新数据
         *
         * @param list
         */
        public void refresh(List<NewMenuInfo> list) {
            setItems(list);
        }
        @Override
        public void bindItem(CommonViewHolder holder, NewMenuInfo item) {
            holder.setText(R.id.scope_title, item.serviceName);
        }
    }
}
