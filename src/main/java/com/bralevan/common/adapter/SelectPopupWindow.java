/*
 * Full-screen multi-select popup. It lists ViewDataInfo entries with CheckBoxListAdapter, which
 * marks choices in the shared list, and on confirm joins the chosen names and ids into
 * comma-separated strings for the ResultCallback. The left button shows the title, or a default
 * prompt, and closes without reporting. An empty list shows refresh_empty instead of the list
 * area.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralevan.base.callback.ResultCallback;
import com.bralevan.common.R;
import com.bralevan.model.common.model.ViewDataInfo;

import java.util.List;

/**
 * Description:多选弹框
 */
public class SelectPopupWindow extends PopupWindow implements View.OnClickListener {

    private List<ViewDataInfo> items;
    private ResultCallback callback;
    private View contentView;
    private String title;

    /**
     * contentView, items and title must all be set before initViews, which reads each of them.
     */
    public SelectPopupWindow(final Context context, ResultCallback callback,
                             List<ViewDataInfo> items,String title) {
        super(context);
        this.items = items;
        this.title = title;
        contentView = LayoutInflater.from(context).inflate(R.layout.common_page_with_lv, null);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.white));
        this.callback = callback;
        initViews();
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom2);
        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //实例化一个浅灰色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xfff8f8f8);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // With clipping off the window may be positioned partly outside the screen bounds.
        this.setClippingEnabled(false);

    }

    /**
     * 初始化view界面
     */
    private void initViews() {
        Button interactive_btn_left = (Button)contentView.findViewById(R.id.LButton);
         Button interactive_btn_right= (Button)contentView.findViewById(R.id.RButton);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setCacheColorHint(0);
        listView.setVerticalScrollBarEnabled(false);
        // Only installed when the layout has not supplied an empty view already.
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(contentView
                    .findViewById(R.id.list_empty));
        }

        if(title != null && !TextUtils.isEmpty(title)) {
            interactive_btn_left.setText(title);
        } else {
            interactive_btn_left.setText(R.string.mooncard_place_choose);
        }
        interactive_btn_right.setText(R.string.ok);
        interactive_btn_right.setVisibility(View.VISIBLE);
        interactive_btn_left.setOnClickListener(this);
        interactive_btn_right.setOnClickListener(this);
        if(items != null && items.size() > 0){
            try{
                contentView.findViewById(R.id.refresh_empty).setVisibility(View.GONE);
                contentView.findViewById(R.id.fragment_bg).setVisibility(View.VISIBLE);
                // The adapter gets the same list as this window, so ticks made in rows are what
                // onClick reads back.
                CheckBoxListAdapter adapter = new CheckBoxListAdapter(contentView.getContext(), items, null);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            contentView.findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.fragment_bg).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.LButton){
            this.dismiss();
        }else if(id == R.id.RButton){
            // With a null or empty list no callback is made and the window just closes.
            if (items != null && items.size() > 0) {
                StringBuilder sb = new StringBuilder("");
                StringBuilder sbId = new StringBuilder("");
                for (int i = 0; i < items.size(); i++) {
                    // 0 is the selected state written by CheckBoxListAdapter.
                    if (items.get(i).isChecked == 0) {
                        sb.append(items.get(i).name + ",");
                        sbId.append(items.get(i).id + ",");
                    }
                }

                // No selection reports null for both values.
                if (sb.toString().equals("")) {
                    callback.onResult(null, null);

                } else {
                    // Drops the trailing comma from both: picking items named A and C with ids 1
                    // and 3 gives "A,C" and "1,3".
                    callback.onResult(sb.toString().substring(0, sb.toString().length() - 1), sbId.toString().substring(0, sbId.toString().length()-1));
                }
            }
            this.dismiss();
        }
    }
}
