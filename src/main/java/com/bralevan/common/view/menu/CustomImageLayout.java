/*
 * Lays out image thumbnails as rows of square ImageViews inside a vertical LinearLayout and loads
 * each one from a fixed image host with Glide. setImages and setImagesSpaced clear the layout and
 * hand off to layoutImages, the first with a default gap and the second with a caller-chosen gap.
 * setImagesGrid runs its own copy of the row logic with separate gap and side spacing. Each image
 * is tagged with the full path array and its own index, and all images share one click listener.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralevan.common.R;
import com.bralevan.model.common.model.ActImageVo;
import com.bumptech.glide.Glide;

/**
 * 活动图片布局
 */
public class CustomImageLayout extends LinearLayout {

    /**
     * Serves both as each image's view id and as the key under which its ActImageVo tag is stored;
     * click handlers must read the tag with this same key.
     */
    public static final int imageTagKey = R.id.show_image_default_id;

    public CustomImageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param imageWidth 每行图片加起来的宽度
     * @param aPaths     传4张图片会铺满屏幕
     */
    public void setImages(Context aContext, String[] aPaths, int column, OnClickListener aListener, int imageWidth) {
        this.removeAllViews();
        // Default gap between images when setImages is used.
        int activityImageMargin = getResources().getDimensionPixelSize(R.dimen.x10);

        layoutImages(aContext, aPaths, column, aListener, imageWidth, activityImageMargin);
    }

    public void setImagesSpaced(Context aContext, String[] aPaths, int column,
                                OnClickListener aListener, int imageWidth, int imageSpacing) {
        this.removeAllViews();
        layoutImages(aContext, aPaths, column, aListener, imageWidth, imageSpacing);
    }

    private void layoutImages(Context aContext, String[] aPaths, int column, OnClickListener aListener, int imageWidth, int imageSpacing) {
        // Nothing is drawn for a null or empty array. A zero column count is also rejected because
        // it would divide by zero below.
        if (aPaths == null || aPaths.length == 0 || column == 0) {
            return;
        }

        // A single image skips the grid maths and is shown as one fixed x340 square, ignoring
        // column and imageWidth.
        if (aPaths.length == 1) {
            //添加单张图片
            LinearLayout llayout = new LinearLayout(aContext);
            llayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            llayout.setOrientation(LinearLayout.HORIZONTAL);
            ImageView img = new ImageView(aContext);

            int imgSize = getResources().getDimensionPixelSize(R.dimen.x340);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
            ActImageVo actVo = new ActImageVo();
            actVo.paths = aPaths;
            actVo.index = 0;

            img.setId(imageTagKey);
            // The tag carries the whole path array and this image's index, so the shared listener
            // can tell which image was tapped.
            img.setTag(imageTagKey, actVo);
            if (aListener != null) {
                img.setOnClickListener(aListener);
            }


            llayout.addView(img);
            addView(llayout);
            Glide.with(aContext).load("https://images.example" + aPaths[0]).centerCrop()
                    .placeholder(R.drawable.pic_default_690x240).error(R.drawable.pic_default_690x240).dontAnimate().into(img);
            return;
        }
        //布局左右的填补间距为x30
        int paddingX20 = getResources().getDimensionPixelSize(R.dimen.x30);

        int rowCount; //行数

        // Row count is the ceiling of paths over columns: 5 paths in 3 columns give 2 rows.
        // Exactly 4 paths are forced into 2 rows of 2.
        if (aPaths.length % column == 0) {
            rowCount = aPaths.length / column;
        } else {
            rowCount = aPaths.length / column + 1;
        }
        if (4 == aPaths.length) {
            rowCount = aPaths.length / 2;
        }

        int sWidth = aContext.getResources().getDisplayMetrics().widthPixels;

        int layoutFactWidth = getMeasuredWidth();
        // A zero imageWidth falls back to the measured width. Before the first measure pass it
        // falls back to the screen width less x30 on each side.
        if (imageWidth == 0) {
            imageWidth = (layoutFactWidth == 0 ? sWidth - 2 * paddingX20 : layoutFactWidth);
        }

        // The squares share the width left after the gaps, rounded down. Width 690 with 3 columns
        // and gap 10 gives (690 - 20) / 3 = 223 px.
        int imgSize = (imageWidth - (column - 1) * imageSpacing) / column;

        for (int i = 0; i < rowCount; i++) {
            LinearLayout llayout = new LinearLayout(aContext);
            LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Rows after the first are separated by the same gap used between columns.
                llparam.topMargin = imageSpacing;
            }
            llayout.setOrientation(LinearLayout.HORIZONTAL);
            llayout.setLayoutParams(llparam);

            // Four images switch to 2 per row after imgSize was already worked out from the
            // original column value, so the size still follows the original column count.
            if (4 == aPaths.length) {
                column = 2;//添加4张图片变为一行两张铺满屏幕宽度
            }
            // Row i takes paths i*column up to (i+1)*column - 1. The j check ends the last,
            // partial row at the end of the array.
            for (int j = i * column; j < ((i + 1) * column); j++) {
                if (j < aPaths.length) {
                    //添加多张图片
                    String path = aPaths[j];

                    ImageView img = new ImageView(aContext);
                    LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(imgSize, imgSize);
                    ActImageVo actVo = new ActImageVo();
                    actVo.paths = aPaths;
                    actVo.index = j;

                    img.setId(imageTagKey);
                    img.setTag(imageTagKey, actVo);

                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Only the very last path has no right margin, so the last image of a full row
                    // still carries one.
                    if (j < aPaths.length - 1) {
                        lparam.rightMargin = imageSpacing;
                    }
                    img.setLayoutParams(lparam);
                    if (aListener != null) {
                        img.setOnClickListener(aListener);
                    }

                    llayout.addView(img);
                    Glide.with(aContext).load("https://images.example" + path).centerCrop()
                            .placeholder(R.drawable.pic_default_690x240).error(R.drawable.pic_default_690x240).dontAnimate().into(img);

                }
            }

            addView(llayout);
        }
    }

    /**
     * 设置正方形元素（表格模式）
     *
     * @param imageWidth
     * @param hImageSpacing 图片间距
     * @param vImageSpacing 左右边距
     */
    public void setImagesGrid(Context aContext, String[] aPaths, int column, OnClickListener aListener,
                              int imageWidth, int hImageSpacing, int vImageSpacing) {
        // Clearing first means an early return below still leaves the layout empty.
        removeAllViews();
        if (aPaths == null || aPaths.length == 0 || column == 0) {
            return;
        }


        int rowCount; //行数
        if (aPaths.length % column == 0) {
            rowCount = aPaths.length / column;
        } else {
            rowCount = aPaths.length / column + 1;
        }
        if (4 == aPaths.length) {
            rowCount = aPaths.length / 2;
        }

        int sWidth = aContext.getResources().getDisplayMetrics().widthPixels;

        // Unlike layoutImages, this fallback ignores the measured width and uses the screen width
        // less vImageSpacing on each side.
        if (imageWidth == 0) {
            imageWidth = sWidth - vImageSpacing * 2;
        }


        // Uses the same square-size formula as layoutImages with hImageSpacing as the gap. There
        // is no single-image case, so one path becomes one cell of this size.
        int imgSize = (imageWidth - (column - 1) * hImageSpacing) / column;

        for (int i = 0; i < rowCount; i++) {
            LinearLayout llayout = new LinearLayout(aContext);
            LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // hImageSpacing is also used as the gap between rows.
                llparam.topMargin = hImageSpacing;
            }
            llayout.setOrientation(LinearLayout.HORIZONTAL);
            llayout.setLayoutParams(llparam);

            if (4 == aPaths.length) {
                column = 2;//添加4张图片变为一行两张铺满屏幕宽度
            }

            for (int j = i * column; j < ((i + 1) * column); j++) {
                if (j < aPaths.length) {
                    //添加多张图片
                    String path = aPaths[j];

                    ImageView img = new ImageView(aContext);
                    LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(imgSize, imgSize);
                    ActImageVo actVo = new ActImageVo();
                    actVo.paths = aPaths;
                    actVo.index = j;

                    img.setId(imageTagKey);
                    img.setTag(imageTagKey, actVo);

                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    if (j < aPaths.length - 1) {
                        lparam.rightMargin = hImageSpacing;
                    }
                    img.setLayoutParams(lparam);
                    if (aListener != null) {
                        img.setOnClickListener(aListener);
                    }

                    llayout.addView(img);
                    Glide.with(aContext).load("https://images.example" + path).centerCrop()
                            .placeholder(R.drawable.pic_default_690x240).error(R.drawable.pic_default_690x240).dontAnimate().into(img);

                }
            }

            addView(llayout);
        }
    }

}
