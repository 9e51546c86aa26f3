/*
 * Shows up to five menu entries in fixed color-block slots, each displaying a name and a
 * description. createContentView inflates the layout and finds the five slot containers, so it
 * must run before setItems. setItems hides every slot, copies the list into items, then fills and
 * shows the slot at the same index for each of the first five entries, giving each a
 * MenuItemClickListener for its item. Entries after the fifth stay in items but get no slot.
 * resetItems does the same as setItems, and clearContent hides the whole content view.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;

import java.util.List;

/**
 * 彩块
 */
public class ColorBlockView extends MenuWidget {

    /**
     * Slot containers for entries 0 to 4 in list order.
     */
    private LinearLayout menuOne;
    private LinearLayout menuTwo;
    private LinearLayout menuThree;
    private LinearLayout menuFour;
    private LinearLayout menuFive;

    public ColorBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBlockView(Context context) {
        super(context);
    }

    public ColorBlockView(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle bundle) {
        super(context, group, padding, bundle);
    }

    @Override
    protected View createContentView(Context context, Bundle extras) {
        View v = LayoutInflater.from(context).inflate(R.layout.color_block_menu_view, null);
        menuOne = (LinearLayout) v.findViewById(R.id.color_menu_one);
        menuTwo = (LinearLayout) v.findViewById(R.id.color_menu_two);
        menuThree = (LinearLayout) v.findViewById(R.id.color_menu_three);
        menuFour = (LinearLayout) v.findViewById(R.id.color_menu_four);
        menuFive = (LinearLayout) v.findViewById(R.id.color_menu_five);
        v.setTag("80001");
        return v;
    }

    @Override
    public void clearContent() {
        // Slot texts, visibility and click listeners are left as they were; only the content view
        // is hidden.
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void setItems(List<NewMenuInfo> list) {
        // items is emptied before the new list is copied, so it never keeps entries from an
        // earlier call.
        items.clear();
        menuOne.setVisibility(View.GONE);
        menuTwo.setVisibility(View.GONE);
        menuThree.setVisibility(View.GONE);
        menuFour.setVisibility(View.GONE);
        menuFive.setVisibility(View.GONE);

        // A null list leaves items empty and all slots hidden.
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }

        // Iterates the argument rather than items; both hold the same entries at this point.
        if (list != null && list.size() > 0) {
            // With 3 entries slots one to three are shown and four and five stay hidden; with 7,
            // items holds all 7 but only the first five appear.
            for (int i = 0; i < list.size(); i++) {
                final NewMenuInfo item = list.get(i);
                if (i == 0) {
                    // Slots are hidden above and only made visible again here for the items
                    // present, so a shorter list leaves no stale slots visible.
                    menuOne.setVisibility(View.VISIBLE);
                    // Name and description views are looked up inside contentView by slot-specific
                    // ids on every call.
                    TextView name = (TextView) contentView.findViewById(R.id.color_menu_one_name);
                    TextView desc = (TextView) contentView.findViewById(R.id.color_menu_one_desc);
                    name.setText(item.serviceName);
                    desc.setText(item.serviceDesc);
                    bindClickListener(menuOne, item);
                } else if (i == 1) {
                    menuTwo.setVisibility(View.VISIBLE);
                    TextView name = (TextView) contentView.findViewById(R.id.color_menu_two_name);
                    TextView desc = (TextView) contentView.findViewById(R.id.color_menu_two_desc);
                    name.setText(item.serviceName);
                    desc.setText(item.serviceDesc);
                    bindClickListener(menuTwo, item);
                } else if (i == 2) {
                    menuThree.setVisibility(View.VISIBLE);
                    TextView name = (TextView) contentView.findViewById(R.id.color_menu_three_name);
                    TextView desc = (TextView) contentView.findViewById(R.id.color_menu_three_desc);
                    name.setText(item.serviceName);
                    desc.setText(item.serviceDesc);
                    bindClickListener(menuThree, item);
                } else if (i == 3) {
                    menuFour.setVisibility(View.VISIBLE);
                    TextView name = (TextView) contentView.findViewById(R.id.color_menu_four_name);
                    TextView desc = (TextView) contentView.findViewById(R.id.color_menu_four_desc);
                    name.setText(item.serviceName);
                    desc.setText(item.serviceDesc);
                    bindClickListener(menuFour, item);
                } else if (i == 4) {
                    // Index 4 is the last slot; no branch matches a higher index, so later entries
                    // are skipped.
                    menuFive.setVisibility(View.VISIBLE);
                    TextView name = (TextView) contentView.findViewById(R.id.color_menu_five_name);
                    TextView desc = (TextView) contentView.findViewById(R.id.color_menu_five_desc);
                    name.setText(item.serviceName);
                    desc.setText(item.serviceDesc);
                    bindClickListener(menuFive, item);
                }
            }
        }
    }

    /**
     * setOnClickListener replaces the slot's previous listener, so rebinding on each setItems does
     * not add more listeners.
     */
    private void bindClickListener(View view, NewMenuInfo item) {
    	view.setOnClickListener(new ColorBlockView.MenuItemClickListener(getContext(), item));
    }

    @Override
    public void resetItems(List<NewMenuInfo> list) {
        // Rebuilds through setItems, which already hides every slot and refills from the new list.
        setItems(list);
    }
}
