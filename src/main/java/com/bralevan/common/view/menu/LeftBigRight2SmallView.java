/*
 * Menu widget with three fixed slots, one large and two small, filled from the first three menu
 * items in order. Each filled slot gets an icon loaded from the image host, the service name and a
 * MenuItemClickListener. Items past the third are kept in the items list but are not shown.
 * clearContent hides the whole content view, and resetItems is the same as setItems.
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

/**
 * 功能说明 :左大右二
 */
public class LeftBigRight2SmallView extends MenuWidget {

    /**
     * Slot containers found in initView. Only the four-argument constructor calls initView, so
     * only widgets built that way have them set before setItems runs.
     */
    private View firstItemView;
    private View secondItemView;
    private View thirdItemView;

    public LeftBigRight2SmallView(Context context) {
        super(context);
    }

    public LeftBigRight2SmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftBigRight2SmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeftBigRight2SmallView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle data) {
        super(context, menuInfoGroup, padding, data);
        setTag("80005");
        initView();
    }

    private void initView() {
        firstItemView = findViewById(R.id.color_menu_one);
        secondItemView = findViewById(R.id.color_menu_two);
        thirdItemView = findViewById(R.id.color_menu_three);
    }

    @Override
    protected View createContentView(Context context, Bundle data) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        return mInflater.inflate(R.layout.widget_left_big_right_2_small, null);
    }

    @Override
    public void clearContent() {
        contentView.setVisibility(GONE);
    }

    /**
     * All slots are hidden first and only the slots that receive an item are set VISIBLE, so a
     * slot filled by an earlier call does not keep showing old content.
     */
    @Override
    public void setItems(List<NewMenuInfo> items) {
        this.items.clear();
        firstItemView.setVisibility(GONE);
        secondItemView.setVisibility(GONE);
        thirdItemView.setVisibility(GONE);
        // A null or empty argument leaves the stored list empty and all three slots hidden.
        if(null != items && items.size() > 0)
            this.items.addAll(items);
        if(null != items && items.size() > 0){
            // Indexes past 2 match no branch, so a fourth or later item is skipped.
            for(int i = 0 ; i < items.size() ; i++){
                NewMenuInfo item = items.get(i);
                if(i == 0){
                    firstItemView.setVisibility(VISIBLE);
                    // The large first slot uses service_icon_default as its placeholder; the two
                    // small slots use pic_default_720x360.
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_one_image) , "https://img.estate.example" + item.androidIcon, R.drawable.service_icon_default);
                    ((TextView) contentView.findViewById(R.id.color_menu_one_name)).setText(item.serviceName);
                    bindItemClick(firstItemView , item);
                } else if(i == 1){
                    secondItemView.setVisibility(VISIBLE);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_two_image) , "https://img.estate.example" + item.androidIcon, R.drawable.pic_default_720x360);
                    ((TextView) contentView.findViewById(R.id.color_menu_two_name)).setText(item.serviceName);
                    bindItemClick(secondItemView , item);
                } else if(i == 2){
                    thirdItemView.setVisibility(VISIBLE);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_three_image) , "https://img.estate.example" + item.androidIcon, R.drawable.pic_default_720x360);
                    ((TextView) contentView.findViewById(R.id.color_menu_three_name)).setText(item.serviceName);
                    bindItemClick(thirdItemView , item);
                }
            }
        }
    }

    /**
     * Each call replaces the slot's previous listener, so a refilled slot opens its current item.
     */
    private void bindItemClick(View view , NewMenuInfo item){
        view.setOnClickListener(new MenuItemClickListener(getContext() , item));
    }
    @Override
    public void resetItems(List<NewMenuInfo> items) {
        setItems(items);
    }
}
