/*
 * A menu widget that shows one image, taken from the first menu item, and jumps to that item when
 * tapped. createContentView reads the size and corner settings from the Bundle before inflating.
 * The constructor then sizes and rounds the image from those values. setItems and resetItems both
 * copy the list and load the picture.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevan.base.utils.ScaleUtils;
import com.bralevan.base.view.roundcornerlayout.RCFrameLayout;
import com.bralevan.common.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * 有赞的view，展示一张有赞的图片
 */
public class YouZanView extends MenuWidget implements View.OnClickListener {
    /**
     * initView reads these right after super(...) returns, so they must already hold
     * readArguments' values by then. Java field initializers would run after super(...) and
     * replace them, which is why none are declared.
     */
    private int pictureWidth;
    private int pictureHeight;
    private int cornerRadius;
    private ImageView pictureView;


    public YouZanView(Context context) {
        super(context);
    }

    public YouZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouZanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YouZanView(Context context, MenuInfoGroup parent, WidgetViewPadding padding, Bundle old) {
        super(context, parent, padding, old);

        setTag("30002");
        initView();
    }

    /**
     * The design size defaults to 690 by 240 when the Bundle lacks picWidth or picHeight. It is
     * scaled for the screen before being applied to the image's layout params.
     */
    private void initView() {
        //大图
        ScaleUtils.ScaleRatio pictureSize = ScaleUtils.scaleToDesign(pictureWidth, pictureHeight, 0, getContext());
        pictureView = (ImageView) findViewById(R.id.you_zan_img);
        ViewGroup.LayoutParams lp = pictureView.getLayoutParams();
        lp.height = pictureSize.newHeight;
        lp.width = pictureSize.newWidth;
        pictureView.setLayoutParams(lp);
        pictureView.setOnClickListener(this);

        // The radius is applied only when the inflated root is an RCFrameLayout; otherwise
        // cornerRadius is ignored.
        if (contentView instanceof RCFrameLayout) {
            ((RCFrameLayout)contentView).getRoundParams().setCornerRadius(cornerRadius);
        }
    }


    @Override
    protected View createContentView(Context context, Bundle old) {
        readArguments(old);
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.you_zan_view, null);
    }

    private void readArguments(Bundle old) {
        pictureWidth = getParsedInt(old, "picWidth", 690);
        pictureHeight = getParsedInt(old, "picHeight", 240);
        cornerRadius = getColorValue(old, "radius", 0);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        this.items.clear();
        // A null or empty list clears the items but keeps the current picture, because the image
        // load is skipped.
        if (null != items && items.size() > 0) {
            this.items.addAll(items);
        }
        if (null != items && items.size() > 0) {
            String strUrl = "https://images.example" + items.get(0).androidIcon;
            ImageLoader.displayImage(getContext(), pictureView, strUrl, R.drawable.pic_default_750x180);
        }
    }

    @Override
    public void clearContent() {

    }


    @Override
    public void resetItems(List<NewMenuInfo> items) {
        setItems(items);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The size check makes a tap on an empty widget do nothing instead of failing on get(0).
        if (R.id.you_zan_img == id && this.items.size() > 0) {
            // 进行跳转
            JumpHelper.jumpToMenu(getContext(), this.items.get(0));
        }
    }
}
