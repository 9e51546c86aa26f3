/*
 * Full-screen single-choice popup over ViewDataInfo items shown by ViewDataAdapter with the
 * single-item layout. Tapping a row resets every item's isChecked to 8, reports that row's name
 * and id to the ResultCallback, marks it 0, refreshes and dismisses; the left button only
 * dismisses.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralevan.base.callback.ResultCallback;
import com.bralevan.common.R;
import com.bralevan.common.view.ViewDataAdapter;
import com.bralevan.model.common.model.ViewDataInfo;

import java.util.ArrayList;

/**
 * Description:单选弹框
 */
public class SingleChoicePopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener{

	private View contentView;
	private ResultCallback callback;
	private ViewDataAdapter adapter;
	private ArrayList<ViewDataInfo> items;
	
	public SingleChoicePopupWindow(Context context, ResultCallback callback,
			ArrayList<ViewDataInfo> items) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentView = inflater.inflate(R.layout.common_page_with_lv, null);
		this.items = items;
		
		this.callback = callback;
	    // Runs after items is assigned, since it reads the list, and before setContentView.
	    initViews();
	    //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom2);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.white));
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
        this.setClippingEnabled(false);
      
	}
	
	private void initViews() {
		 Button interactive_btn_left = (Button)contentView.findViewById(R.id.LButton);
         ListView listView = (ListView) contentView.findViewById(R.id.list);
            interactive_btn_left.setText(R.string.visitor_num_title);
        interactive_btn_left.setVisibility(View.VISIBLE);
        interactive_btn_left.setOnClickListener(this);
        
        // The empty view is installed only when there are no items; with items the list keeps
        // whatever empty view the layout set.
        if(items != null && items.size() > 0){
        	try{
        		adapter = new ViewDataAdapter(contentView.getContext(), items, R.layout.view_single_item, true);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
        	}catch (Exception e){
        		e.printStackTrace();
        	}
		}else if (listView.getEmptyView() == null){
			listView.setEmptyView(contentView.findViewById(R.id.list_empty));
		}
        listView.setOnItemClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every item is reset first so only the tapped one ends up marked 0.
		for(int i=0; i<items.size(); i++){
			items.get(i).isChecked = 8;
		}
		// Without a callback the reset still happens, but the tapped row is not marked and the
		// window stays open.
		if(callback != null){
			callback.onResult(items.get(position).name, items.get(position).id);
			items.get(position).isChecked = 0;
			adapter.notifyDataSetChanged();
			dismiss();
		}
	}

}
