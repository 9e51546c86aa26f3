package com.bralevan.service.module.service.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.service.R;

import java.util.ArrayList;

/**
 * Plain list adapter that shows the name of each `ViewDataInfo` in its own row. `setItems` swaps
 * the whole list reference and triggers a redraw of the attached view.
 */
public class DealerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ViewDataInfo> items = null;

    public DealerAdapter(Context context, ArrayList<ViewDataInfo> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<ViewDataInfo> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows; `getItem` and `getView`
        // do not repeat this check.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A fresh row is inflated on every call, ignoring the recycled view, and with no parent,
        // so the layout root's own layout params are not applied.
        view = inflater.inflate(R.layout.view_dealer_item, null);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(items.get(i).name);
        return view;
    }
}
