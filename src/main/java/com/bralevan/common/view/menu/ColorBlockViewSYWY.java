/*
 * Fills up to five colour blocks from a list of menu entries; each block takes its entry's icon
 * and click handler, and the first four also take a name and description. The four-argument
 * constructor creates the widget through MenuWidget with the layout from createContentView, then
 * calls initView to cache the five block containers. setItems, reached directly or through
 * resetItems, hides every block and then reveals one per entry.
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

public class ColorBlockViewSYWY extends MenuWidget {

    /**
     * Block containers by list position, assigned in initView. setItems uses them, so it needs an
     * instance built with the four-argument constructor.
     */
    private View blockOne;
    private View blockTwo;
    private View blockThree;
    private View blockFOur;
    private View blockFive;

    public ColorBlockViewSYWY(Context context) {
        super(context);
    }

    public ColorBlockViewSYWY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBlockViewSYWY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorBlockViewSYWY(Context context, MenuInfoGroup dataGroup, WidgetViewPadding padding, Bundle args) {
        super(context, dataGroup, padding, args);
        // Sets a fixed string tag, then runs initView, which must run before setItems.
        setTag("80003");
        initView();
    }

    private void initView() {
        blockOne = findViewById(R.id.color_menu_one);
        blockTwo = findViewById(R.id.color_menu_two);
        blockThree = findViewById(R.id.color_menu_three);
        blockFOur = findViewById(R.id.color_menu_four);
        blockFive = findViewById(R.id.color_menu_five);
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        return LayoutInflater.from(context).inflate(R.layout.color_block_menu_view_sywy, null);
    }

    @Override
    public void clearContent() {
        // Hides the whole content view without touching items or the blocks.
        contentView.setVisibility(GONE);
    }

    @Override
    public void setItems(List<NewMenuInfo> menuList) {

        // All five blocks are hidden before filling, so a list shorter than the last one leaves
        // the surplus blocks GONE, and a null or empty list shows none.
        items.clear();
        blockOne.setVisibility(View.GONE);
        blockTwo.setVisibility(View.GONE);
        blockThree.setVisibility(View.GONE);
        blockFOur.setVisibility(View.GONE);
        blockFive.setVisibility(View.GONE);
        if (menuList != null && menuList.size() > 0) {
            items.addAll(menuList);
        }

        // items is non-empty only when menuList was non-null and had entries, so iterating
        // menuList here cannot meet null.
        if (items.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                NewMenuInfo item = menuList.get(i);
                if (i == 0) {
                    blockOne.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_one_name)).setText(item.serviceName);
                    ((TextView) findViewById(R.id.color_menu_one_desc)).setText(item.serviceDesc);
                    // The first block uses loadLargeImage. Every icon URL is the entry's path
                    // appended to a fixed host prefix, with service_icon_default as the
                    // placeholder.
                    ImageLoader.loadLargeImage(getContext(), (ImageView) findViewById(R.id.color_menu_one_image), "https://pic.example" + item.androidIcon, R.drawable.service_icon_default);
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
                    blockFOur.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_four_name)).setText(item.serviceName);
                    ((TextView) findViewById(R.id.color_menu_four_desc)).setText(item.serviceDesc);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_four_image), "https://pic.example" + item.androidIcon, R.drawable.service_icon_default);
                    bindClickListener(blockFOur, item);
                } else if (i == 4) {
                    // This branch sets only the fifth block's icon and click handler, not its name
                    // and description views. The return then stops the loop, so later entries are
                    // ignored; for example, eight entries fill exactly five blocks.
                    blockFive.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_five_image), "https://pic.example" + item.androidIcon, R.drawable.service_icon_default);
                    bindClickListener(blockFive, item);
                    return;
                }
            }
        }
    }

    private void bindClickListener(View view, NewMenuInfo menuInfo) {
        // Each call replaces the block's previous listener with one built from the current entry.
        view.setOnClickListener(new MenuItemClickListener(getContext(), menuInfo));
    }

    @Override
    public void resetItems(List<NewMenuInfo> menuList) {
        // Delegates to setItems for a full rebuild.
        setItems(menuList);
    }
}
