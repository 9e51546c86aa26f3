/*
 * Binds a list of strings to single TextView rows and tracks one selected row, which it draws with
 * the theme text colour and a background chosen by the mode number. A tap reads the row position
 * from the view's tag, stores it as the selection, redraws the list and then calls the registered
 * OnItemClickListener. In mode 1 rows are white, except a selected first row in a list of more
 * than one item, which is gray; every other mode keeps a gray background and changes only the text
 * colour.
 */
package com.bralevan.base.view.expandtab2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralevan.R;

import java.util.List;

public class ExpandTabAdapter extends ArrayAdapter<String> {
    /**
     * -1 means nothing is selected: no row position equals it, so no row is highlighted.
     */
    private int selectedPosition = -1;
    private Context context;
    private List<String> items;
    private OnItemClickListener listener;
    private int mode;
    private int whiteColor = 0xffffffff;
    private int grayColor = 0xfff9f9f9;

    public ExpandTabAdapter(Context context, List<String> items, int bgDrawableId, int mode) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Changes the selection without notifyDataSetChanged, which suits a call made before
     * setAdapter, since attaching the adapter draws the rows anyway.
     */
    public void setSelectedPositionSilently(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        // A selection left past the end after the list shrank is reported as -1; for example,
        // selection 5 with 3 items gives -1, and a null list also gives -1.
        if (items != null && selectedPosition < items.size()) {
            return selectedPosition;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            tv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_expand_tab_item_v2, parent, false);
        } else {
            tv = (TextView) convertView;
        }
        // The position is written on every bind because a recycled view still carries the tag of
        // its previous row, and the click listener reads the position from this tag.
        tv.setTag(position);
        tv.setText((items != null && position < items.size()) ? items.get(position) : "");

        if(selectedPosition == position) {
            tv.setTextColor(context.getResources().getColor(R.color.color_theme));
            if(mode == 1) {
                //左边列表
                if(position == 0 && items.size() != 1)
                    tv.setBackgroundColor(grayColor);
                else
                    tv.setBackgroundColor(whiteColor);
            } else {
                tv.setBackgroundColor(grayColor);
            }
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.gray1));
            if(mode == 1) {
                tv.setBackgroundColor(whiteColor);
            } else {
                tv.setBackgroundColor(grayColor);
            }
        }
        tv.setOnClickListener(clickListener);
        return tv;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // selectedPosition is updated and a redraw requested before the listener runs, so the
            // listener receives the tapped position.
            setSelectedPosition((int) v.getTag());
            if (listener != null) {
                listener.onItemClick(v, selectedPosition);
            }
        }
    };

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
