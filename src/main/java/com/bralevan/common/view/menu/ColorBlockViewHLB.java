/*
 * Shows up to five fixed colour blocks on a menu widget, each filled from one menu entry with a
 * name, a description, an icon and a click handler. The four-argument constructor builds the
 * widget through MenuWidget, whose createContentView override here supplies the block layout, and
 * then caches the five block containers. setItems and resetItems both rebuild the blocks from a
 * list and hide the unused ones, while clearContent hides the whole content view.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

public class ColorBlockViewHLB extends MenuWidget {

    /**
     * Block containers in list order. Only the four-argument constructor assigns them, and
     * setItems dereferences them, so setItems needs an instance built that way.
     */
    private View blockOne;
    private View blockTwo;
    private View blockThree;
    private View blockFour;
    private View blockFive;

    public ColorBlockViewHLB(Context context) {
        super(context);
    }

    public ColorBlockViewHLB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBlockViewHLB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorBlockViewHLB(Context context, MenuInfoGroup dataGroup, WidgetViewPadding padding, Bundle args) {
        super(context, dataGroup, padding, args);
        // Sets a fixed string tag on this widget, then looks up the five block containers by id.
        setTag("100001");

        blockOne = findViewById(R.id.color_menu_one);
        blockTwo = findViewById(R.id.color_menu_two);
        blockThree = findViewById(R.id.color_menu_three);
        blockFour = findViewById(R.id.color_menu_four);
        blockFive = findViewById(R.id.color_menu_five);
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // here.
        return LayoutInflater.from(context).inflate(R.layout.color_block_menu_view_hlb, null);
    }

    @Override
    public void clearContent() {
        // Only hides the content view; the items list and the block contents stay as they were.
        contentView.setVisibility(GONE);
    }

    @Override
    public void setItems(List<NewMenuInfo> menuList) {

        // items is refilled from menuList each time; a null or empty list leaves it empty, and
        // with every block set to GONE below, nothing is shown.
        items.clear();
        if (menuList != null && menuList.size() > 0) {
            items.addAll(menuList);
        }

        // Blocks are first set back to GONE and then switched to VISIBLE for each entry present,
        // so a shorter list than the previous one hides the surplus blocks.
        blockOne.setVisibility(View.GONE);
        blockTwo.setVisibility(View.GONE);
        blockThree.setVisibility(View.GONE);
        blockFour.setVisibility(View.GONE);
        blockFive.setVisibility(View.GONE);
        if (menuList != null && menuList.size() > 0) {
            // Position decides the block: entry 0 goes to the first block, 1 to the second, and so
            // on. Entries from index 5 on match no branch and are skipped, so a list of seven
            // entries fills five blocks.
            for (int i = 0; i < menuList.size(); i++) {
                NewMenuInfo item = menuList.get(i);
                if (i == 0) {
                    blockOne.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_one_name)).setText(item.serviceName);
                    ((TextView) findViewById(R.id.color_menu_one_desc)).setText(item.serviceDesc);
                    // The first block loads its icon with loadLargeImage and a larger placeholder,
                    // unlike the other four. Each icon URL is the entry's icon path appended to a
                    // fixed host prefix.
                    ImageLoader.loadLargeImage(getContext(), (ImageView) findViewById(R.id.color_menu_one_image), "https://pic.example" + item.androidIcon, R.drawable.pic_default_260x390);
                    bindClickListener(blockOne, item);
                } else if (i == 1) {
                    blockTwo.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_two_name)).setText(item.serviceName);
                    ((TextView) findViewById(R.id.color_menu_two_desc)).setText(item.serviceDesc);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_two_image), "https://pic.example" + item.androidIcon, R.drawable.service_icon_default);
                    bindClickListener(blockTwo, item);
                } else if (i == 2) {
                    blockThree.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_three_name)).setText(item.serviceName);
                    ((TextView) findViewById(R.id.color_menu_three_desc)).setText(item.serviceDesc);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_three_image), "https://pic.example" + item.androidIcon, R.drawable.service_icon_default);
                    bindClickListener(blockThree, item);
                } else if (i == 3) {
                    blockFour.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_four_name)).setText(item.serviceName);
                    ((TextView) findViewById(R.id.color_menu_four_desc)).setText(item.serviceDesc);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_four_image), "https://pic.example" + item.androidIcon, R.drawable.service_icon_default);
                    bindClickListener(blockFour, item);
                } else if (i == 4) {
                    blockFive.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_five_name)).setText(item.serviceName);
                    ((TextView) findViewById(R.id.color_menu_five_desc)).setText(item.serviceDesc);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_five_image), "https://pic.example" + item.androidIcon, R.drawable.service_icon_default);
                    bindClickListener(blockFive, item);
                }
            }
        }
    }

    private void bindClickListener(View view, NewMenuInfo menuInfo) {
        // A new listener on each bind replaces any earlier one on the block, so a reused block
        // acts on its current entry.
        view.setOnClickListener(new MenuItemClickListener(getContext(), menuInfo));
    }

    @Override
    public void resetItems(List<NewMenuInfo> menuList) {
        // Same full rebuild as setItems.
        setItems(menuList);
    }
}
