/*
 * Shows one list of choices through ExpandTabAdapter in mode 3, so only the text colour marks the
 * selection, and reports a tap as a value and item pair through the KeyValueCallback. Each setData
 * call builds a new adapter over the given items and starts with the first row selected.
 */
package com.bralevan.base.view.expandtab2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bralevan.R;
import com.bralevan.base.callback.KeyValueCallback;

import java.util.ArrayList;

public class ViewRightV2 extends RelativeLayout {
    ListView listView;
    private KeyValueCallback selectListener;
    private ArrayList<String> items = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    /**
     * Returned by getShowText until a tap replaces it.
     */
    private String showText = "item1";

    public ViewRightV2(Context context) {
        this(context, null);
    }

    public ViewRightV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_expand_tab_one_v2, this, true);
        setBackgroundColor(getResources().getColor(R.color.white));
        listView = (ListView) findViewById(R.id.listView);
    }

    public void setData(ArrayList<String> items, ArrayList<String> values) {
        this.items = items;
        this.values = values;
        final ExpandTabAdapter adapter = new ExpandTabAdapter(getContext(), items, R.drawable.check_small, 3);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ExpandTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // showText changes only when a listener is registered.
                if (selectListener != null) {
                    showText = ViewRightV2.this.items.get(position);
                    // The value goes first and the text second, the reverse of the order
                    // ViewLeftV2 uses.
                    selectListener.onValue(ViewRightV2.this.values.get(position), ViewRightV2.this.items.get(position));
                }
            }
        });
        // Called after setAdapter so the redraw highlights row 0; with an empty list no row
        // matches.
        adapter.setSelectedPosition(0);
    }

    public void setOnSelectListener(KeyValueCallback selectListener) {
        this.selectListener = selectListener;
    }

    public boolean isEmpty(){
        return items == null || items.size() <= 0;
    }

    public String getShowText() {
        return showText;
    }

}
