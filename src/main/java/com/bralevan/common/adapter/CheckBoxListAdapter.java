/*
 * Multi-select list adapter over ViewDataInfo entries whose isChecked field holds the selection: 0
 * marks selected and 8 unselected. getView sets each row's CheckBox from that field and tags it
 * with its position, and the shared checkedListener writes user toggles back into the same list
 * and refreshes. The caller's list is kept by reference, so whoever passed it in can read the
 * choices straight from it.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bralevan.common.R;
import com.bralevan.model.common.model.ViewDataInfo;

import java.util.List;

/**
 * Description:多选适配器
 */
public class CheckBoxListAdapter extends BaseAdapter {

    private List<ViewDataInfo> items;

    private Context context;
    private LayoutInflater inflater = null;

    /**
     * One listener serves every row; it finds its item through the position stored as the button's
     * tag, so the tag must be set before the listener is attached.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                items.get((Integer) buttonView.getTag()).isChecked=0;
            }else{
                items.get((Integer) buttonView.getTag()).isChecked=8;
            }
            notifyDataSetChanged();
        }
    };


    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }


    public CheckBoxListAdapter(Context context, List<ViewDataInfo> items, ImageView ClearImage) {

        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public ViewDataInfo getItemAt(int position) {
        return (items != null && items.size() > 0) ? items.get(position) : null;
    }

    public List<ViewDataInfo> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign temp variable, assume convertView is not null
        View retval = convertView;
        ViewHolder h;
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {

            convertView = inflater.inflate(R.layout.view_multiple_item_checkbox, parent, false);
            h = new ViewHolder();
            h.checkBox = (CheckBox) convertView.findViewById(R.id.name);
            retval = convertView;
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        ViewDataInfo fence = getItemAt(position);
        h.checkBox.setText(fence.name);
        // The tag is rewritten on each bind so the checkbox reports the position it currently
        // shows.
        h.checkBox.setTag(position);
        // Example: an item with isChecked 0 shows ticked in the theme color, while one with 8
        // shows unticked in gray1.
        if (fence.isChecked==0) {
            h.checkBox.setChecked(true);
            h.checkBox.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            h.checkBox.setChecked(false);
            h.checkBox.setTextColor(context.getResources().getColor(R.color.gray1));
        }
        // Attaching after setChecked keeps the state set above on a freshly inflated row from
        // being written back as if the user had toggled it.
        h.checkBox.setOnCheckedChangeListener(checkedListener);

        return retval;
    }

    /** View holder for the views we need access to */
    static final class ViewHolder {
        CheckBox checkBox;

    }
}
