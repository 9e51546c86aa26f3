/*
 * Builds a full-screen list popup: the constructor inflates the subclass layout, paints it with
 * the common background, installs it, stores the data list and then calls initView and initData in
 * that order. Subclasses assign listView in initView, since setAdapter and initEmptyView work on
 * that field. A click on the LButton view, once this is registered as its listener, closes the
 * popup.
 */
package com.bralevan.base.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bralevan.R;

import java.util.ArrayList;

/**
 * 列表的弹出框基类
 * @param <T>
 */
public abstract class BaseListPopup<T> extends BasePopupWindow2 implements View.OnClickListener, AdapterView.OnItemClickListener{

	/* 存放当前列表初始化数据 */
	public ArrayList<T> dataList = null;

	public View contentView;

	@SuppressWarnings("ResourceType")
	@SuppressLint("InflateParams")
	public BaseListPopup(Context context, ArrayList<T> dataList){
		super(context);
		contentView = ((LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(getLayoutId(), null);
		contentView.setBackgroundColor(contentView.getContext().getResources().getColor(R.color.common_bg));
		setContentView(contentView);
		// dataList is assigned before initView and initData run, so both can already read it.
		this.dataList = dataList;
		initView();
		initData();
	}

	/**
	 * 获得当前弹出框内的组件布局
	 * @return
	 */
	abstract public int getLayoutId();

	public abstract void initView();

	public abstract void initData();

	/**
	 * 通过ID激活View
	 */
	public View findContentViewById(int id_) {
		return contentView.findViewById(id_);
	}
	
	public ListView listView;

	public void initEmptyView(){
		// Needs listView to be assigned already. The list then shows the list_empty view whenever
		// its adapter has no items.
		listView.setEmptyView(contentView.findViewById(R.id.list_empty));
	}

	public void setAdapter(BaseAdapter adapter){
		if(listView!=null&&adapter!=null){
			listView.setAdapter(adapter);
		}
	}

	public void bindAdapter(ListView listView_, BaseAdapter adapter){
		if(listView_!=null&&adapter!=null){
			listView_.setAdapter(adapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.LButton){
			dismiss();
		}
	}

	

}
