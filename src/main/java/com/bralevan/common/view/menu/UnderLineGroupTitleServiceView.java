/*
 * Shows a bold group title with a theme-colored rounded bar under it, and the bar is as wide as
 * the text. createContentView builds a FrameLayout by hand, reading the background and text size
 * from args; the height is applied when the view is attached. onMeasure resizes the bar after each
 * measure pass. bindParent makes the bound group the only item and sets the text from it,
 * onRecycle restores the name captured at construction, and setItems ignores its list.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;

import java.util.List;

/**
 * 带下划线的组标题
 */
public class UnderLineGroupTitleServiceView extends GroupServiceView {
	
	private View underlineView;
	private TextView titleText;
	private String groupName;

	public UnderLineGroupTitleServiceView(Context context, MenuInfoGroupParent menuGroup, WidgetViewPadding padding, Bundle args) {
		super(context, menuGroup, padding, args);
		// Kept so onRecycle can restore the title this view was built with.
		this.groupName = menuGroup.disGroupName;
		this.setTag("10003");
	}

	@Override
	protected View createContentView(Context context, final Bundle args) {
		FrameLayout v = new FrameLayout(context);
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		underlineView = new View(context);
		ShapeDrawable drawable = new ShapeDrawable();
		drawable.setShape(new Shape() {
			@Override
			public void draw(Canvas canvas, Paint paint) {
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getResources().getColor(R.color.color_theme));
				// The corner radius is x2 on both axes, and the rectangle uses the bar's measured
				// size, so it follows the width set in onMeasure.
				canvas.drawRoundRect(new RectF(0, 0, underlineView.getMeasuredWidth(), underlineView.getMeasuredHeight()), getResources().getDimensionPixelSize(R.dimen.x2), getResources().getDimensionPixelSize(R.dimen.x2), paint);
			}
		});
		underlineView.setBackground(drawable);
		v.addView(underlineView);
		
		((FrameLayout.LayoutParams) underlineView.getLayoutParams()).gravity = Gravity.LEFT | Gravity.BOTTOM;
		((FrameLayout.LayoutParams) underlineView.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.x24);
		// The bar is anchored bottom-left, x24 above the bottom edge, and is x6 tall.
		underlineView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.x6);
		// WRAP_CONTENT is only a starting value; onMeasure replaces it with the title's measured
		// width.
		underlineView.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
		
		titleText = new TextView(context);
		titleText.setSingleLine(true);
		titleText.setMaxLines(1);
		titleText.setLines(1);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(getResources().getColor(R.color.gray1));
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		// Without args, the background and text size keep their defaults. getColorValue is used
		// here for a pixel size, with a default of x32.
		if(args != null){
			setBackgroundColor(parseColorValue(args, "background", 0xffffffff));
			int textSize = getColorValue(args, "textSize", getResources().getDimensionPixelSize(R.dimen.x32));
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		
		// Index 0 puts the title first in drawing order, so the bar is drawn over it.
		v.addView(titleText,0);
		titleText.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
		// Full height plus CENTER_VERTICAL centers the single line of text vertically.
		titleText.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
		
		return v;
	}
	
	@Override
	public void onViewAttachedToWindow(View view) {
		// The height comes from the inherited args under "height", with WRAP_CONTENT as the
		// default.
		view.getLayoutParams().height = getColorValue(args, "height", FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the underline is as wide as the measured title text
		int widthUsed = titleText.getMeasuredWidth();
		ViewGroup.LayoutParams lp = underlineView.getLayoutParams();
		lp.width = widthUsed;
		// Example: a title measured at 180 px gives the bar an lp.width of 180. Because the size
		// is not negative, getChildMeasureSpec returns EXACTLY 180, and EXACTLY x6 for the height,
		// whatever the parent spec.
		underlineView.measure(getChildMeasureSpec(widthMeasureSpec, 0, widthUsed), getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
	}

	@Override
	public void clearContent() {
		contentView.setVisibility(View.GONE);
	}

	@Override
	public void setItems(List<MenuInfoGroupParent> items) {
		
	}

	@Override
	public void resetItems(List<MenuInfoGroupParent> items) {
		setItems(items);
	}

	@Override
	public void bindParent(MenuInfoGroupParent parent) {
		this.items.clear();
		this.items.add(parent);
		// The text is read from the parent that was just added.
		titleText.setText(items.get(0).disGroupName);
	}
	
	@Override
	public void onRecycle() {
		this.items.clear();
		// Restores the name from construction instead of clearing the text.
		titleText.setText(groupName);
	}
}
