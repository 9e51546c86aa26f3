/*
 * Single-list picker that shows titles with a parallel list of values. setup builds a mode-3
 * ExpandAdapter and, when initialValue is set, preselects the entry whose value equals it. A tap
 * reports the tapped value and title through OnSelectListener. showText holds the title of the
 * preselected or last tapped entry for use as a tab label.
 */
package com.bralevan.base.view.expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bralevan.R;
import com.bralevan.base.callback.LoadingCallback;

import java.util.ArrayList;

public class ViewRight extends RelativeLayout implements LoadingCallback {
    private Context context;

    private ExpandAdapter adapter;
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> values = new ArrayList<String>();
    private OnSelectListener onSelectListener;
    private ListView listView;

    //显示的字串
    private String showText = "item1";

    //初始化筛选值
    private String initialValue;

    public ViewRight(Context context) {
        super(context);
    }

    public ViewRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getShowText() {
        return showText;
    }

    /**
     * titles and values must be the same length with matching indexes, since a tap reads both at
     * the tapped position.
     */
    public void setup(Context context, ArrayList<String> titles, ArrayList<String> values) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_expand_tab_one, this, true);
        setBackgroundDrawable(getResources().getDrawable(R.color.white));

        this.titles = titles;
        this.values = values;

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ExpandAdapter(context, titles, R.drawable.check_small, 3);

        //有初始筛选值时选中对应项
        if (initialValue != null) {
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).equals(initialValue)) {
                    adapter.setSelectedPositionQuiet(i);
                    showText = titles.get(i);
                    break;
                }
            }
        }

        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ExpandAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // showText follows taps only while a listener is set.
                if (onSelectListener != null) {
                    showText = ViewRight.this.titles.get(position);
                    onSelectListener.onSelect(ViewRight.this.values.get(position), ViewRight.this.titles.get(position));
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(String value, String title);
    }

    public boolean isEmpty() {
        return null == titles || titles.size() <= 0;

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

}
