/*
 * Abstract popup that shows a titled list. The constructor stores the data source, title and
 * items. initView binds the template's title, left close button and list, shows a loading layout
 * and then calls loadData. Subclasses attach adapters through setAdapter or bindAdapter, call
 * updateEmptyState once items are known, and track Rx subscriptions so that clearDisposables
 * cancels them together.
 */
package com.bralevan.base.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.popup.BasePopupWindow;

import java.util.ArrayList;

/**
 * 
 * 可设置标题的列表弹窗
 */
public abstract class BaseListViewPopupWindow<T> extends BasePopupWindow
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	public AttrValueReceiver dataSource;
	protected String title;

	public ListView listView;
	/**
	 * May be null; updateEmptyState treats null the same as an empty list.
	 */
	public ArrayList<T> items = null;

	@Override
	protected void initView() {
		
		Button lButton = (Button) findView(R.id.LButton);
		TextView titleText = (TextView) findView(R.id.title);
		listView = (ListView) findView(R.id.list);
		titleText.setText(title);
		lButton.setVisibility(View.VISIBLE);
		lButton.setOnClickListener(this);

		listView.setOnItemClickListener(this);

		showLoading(true, R.layout.template_loading);
		loadData();
	}

	public BaseListViewPopupWindow(Context context, AttrValueReceiver dataSource,
			String title, ArrayList<T> items) {
		super(context);
		this.dataSource = dataSource;
		this.items = items;
		this.title = title;
	}

	/**
	 * Created lazily on the first non-null add and dropped by clearDisposables, so a later add
	 * starts a fresh container.
	 */
	private io.reactivex.disposables.CompositeDisposable disposables;

	protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
		if (disposable == null) {
			return;
		}
		if (disposables == null) {
			disposables = new io.reactivex.disposables.CompositeDisposable();
		}
		disposables.add(disposable);
	}

	protected void clearDisposables() {
		if (disposables != null) {
			// clear disposes every tracked subscription; the reference is then released.
			disposables.clear();
			disposables = null;
		}
	}
	public boolean updateEmptyState() {
		if(items == null || items.isEmpty()){
			// Attaches the empty view only when there are no items; the false path does not detach
			// one that was set earlier.
			listView.setEmptyView(findView(
					R.id.list_empty));
			return true;
		}
		return false;
	}

	public void setAdapter(BaseAdapter adapter){
		// Ignored until initView has found the list, and ignored for a null adapter.
		if(listView != null && adapter != null){
			listView.setAdapter(adapter);
		}
	}
	public void bindAdapter(ListView list,BaseAdapter adapter) {
		if(list != null && adapter != null){
			list.setAdapter(adapter);
		}
	}

	/********************** Click about **********************/
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			closePopup();
		}
	}

}
