/*
 * Shows a group heading as a single bold TextView, styled from an optional parameters bundle. The
 * title comes from the disGroupName of the parent passed to bindParent. onRecycle clears the items
 * and restores the name captured when the widget was built.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;

import java.util.List;

public class DisGroupTitleServiceView extends GroupServiceView {
    private String groupName;
    private TextView titleView;

    public DisGroupTitleServiceView(Context aContext, MenuInfoGroupParent aGroup,
                                    WidgetViewPadding aPadding, Bundle parameters) {
        super(aContext, aGroup, aPadding, parameters);

        // Stored so that onRecycle can restore the title this widget was built with.
        groupName = aGroup.disGroupName;

        setTag("10001");
    }

    @Override
    protected View createContentView(Context context, Bundle parameters) {
        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.gray1));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER_VERTICAL);

        // Without parameters, the TextView keeps default text size and padding and gets no
        // explicit layout params.
        if(parameters != null){
            //背景色
            int textBackgound = parseColorValue(parameters, "background", Color.WHITE);
            setBackgroundColor(textBackgound);


            // Height falls back to WRAP_CONTENT when the bundle gives none. Height, left padding
            // and text size are all read through getColorValue.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    getColorValue(parameters, "height", FrameLayout.LayoutParams.WRAP_CONTENT));

            titleView.setLayoutParams(param);

            textBackgound = parseColorValue(parameters, "textBackground", Color.TRANSPARENT);

            titleView.setBackgroundColor(textBackgound);
            titleView.setPadding(getColorValue(parameters, "textPaddingLeft", 0), 0, 0, 0);
            // The size is applied in raw pixels and defaults to the x36 dimension.
            float textSize = getColorValue(parameters, "textSize", getResources().getDimensionPixelSize(R.dimen.x36));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        return titleView;
    }

    @Override
    public void clearContent() {
        contentView.setVisibility(GONE);
    }

    @Override
    public void setItems(List<MenuInfoGroupParent> items) {

    }

    @Override
    public void resetItems(List<MenuInfoGroupParent> items) {
        setItems(items);
    }

    @Override
    public void onRecycle() {
        items.clear();
        titleView.setText(groupName);
    }

    @Override
    public void bindParent(MenuInfoGroupParent parent) {
        // Afterwards items holds exactly one entry, the bound parent, whose name becomes the
        // title.
        items.clear();
        items.add(parent);
        titleView.setText(items.get(0).disGroupName);
    }
}
