/*
 * Builds a group title row in code: a horizontal LinearLayout holding a short rounded bar in the
 * theme colour, followed by a bold grey title. The title starts as the parent group's
 * disGroupName. bindParent replaces it with a new parent's name, and onRecycle puts back the name
 * taken at construction. When args is present, the row height, background colour and text size
 * come from it.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;

import java.util.List;

/**
 * 分组标题
 */
public class LeftLineDisGroupTitleServiceView extends GroupServiceView {

    private TextView titleView;
    private String groupName;

    public LeftLineDisGroupTitleServiceView(Context context, MenuInfoGroupParent menuInfoGroupParent,
                                            WidgetViewPadding padding, Bundle data) {
        super(context, menuInfoGroupParent, padding, data);
        // Saved before initView so that onRecycle can go back to the construction-time name after
        // bindParent has changed the title.
        groupName = menuInfoGroupParent.disGroupName;
        setTag("10002");
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {

        LinearLayout layout = (LinearLayout) contentView;
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        View leftLine = new View(getContext());
        // The bar is x6 wide and x30 tall; the shape below paints a rounded rectangle of that same
        // fixed size with x2 corner radii.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.x6),
                getResources().getDimensionPixelSize(R.dimen.x30));

        leftLine.setLayoutParams(layoutParam);

        ShapeDrawable shapeDrawable = new ShapeDrawable();

        shapeDrawable.setShape(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                // Resources.getColor(int) is deprecated, which is why the method carries
                // SuppressWarnings.
                paint.setColor(getResources().getColor(R.color.color_theme));
                canvas.drawRoundRect(new RectF(0, 0, getResources().getDimensionPixelSize(R.dimen.x6), getResources().getDimensionPixelSize(R.dimen.x30)),
                        getResources().getDimensionPixelSize(R.dimen.x2),
                        getResources().getDimensionPixelSize(R.dimen.x2), paint);
            }
        });

        leftLine.setBackground(shapeDrawable);

        layout.addView(leftLine);

        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.gray1));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        // Without args the row keeps its default layout params and background, and the title keeps
        // the TextView's default text size.
        if (args != null) {
            int ch = getColorValue(args, "height", LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ch));
            // The background defaults to opaque white when args has no usable "background" value.
            setBackgroundColor(parseColorValue(args, "background", 0xffffffff));
            int ts = getColorValue(args, "textSize", getResources().getDimensionPixelSize(R.dimen.x36));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
        }
        layout.addView(titleView);
        // addView gives a child without params generated LinearLayout params, so this cast holds;
        // the margin is set on that object after adding it.
        LinearLayout.LayoutParams textParam = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        textParam.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.x10);
    }

    @Override
    protected View createContentView(Context context, Bundle data) {
        return new LinearLayout(context);
    }

    @Override
    public void clearContent() {
        contentView.setVisibility(GONE);
    }

    @Override
    public void bindParent(MenuInfoGroupParent items) {
        // items holds at most one parent, and the title follows it.
        this.items.clear();
        this.items.add(items);
        titleView.setText(this.items.get(0).disGroupName);
    }

    @Override
    public void onRecycle() {
        items.clear();
        titleView.setText(groupName);
    }

    @Override
    public void resetItems(List<MenuInfoGroupParent> items) {
        setItems(items);
    }
    /**
     * Empty, so resetItems has no effect on this view.
     */
    @Override
    public void setItems(List<MenuInfoGroupParent> items) {

    }
}
