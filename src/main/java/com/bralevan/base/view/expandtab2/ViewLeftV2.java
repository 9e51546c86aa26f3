/*
 * Shows a two-column picker: a left list of first-level entries and a right list of the
 * second-level entries for the selected left entry. setData must run before anything shows; it
 * builds both adapters, and the right adapter wraps the single secondLevelItems list, which the
 * left click handler refills from subItemsMap before redrawing. Choices go to the KeyValueCallback
 * as a display text and a value from subValuesMap, and the last chosen text is kept in showText.
 */
package com.bralevan.base.view.expandtab2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bralevan.R;
import com.bralevan.base.callback.KeyValueCallback;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewLeftV2 extends LinearLayout {
    private ArrayList<String> firstLevelItems = new ArrayList<>();
    /**
     * The same list object backs the right adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private LinkedList<String> secondLevelItems = new LinkedList<>();
    /**
     * Keyed by left-list position; the code compares left positions against size(), so it expects
     * keys from 0 to size() - 1.
     */
    private SparseArray<LinkedList<String>> subItemsMap = new SparseArray<>();
    private SparseArray<LinkedList<String>> subValuesMap = new SparseArray<>();
    private ListView leftListView;
    private ListView rightListView;
    private ExpandTabAdapter leftAdapter;
    private ExpandTabAdapter rightAdapter;
    private KeyValueCallback selectListener;
    /**
     * Kept across setData calls, so rebuilding the lists restores the left entry chosen before.
     */
    private int leftSelectedIndex = 0;
    private int rightSelectedIndex = 0;
    private String showText = "附近";

    public ViewLeftV2(Context context) {
        this(context, null);
    }

    public ViewLeftV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_expand_tab_two_v2, this, true);
        setBackgroundColor(getResources().getColor(R.color.white));
        leftListView = (ListView) findViewById(R.id.listView);
        rightListView = (ListView) findViewById(R.id.listView2);
    }

    public void setData(ArrayList<String> firstLevelItems, SparseArray<LinkedList<String>> subItemsMap, SparseArray<LinkedList<String>> subValuesMap) {
        this.firstLevelItems = firstLevelItems;
        this.subItemsMap = subItemsMap;
        this.subValuesMap = subValuesMap;

        final Context context = getContext();
        leftAdapter = new ExpandTabAdapter(context, firstLevelItems, R.drawable.choose_item_selected, 1);
        leftAdapter.setSelectedPositionSilently(leftSelectedIndex);
        leftListView.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new ExpandTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                leftSelectedIndex = position;
                //最后一项没有二级列表，直接回调选中结果
                if(position == ViewLeftV2.this.subItemsMap.size() - 1) {
                    // Reached for the last map entry: with 4 map entries, tapping position 3
                    // empties the right list, clears its selection and sends the left text with an
                    // empty value.
                    secondLevelItems.clear();
                    rightAdapter.setSelectedPosition(-1);
                    showText = ViewLeftV2.this.firstLevelItems.get(position);
                    if(selectListener != null) {
                        selectListener.onValue(showText, "");
                    }
                    return;
                }
                // Positions beyond the map clear the right list.
                if(position < ViewLeftV2.this.subItemsMap.size()) {
                    secondLevelItems.clear();
                    secondLevelItems.addAll(ViewLeftV2.this.subItemsMap.get(position));
                    rightAdapter.notifyDataSetChanged();
                } else {
                    secondLevelItems.clear();
                    rightAdapter.notifyDataSetChanged();
                }
            }
        });
        // On a second call the entries that are already there are replaced, because the list is
        // cleared first.
        secondLevelItems.clear();
        // Guards the initial fill; with an empty map the right list starts empty.
        if(leftSelectedIndex < subItemsMap.size()) {
            secondLevelItems.addAll(subItemsMap.get(leftSelectedIndex));
        }

        rightAdapter = new ExpandTabAdapter(context, secondLevelItems, R.drawable.check_small, 2);
        rightAdapter.setSelectedPositionSilently(rightSelectedIndex);
        rightListView.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new ExpandTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showText = secondLevelItems.get(position);
                if(selectListener != null) {
                    // The value is taken from the current left entry's value list at the same
                    // index as the tapped text, so for each key both maps need lists of the same
                    // length.
                    selectListener.onValue(showText, ViewLeftV2.this.subValuesMap.get(leftSelectedIndex).get(position));
                }
            }
        });
        // showText starts as the second-level entry at the restored right index, when that index
        // exists.
        if(rightSelectedIndex < secondLevelItems.size()) {
            showText = secondLevelItems.get(rightSelectedIndex);
        }

        syncSelection();
    }

    /**
     * Scrolls each list so its selected row is in view; the highlight itself comes from the
     * adapters.
     */
    public void syncSelection() {
        leftListView.setSelection(leftSelectedIndex);
        rightListView.setSelection(rightSelectedIndex);
    }

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(KeyValueCallback selectListener) {
        this.selectListener = selectListener;
    }

    public boolean isEmpty(){
        return firstLevelItems == null || firstLevelItems.size() <= 0;
    }
}
