/*
 * Base for menu widgets that show NewMenuInfo entries in a non-scrolling grid. createContentView
 * reads column count, item layout, colours and spacing, either from the parameters bundle or from
 * subclass hooks keyed by widgetType. The constructor then applies these values to the grid.
 * setItems copies entries into the inherited items list and attaches a GridServiceAdapter over
 * that list, and the adapter calls back into the subclass's bindServiceItem for every cell.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.bralevan.common.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.view.scroll.NoScrollGridView;

import java.util.List;

public abstract class GridServiceView extends MenuWidget {
    protected NoScrollGridView gridView;
    protected GridServiceAdapter adapter;

    protected int itemLayoutId;

    /**
     * Holds a colour resource id, not a colour value; the constructor resolves it with getColor.
     */
    protected int backgroundColor;

    protected int gridBackgroundColor;

    protected int columnCount;
    protected int horizontalSpace;
    protected int verticalSpace;

    public GridServiceView(Context aContext) {
        super(aContext);

    }

    public GridServiceView(Context aContext, AttributeSet set) {
        super(aContext, set);
    }

    public GridServiceView(Context aContext, AttributeSet set, int defStyle) {
        super(aContext, set, defStyle);
    }


    public GridServiceView(Context aContext, MenuInfoGroup aGroup, WidgetViewPadding aPadding, Bundle parameters) {
        super(aContext, aGroup, aPadding, parameters);
        // The fields read below are assigned in createContentView, so that method must have run by
        // this point. Because they have no initializers, Java does not reset values assigned
        // during super().
        setTag(widgetType);
        setBackgroundColor(getResources().getColor(backgroundColor));
        gridView = (NoScrollGridView)contentView;
        // Changes the layout params already attached to contentView, so they must exist by this
        // point.
        gridView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        gridView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

        contentView.setBackgroundColor(getResources().getColor(gridBackgroundColor));
        gridView.setNumColumns(columnCount);
        gridView.setHorizontalSpacing(horizontalSpace);
        gridView.setVerticalSpacing(verticalSpace);
    }

    @Override
    protected View createContentView(Context context, Bundle parameters) {
        columnCount = resolveColumnCount(widgetType);
        itemLayoutId = getLayoutRes(parameters, "item_layout_id", resolveLayoutId(widgetType));

        backgroundColor = getColorRes(parameters, "background_color", R.color.white);
        gridBackgroundColor = getColorRes(parameters, "grid_background_color", R.color.white);

        // Both spacings default to 0 px when the bundle lacks them.
        horizontalSpace = getColorValue(parameters, "horizontal_space", 0);
        verticalSpace = getColorValue(parameters, "vertical_space", 0);


        return new NoScrollGridView(context);
    }

    protected abstract int resolveColumnCount(String type);

    protected abstract int resolveLayoutId(String type);

    @Override
    public void clearContent() {
        if(adapter != null) {
            adapter.clearItems();
        }
        contentView.setVisibility(GONE);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        // Copies into the inherited list in place because the adapter is built over that same
        // list; a null or empty argument just clears it.
        this.items.clear();
        if(items != null && items.size() > 0) {
            this.items.addAll(items);
        }

        // The adapter is created on the first call; later calls only notify it of the changed
        // list.
        if(adapter == null){
            adapter = new GridServiceAdapter(getContext(), this.items, itemLayoutId, this);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetItems(List<NewMenuInfo> items) {
        setItems(items);
    }

    @Override
    public void onRelease() {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public static class GridServiceAdapter extends BaseListAdapter<NewMenuInfo> {
        GridServiceView servicesView;

        /**
         * Empties the adapter's items and redraws the grid.
         */
        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        public GridServiceAdapter(Context aContext, List<NewMenuInfo> aItems, int aItemLayoutId, GridServiceView aWidget) {
            super(aContext, aItems, aItemLayoutId);
            servicesView = aWidget;
        }

        @Override
        public void bindItem(CommonViewHolder holder, NewMenuInfo item) {
            // Passes the adapter's position value to the widget, so each subclass decides how a
            // cell looks.
            servicesView.bindServiceItem(holder, item, position);

        }
    }

    public abstract void bindServiceItem(CommonViewHolder holder, NewMenuInfo menuInfo, int position);

}
