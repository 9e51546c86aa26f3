/*
 * Renders a list of strings as TextViews whose colour and compound drawables mark one selected
 * entry, and reports taps to an OnItemClickListener. Selection is held both as an index and as the
 * selected item's text. getView highlights a row by comparing its text with that stored text, so
 * every row with equal text shows as selected, and the highlight follows the text when the backing
 * list is refilled. Each row's tag carries its position, which the shared click listener reads to
 * select, redraw and forward the tap.
 */
package com.bralevan.base.view.expandtab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralevan.R;

import java.util.List;

public class ExpandAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> items;
    private Drawable checkDrawable;
    private Drawable backgroundDrawable;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    private int mode;
    private String[] itemArray;
    private int selectedIndex = -1;
    private String selectedItem = "";
    private View.OnClickListener itemClickListener;
    private OnItemClickListener onItemClickListener;


    /**
     * icon is a drawable resource shown on the right of a selected row in modes 2 and 3. Each
     * drawable's bounds are set to its minimum size because setCompoundDrawables, unlike the
     * WithIntrinsicBounds variant, draws nothing without bounds.
     */
    public ExpandAdapter(Context context, List<String> objects, int icon, int mode) {
        super(context, R.string.data_null, objects);

        this.context = context;
        this.items = objects;

        this.checkDrawable = this.context.getResources().getDrawable(icon);
        this.checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());

        if (2 == mode || 1 == mode) {
            this.backgroundDrawable = this.context.getResources().getDrawable(R.color.white);
        } else {
            this.backgroundDrawable = this.context.getResources().getDrawable(R.drawable.selector_listview_item);
        }

        this.mode = mode;
        this.selectedDrawable = this.context.getResources().getDrawable(R.drawable.select);
        this.selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        this.selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());

        this.unselectedDrawable = this.context.getResources().getDrawable(R.drawable.select_white);
        this.unselectedDrawable.setBounds(0, 0, unselectedDrawable.getMinimumWidth(), unselectedDrawable.getMinimumHeight());

        createClickListener();
    }

    /**
     * One listener is shared by every row and reads the position that getView stored as an Integer
     * tag. It selects before calling back, so the callback sees the updated selection.
     */
    private void createClickListener() {
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = (Integer) v.getTag();
                setSelectedPosition(selectedIndex);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, selectedIndex);
                }
            }
        };
    }

    /**
     * 设置选中位置
     *
     * @param position 选中位置
     */
    public void setSelectedPosition(int position) {
        // A position at or past the end is ignored with no redraw; otherwise both index and text
        // are updated and the list redraws. Example: with three items, position 3 changes nothing.
        if (this.items != null && position < this.items.size()) {
            selectedIndex = position;
            this.selectedItem = this.items.get(position);
            this.notifyDataSetChanged();
        } else if (this.itemArray != null && position < this.itemArray.length) {
            selectedIndex = position;
            this.selectedItem = this.itemArray[position];
            this.notifyDataSetChanged();
        }
    }

    /**
     * Like setSelectedPosition but with no redraw, so it suits setup before the adapter is
     * attached. The index is stored even when out of range, but the text changes only for a valid
     * position, so getView keeps highlighting the old text.
     */
    public void setSelectedPositionQuiet(int position) {
        selectedIndex = position;
        if (this.items != null && position < this.items.size()) {
            this.selectedItem = this.items.get(position);
        } else if (this.itemArray != null && position < this.itemArray.length) {
            this.selectedItem = this.itemArray[position];
        }
    }

    /**
     * Returns the stored index only while it is below the data size, else -1; with five items and
     * an index of 7 the result is -1.
     */
    public int getSelectedPosition() {
        if (this.itemArray != null && selectedIndex < itemArray.length) {
            return selectedIndex;
        }

        if (this.items != null && selectedIndex < items.size()) {
            return selectedIndex;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemView = null;
        if (convertView == null) {
            itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_expand_tab_item, parent, false);
        } else {
            itemView = (TextView) convertView;
        }

        itemView.setTag(position);
        String item = "";
        if (this.items != null) {
            if (position < this.items.size()) {
                item = this.items.get(position);
            }
        } else if (this.itemArray != null && position < this.itemArray.length) {
            item = this.itemArray[position];
        }

        // An item containing this marker shows only the marker, but the selection check below
        // still compares the full item text.
        if (item.contains("不限")) {
            itemView.setText("不限");
        } else {
            itemView.setText(item);
        }

        // Unselected rows get the unselected drawable on the left and none on the right, which
        // also clears drawables left on a recycled view. For a selected row, a mode other than 1,
        // 2 or 3 changes only the text colour.
        if (selectedItem == null || !selectedItem.equals(item)) {
            itemView.setTextColor(context.getResources().getColor(R.color.gray1));
            itemView.setCompoundDrawables(this.unselectedDrawable, null, null, null);
        } else {
            itemView.setTextColor(context.getResources().getColor(R.color.color_theme));
            if (mode == 1) {
                itemView.setCompoundDrawables(this.selectedDrawable, null, null, null);
            } else if (mode == 2) {
                itemView.setCompoundDrawables(this.unselectedDrawable, null, this.checkDrawable, null);
            } else if (mode == 3) {
                itemView.setCompoundDrawables(this.selectedDrawable, null, this.checkDrawable, null);
            }

        }

        itemView.setOnClickListener(itemClickListener);
        return itemView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
