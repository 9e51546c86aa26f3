/*
 * Full-screen popup whose only content is a ListView built in code. It has a translucent black
 * backdrop, line dividers, and an adapter and item click listener that the caller may supply.
 */
package com.bralevan.base.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralevan.R;

/**
 * 
 * 弹出框
 */
public class AdapterPopupWindow extends PopupWindow {

	/**
	 * 构造方法
	 */
	public AdapterPopupWindow(Context context,
			AdapterView.OnItemClickListener listener, BaseAdapter adapter) {
		// 设置背景颜色
		this.setBackgroundDrawable(new ColorDrawable(0x80000000));
		// 设置可获取焦点
		this.setFocusable(true);
		// 设置外部可触摸
		this.setOutsideTouchable(true);
		// 实例化一个ListView
		ListView lvLocation = new ListView(context);
		lvLocation.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		lvLocation.setFocusable(true);
		lvLocation.setFocusableInTouchMode(true);
		lvLocation.setDivider(context.getResources().getDrawable(R.drawable.line));
		// A zero cache colour hint stops the list from filling its background with a solid colour
		// while scrolling.
		lvLocation.setCacheColorHint(0);
		lvLocation.setDividerHeight(1);
		// 设置适配器
		if (adapter != null) {
			// Null arguments are skipped, leaving an empty list or one that ignores taps.
			lvLocation.setAdapter(adapter);
		}
		// 设置点击监听
		if (listener != null) {
			lvLocation.setOnItemClickListener(listener);
		}
		// 设置ContentView
		this.setContentView(lvLocation);
		// MATCH_PARENT on both sides makes the popup cover the full area of the window it is shown
		// in.
		this.setWidth(AbsListView.LayoutParams.MATCH_PARENT);
		this.setHeight(AbsListView.LayoutParams.MATCH_PARENT);
	}

}
