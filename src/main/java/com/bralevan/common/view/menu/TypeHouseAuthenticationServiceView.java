/*
 * Shows a bottom bar whose title is the serviceName of the first menu item. The title view is
 * looked up once in the constructor and reused by each setItems call. clearContent hides the
 * content view, and nothing here makes it visible again.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;

import java.util.List;

public class TypeHouseAuthenticationServiceView extends MenuWidget {
	
	private TextView titleView;
	
	public TypeHouseAuthenticationServiceView(Context context) {
		super(context);
	}

	public TypeHouseAuthenticationServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TypeHouseAuthenticationServiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TypeHouseAuthenticationServiceView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle args) {
		super(context, menuInfoGroup, padding, args);
		this.setTag("40001");
		
		titleView = (TextView) findViewById(R.id.title);
	}

	@Override
	protected View createContentView(Context context, Bundle args) {
		// Passing this as the parent with attach false applies the layout root's layout_
		// attributes without adding the view here.
		return LayoutInflater.from(context).inflate(R.layout.pgc_bottom_view, this, false);
	}

	@Override
	public void clearContent() {
		contentView.setVisibility(View.GONE);
	}

	@Override
	public void setItems(List<NewMenuInfo> items) {
		this.items.clear();
		// A null or empty list only clears the items; the title then keeps its previous text.
		if(items != null && items.size() > 0)
			this.items.addAll(items);
		if(this.items.size() > 0){
			// All entries are kept, but only the first sets the title.
			titleView.setText(items.get(0).serviceName);
		}
	}

	@Override
	public void resetItems(List<NewMenuInfo> items) {
		setItems(items);
	}
}
