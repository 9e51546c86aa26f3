/*
 * Shows the user's common menu entries as a four-column grid that ends with a fixed "more" entry.
 * The list is filled in three ways: from CommonMenuPreferencesSany140 on retry, from the same
 * store when a SaveCommonMenuEvent arrives, or from the GET_COMMON_MENU request result. Each path
 * clears the shared menuList in place, refills it and then notifies the adapter, which holds that
 * list by reference. The EventBus subscription lasts only from window attach to detach.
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
import com.bralevan.model.basic.home.logic.CommonMenuPreferencesSany140;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonMenuViewSany140 extends RequestWidget {

    /**
     * Shared with MyCommonAdapter by reference, so every refill must change this list in place and
     * then notify the adapter; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<NewMenuInfo> menuList = new ArrayList<>();
    private MyCommonAdapter menuAdapter;
    private RecyclerView recyclerView;

    public CommonMenuViewSany140(Context context) {
        super(context);
        initView();
    }

    public CommonMenuViewSany140(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonMenuViewSany140(Context aContext, MenuInfoGroup aMenuInfoGroup, WidgetViewPadding aPadding, Bundle parameters) {
        super(aContext, aMenuInfoGroup, aPadding, parameters);
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle parameters) {
        // Inflated without a parent, so the layout params written on the root element in XML are
        // not applied here.
        return LayoutInflater.from(context).inflate(R.layout.common_menu_view, null);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.common_menu_recycler_view);
        menuAdapter = new MyCommonAdapter(getContext(), menuList);
        // Four columns fit the cap of eleven stored entries plus the more entry, which fills
        // exactly three rows of four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The decoration's span count must stay equal to the grid's column count, or the wrong
        // cells will be treated as the top row.
        recyclerView.addItemDecoration(new SpacesItemDecoration(4, getResources().getDimensionPixelOffset(R.dimen.x20)));
        recyclerView.setAdapter(menuAdapter);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadCommonMenus();
    }

    private void loadCommonMenus() {
        menuList.clear();
        List<NewMenuInfo> menuDataList = CommonMenuPreferencesSany140.getInstance().getCommonMenuListData();
        // Keeps at most 11 stored entries, so with the more entry added at most 12 cells show.
        // With 20 stored entries only the first 11 are kept; with none, only the more entry
        // remains.
        int len = Math.min(11, menuDataList.size());
        for (int k = 0; k < len; k++) {
            menuList.add(menuDataList.get(k));
        }
        menuList.add(createMoreItem());
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
        // Results from any other request are ignored.
        if (request.getActionId() == MenuRequestSetting.GET_COMMON_MENU) {
            handleMenuResponse(result);
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse result) {
        // On failure a list that is already filled is left unchanged; only an empty grid gets the
        // lone more entry, so the grid is not left blank.
        if (menuList.isEmpty()) {
            menuList.add(createMoreItem());
        }
        menuAdapter.notifyDataSetChanged();
    }

    private void handleMenuResponse(IResponse result) {
        menuList.clear();
        // Only a zero result code with an ArrayList payload fills the list, and unlike the
        // preference path no 11-item cap applies. Any other response leaves just the more entry.
        if (result.getResultCode() == 0 && result.getResultData() instanceof ArrayList) {
            ArrayList<NewMenuInfo> menuInfos = (ArrayList<NewMenuInfo>) result.getResultData();
            menuList.addAll(menuInfos);
        }
        menuList.add(createMoreItem());
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the trailing entry. bindHolder recognises it by this exact action string, so the two
     * literals must stay identical.
     */
    private NewMenuInfo createMoreItem() {
        NewMenuInfo menuInfo = new NewMenuInfo();
        menuInfo.serviceName = "更多应用";
        menuInfo.action = "com.bralevan.smartestate.action.COMMON_MENULIST_SANY_140";
        return menuInfo;
    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;
        private final int spanCount;

        public SpacesItemDecoration(int spanCount, int aSpacing) {
            spacing = aSpacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Children in the first spanCount layout positions form the top row and get no top
            // gap. With span 4, positions 0 to 3 get 0 and position 4 gets the full spacing.
            if (parent.getChildLayoutPosition(view) < spanCount) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }
        }
    }

    public class MyCommonAdapter extends RecyclerView.Adapter {
        private List<NewMenuInfo> menuInfos;
        private Context context;

        public MyCommonAdapter(Context context, List<NewMenuInfo> menuInfos) {
            this.menuInfos = menuInfos;
            this.context = context;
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

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CommonMenuViewHolder) holder, position);
        }


        public CommonMenuViewHolder inflateHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the params below are set by hand to fill the cell
            // width and wrap the content height.
            View view = LayoutInflater.from(context).inflate(R.layout.row_four_common_more_service, null);
            CommonMenuViewHolder holder = new CommonMenuViewHolder(view);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return holder;
        }

        public void bindHolder(CommonMenuViewHolder holder, int position) {
            NewMenuInfo menuInfo = menuInfos.get(position);
            // The more entry is loaded with an empty URL, so its local more icon shows. Other
            // entries build their icon URL from the fixed image host plus androidIcon and fall
            // back to default_image.
            if ("com.bralevan.smartestate.action.COMMON_MENULIST_SANY_140".equals(menuInfos.get(position).action)) {
                ImageLoader.loadUrl(context, holder.iconView, "", R.drawable.icon_sevice_more);
            } else {
                ImageLoader.loadUrl(context, holder.iconView, "https://images.example" + menuInfos.get(position).androidIcon, R.drawable.default_image);
            }
            holder.nameText.setText(menuInfos.get(position).serviceName);
            // Background and delete-icon state are reset on every bind because holders are reused
            // across positions; the click listener is rebuilt for the current entry.
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.deleteIcon.setVisibility(View.INVISIBLE);
            holder.container.setOnClickListener(new MenuWidget.MenuItemClickListener(getContext(), menuInfo));
        }

        @Override
        public int getItemCount() {
            return menuInfos != null ? menuInfos.size() : 0;
        }
    }

    /**
     * Performs the same refill as loadCommonMenus, with null checks around the list and adapter,
     * and is driven by the saved-menu event.
     */
    public void refreshCommonMenu() {
        List<NewMenuInfo> menuDataList = CommonMenuPreferencesSany140.getInstance().getCommonMenuListData();
        if (menuList != null) {
            menuList.clear();
            int len = Math.min(11, menuDataList.size());
            for (int k = 0; k < len; k++) {
                menuList.add(menuDataList.get(k));
            }
            menuList.add(createMoreItem());
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter can be touched here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(SaveCommonMenuEvent insertUserCommonMenuResp) {
        refreshCommonMenu();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);
        // Paired with the unregister in onViewDetachedFromWindow, so saved-menu events refresh the
        // grid only while the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        EventBus.getDefault().unregister(this);
        super.onViewDetachedFromWindow(v);
    }
}
