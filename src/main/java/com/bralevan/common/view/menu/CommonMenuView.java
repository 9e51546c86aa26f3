/*
 * Shows the user's frequently used menu entries in a four-column grid that always ends with a
 * fixed "more" entry. Entries first come from CommonMenuPreferences. When the network is available
 * they also come from a GET_COMMON_MENU request sent through RequestWidget, whose success or
 * failure callback rebuilds the list. menuItems is the one list shared with the adapter, so every
 * path clears or extends it and then calls notifyDataSetChanged. While attached to a window the
 * view is registered on EventBus and reloads from preferences whenever a SaveCommonMenuEvent is
 * posted.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.base.event.SaveCommonMenuEvent;
import com.bralevan.common.R;
import com.bralevan.model.basic.home.action.MenuRequestSetting;
import com.bralevan.model.basic.home.logic.CommonMenuPreferences;
import com.bralevan.model.basic.home.logic.MenuProcessor;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用功能菜单
 */

public class CommonMenuView extends RequestWidget {

    /**
     * The same list object the adapter holds. Mutate it in place and never reassign it, or the
     * adapter stops seeing the changes.
     */
    private List<NewMenuInfo> menuItems = new ArrayList<NewMenuInfo>();

    private RecyclerView recyclerView;
    private MyCommonAdapter adapter;

    public CommonMenuView(Context context) {
        super(context);
        initView();
    }

    public CommonMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public CommonMenuView(Context context, MenuInfoGroup dataGroup, WidgetViewPadding padding, Bundle args) {
        super(context, dataGroup, padding, args);
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        return LayoutInflater.from(context).inflate(R.layout.common_menu_view, null);
    }



    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.common_menu_recycler_view);
        adapter = new MyCommonAdapter(getContext(), menuItems);
        // Four columns; the decoration is given the same span count so it can tell which cells are
        // in the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new SpacesItemDecoration(4, getResources().getDimensionPixelOffset(R.dimen.x20)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry redraws from the cached list at once and then asks for fresh data.
        reloadMenu();
    }

    private void reloadMenu() {
        // The cached entries plus the trailing "more" item are shown immediately; for example,
        // three cached entries give four cells, one full grid row.
        menuItems.clear();
        menuItems.addAll(CommonMenuPreferences.getInstance().getCommonMenuListData());
        menuItems.add(createMoreMenuItem());
        adapter.notifyDataSetChanged();
        // Without a network the cached list stays. With one, fixed menuVersion and appCode values
        // are sent, and the reply arrives in onProcessSuccessResult or onProcessFailResult.
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("menuVersion", "1");
            param.put("appCode", "cflife");
            sendRequest(MenuProcessor.getInstance(), MenuRequestSetting.GET_COMMON_MENU, param);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
        // Replies to any other action are ignored here.
        if (request.getActionId() == MenuRequestSetting.GET_COMMON_MENU) {
            handleMenuResponse(result);
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse result) {
        // After reloadMenu the list already ends with the "more" item, so a failure just redraws.
        // The else branch adds that item only when the list is empty, so the grid is never left
        // blank.
        if (!(menuItems.isEmpty())) {
            adapter.notifyDataSetChanged();
        } else {
            menuItems.add(createMoreMenuItem());
            adapter.notifyDataSetChanged();
        }
    }

    private void handleMenuResponse(IResponse result) {

        // The cached entries are dropped first, so a reply with a non-zero code, or with data that
        // is not an ArrayList, leaves only the "more" item.
        menuItems.clear();
        if (result.getResultCode() == 0) {
            if (result.getResultData() instanceof ArrayList) {
                // Unchecked cast: the elements are taken to be NewMenuInfo.
                menuItems.addAll((List<NewMenuInfo>) result.getResultData());
            }
        }
        menuItems.add(createMoreMenuItem());
        adapter.notifyDataSetChanged();
    }

    private NewMenuInfo createMoreMenuItem() {
        // Builds a new instance on each call; bindHolder recognises it by this action string, not
        // by identity.
        NewMenuInfo menuItem = new NewMenuInfo();
        menuItem.serviceName = "更多应用";
        menuItem.action = "com.bralevan.smartestate.action.COMMON_MENULIST";
        return menuItem;
    }

    public class MyCommonAdapter extends RecyclerView.Adapter {
        private List<NewMenuInfo> barItems;
        private Context context;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CommonMenuViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public MyCommonAdapter(Context context, List<NewMenuInfo> barItems) {
            this.barItems = barItems;
            this.context = context;
        }

        public CommonMenuViewHolder createHolder(ViewGroup parent, int viewType) {

            // Inflating without a parent drops the row layout's own parameters, so full width and
            // wrapped height are set explicitly below.
            View itemView = LayoutInflater.from(context).inflate(R.layout.row_four_common_more_service, null);
            CommonMenuViewHolder holder = new CommonMenuViewHolder(itemView);
            // Layout Params
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            return holder;
        }

        public void bindHolder(CommonMenuViewHolder holder, int position) {
            NewMenuInfo item = barItems.get(position);

            // The "more" item loads an empty URL, so its placeholder icon_sevice_more is what
            // shows. Other items prefix their icon path with a fixed host.
            if ("com.bralevan.smartestate.action.COMMON_MENULIST".equals(barItems.get(position).action)) {
                ImageLoader.loadImage(context, holder.iconView, "", R.drawable.icon_sevice_more);
            } else {
                ImageLoader.loadImage(context, holder.iconView, "https://pic.example" + barItems.get(position).androidIcon,
                        R.drawable.service_icon_default);
            }



            holder.nameText.setText(barItems.get(position).serviceName);

            // Background, delete icon and listener are set on every bind because holders are
            // recycled across positions.
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));

            // INVISIBLE keeps the delete icon's space in the row layout.
            holder.deleteIcon.setVisibility(INVISIBLE);
            holder.container.setOnClickListener(new MenuWidget.MenuItemClickListener(CommonMenuView.this.getContext(), item));
        }

        @Override
        public int getItemCount() {
            if (barItems != null) {
                return barItems.size();
            }
            return 0;
        }


        public class CommonMenuViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout container;
            TextView nameText;
            ImageView iconView;
            ImageView deleteIcon;

            public CommonMenuViewHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView;
                nameText = (TextView) itemView.findViewById(R.id.common_menu_name_tv);
                iconView = (ImageView) itemView.findViewById(R.id.common_menu_icon);
                deleteIcon = (ImageView) itemView.findViewById(R.id.common_menu_delete_icon_iv);
            }
        }

    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;
        private final int spanCount;

        public SpacesItemDecoration(int spanCount, int spacing) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Only the top offset is set. Cells in the first row (positions 0 to 3 with four
            // columns) get 0, and every later cell gets spacing; for example, position 4 starts
            // the second row with the x20 gap above it.
            if (parent.getChildLayoutPosition(view) < spanCount) {
                outRect.top = 0;
            }
            else {
                outRect.top = spacing;
            }
        }
    }

    /**
     * 刷新常用菜单
     */
    public void refreshCommonMenu() {
        List<NewMenuInfo> refreshedList = CommonMenuPreferences
                        .getInstance().getCommonMenuListData();
        // Unlike the request path, this rebuild uses only the stored list, plus the trailing
        // "more" item.
        if(menuItems !=null){
            menuItems.clear();
            menuItems.addAll(refreshedList);
            menuItems.add(createMoreMenuItem());
        }
        if(adapter !=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, so the adapter is notified from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(SaveCommonMenuEvent event) {
        refreshCommonMenu();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);
        // Registration follows attachment and is undone on detachment, so save events are received
        // only while the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        EventBus.getDefault().unregister(this);
        super.onViewDetachedFromWindow(v);
    }

}
