/*
 * Two-level picker: a first list of groups and a second list of the chosen group's entries, built
 * by setup from SparseArrays of entry texts and values keyed by group position. The second adapter
 * is given the secondItems list itself, so clearing and refilling that list and then calling
 * notifyDataSetChanged redraws the second column. Taps on the first group or on a second-level
 * entry are reported through OnTwoLevelSelectListener, and showText keeps the chosen text for the
 * tab label.
 */
package com.bralevan.base.view.expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bralevan.R;
import com.bralevan.base.callback.LoadingCallback;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewLeft extends LinearLayout implements LoadingCallback {

    private ListView firstListView;
    private ListView secondListView;

    private ArrayList<String> firstItems = new ArrayList<String>();
    private LinkedList<String> secondItems = new LinkedList<String>();

    private SparseArray<LinkedList<String>> groupedItems = new SparseArray<LinkedList<String>>();
    private SparseArray<LinkedList<String>> valueItems = new SparseArray<LinkedList<String>>();

    private ExpandAdapter firstAdapter;
    private ExpandAdapter secondAdapter;

    private OnTwoLevelSelectListener onSelectListener;

    /**
     * firstSelected is updated by first-list taps; both indexes are read by setup and
     * scrollToSelection.
     */
    private int firstSelected = 0;      // 第一级选择位置
    private int secondSelected = 0;     // 第二级选择位置

    // 默认的文字
    private String showText = "附近";

    public ViewLeft(Context context) {
        super(context);
    }

    public ViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * aList holds group texts. mMap and vMap map each group position to entry texts and to
     * matching values, so vMap's lists must line up with mMap's by index.
     */
    public void setup(Context context, ArrayList<String> aList, SparseArray<LinkedList<String>> mMap, SparseArray<LinkedList<String>> vMap) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_expand_tab_two, this, true);

        // 白色背景
        setBackgroundDrawable(getResources().getDrawable(R.color.white));

        firstListView = (ListView) findViewById(R.id.listView);
        secondListView = (ListView) findViewById(R.id.listView2);

        firstItems = aList;
        groupedItems = mMap;
        valueItems = vMap;

        // adapter
        firstAdapter = new ExpandAdapter(context, aList, R.drawable.choose_item_selected, 1);
        firstAdapter.setSelectedPositionQuiet(firstSelected);
        firstListView.setAdapter(firstAdapter);
        firstAdapter.setOnItemClickListener(new ExpandAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                firstSelected = position;

                // Position 0 is treated as a complete choice: the second list is emptied and the
                // group text itself is reported with an empty value.
                if (position == 0) {
                    secondItems.clear();
                    secondAdapter.notifyDataSetChanged();
                    showText = firstItems.get(position);
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(showText, "");
                    }

                } else {
                    // SparseArray.size() counts keys, so this assumes keys 0..n-1 with no gaps.
                    // Positions at or past n clear the second list.
                    if (position < groupedItems.size()) {
                        secondItems.clear();
                        secondItems.addAll(groupedItems.get(position));
                        secondAdapter.notifyDataSetChanged();
                    } else {
                        secondItems.clear();
                        secondAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The second list is filled before the second adapter selects quietly, because
        // setSelectedPositionQuiet records the selected text only for an in-range position.
        secondItems.clear();
        if (firstSelected < groupedItems.size()) {
            secondItems.addAll(groupedItems.get(firstSelected));
        }

        // 第二个adapter
        secondAdapter = new ExpandAdapter(context, secondItems, R.drawable.check_small, 2);
        secondAdapter.setSelectedPositionQuiet(secondSelected);
        secondListView.setAdapter(secondAdapter);
        secondAdapter.setOnItemClickListener(new ExpandAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Reports the value at the same group and entry position, so vMap must hold a list
                // for firstSelected at least as long as that group's entry list.
                showText = secondItems.get(position);
                if (onSelectListener != null) {
                    onSelectListener.onSelect(showText, valueItems.get(firstSelected).get(position));
                }
            }
        });

        // The initial label is the entry at secondSelected if it exists, else the default text.
        // The default substring is then stripped, so a label made only of it becomes empty.
        if (secondSelected < secondItems.size()) {
            showText = secondItems.get(secondSelected);
        }

        if (showText.contains("附近")) {
            showText = showText.replace("附近", "");
        }

        scrollToSelection();
    }

    // 两个列表滚动到已选位置
    public void scrollToSelection() {
        // setSelection only scrolls each list to the stored index; the adapters' highlighted rows
        // are set separately in setup.
        firstListView.setSelection(firstSelected);
        secondListView.setSelection(secondSelected);
    }

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(OnTwoLevelSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public interface OnTwoLevelSelectListener {
        void onSelect(String x, String y);
    }

    public boolean isEmpty() {
        return null == firstItems || firstItems.size() <= 0;

    }

}
