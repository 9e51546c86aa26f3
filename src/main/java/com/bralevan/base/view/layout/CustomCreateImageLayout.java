/*
 * Lays out picked images as a grid of horizontal rows whose cells are squares sized by
 * getItemWidth, with one add button after the last image. addRowWithAddButton must run first, once
 * the view has a width, to create the first row and the addButton field. addImage then inserts
 * images before the button, moves the button to a new row when a row fills, and drops it once
 * maxCount images exist. getImageCount derives the count from the row children.
 */
package com.bralevan.base.view.layout;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralevan.R;
import com.framework.lib.image.ImageLoader;

/**
 * 图片创建布局
 */
public class CustomCreateImageLayout extends LinearLayout {
    /**
     * findViewById with this id finds the add button in any row; getImageCount and addImage use it
     * to tell whether the button is present.
     */
    public static final int addImageId = com.bralevan.R.id.add_image_id;

    /** 行之间的空隙 */
    private int itemMargin = getResources().getDimensionPixelSize(com.bralevan.R.dimen.x16);

    private LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /** The add button, kept while the maximum has taken it out of its row. */
    private View addButton;

    public CustomCreateImageLayout(Context context) {
        super(context);
        setLayoutParams(rowLayoutParams);
    }

    public CustomCreateImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(rowLayoutParams);
    }

    public void addRowWithAddButton(int columnCount, OnClickListener addListener) {
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = itemMargin;
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(lp);
        row.addView(addButton = createAddButton(columnCount, addListener));
        this.addView(row);
    }

    private void addRowWithImage(int columnCount, OnClickListener addListener, String path) {
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = itemMargin;
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(lp);
        row.addView(createAddButton(columnCount, addListener));
        this.addView(row);
    }

    /**
     * Returns the new ImageView, or null when the maximum was already reached or the last row had
     * no room. Exceptions inside are swallowed, and whatever imageView holds at that point is
     * returned.
     */
    public ImageView addImage(int columnCount, String imgPath, int maxCount, OnClickListener removeListener){
        ImageView imageView = null;
        try{
            if(getImageCount() >= maxCount) {
                removeView(findViewById(addImageId));
                return imageView;
            }
            // 新添加图片时要注意：添加按钮可能被已有图片下挤
            LinearLayout row = (LinearLayout) this.getChildAt(this.getChildCount() - 1);
            // Only the last row takes new images, and its last child is expected to be the add
            // button.
            int childCount = row.getChildCount();
            // childCount - 1 leaves out the add button; with 3 columns, a row of two images and
            // the button gives 2 < 3, so an image is added.
            if(childCount - 1 < columnCount) { // 当行控件数 未超过 列数
                imageView = new ImageView(getContext());
                int w = getItemWidth(columnCount);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(w, w); // width, height
                RelativeLayout layout = new RelativeLayout(getContext());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                imageView.setLayoutParams(rowLayoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.display(getContext(), imageView, imgPath, com.bralevan.R.drawable.pic_default_260x390);
                // The path travels with the view under create_image_id, so a click handler that
                // receives the view can read it.
                imageView.setTag(com.bralevan.R.id.create_image_id, imgPath); // 在图片控件中，存储其图片的存储位置，以便执行删除执行。
                imageView.setOnClickListener(removeListener); // 添加点击事件

                rowLayoutParams.rightMargin = itemMargin;
                layout.setLayoutParams(rowLayoutParams);
                layout.addView(imageView);

                // Inserting at the button's index keeps the button after the images.
                row.addView(layout, row.getChildCount() - 1); // 将自定义控件添加至行
                // Example with 3 columns and maxCount 9: the row becomes three images plus the
                // button, the button is taken out, and with 3 images stored a new row is made and
                // given the same button.
                if(row.getChildCount() - 1 == columnCount) { // 如果添加控件后，当前行，已满足一行控件，添加新行
                    View addButton = findViewById(addImageId);
                    row.removeView(addButton); // 行中移除添加按钮，防止其被持续添加的图片下挤
                    // The image just added is already counted. A new row containing the add button
                    // is created only while there is room left below maxCount.
                    if(getImageCount() < maxCount) { // 存储图片数 小于 最大限制图片数，此时才添加新行及添加按钮
                        addRowWithImage(columnCount, removeListener, imgPath);
                        // addRowWithImage builds its own add button; it is discarded here and the
                        // existing one is moved in, so the addButton field still refers to the
                        // button on screen.
                        LinearLayout newRow = (LinearLayout) this.getChildAt(this.getChildCount() - 1);
                        newRow.removeAllViews();
                        newRow.addView(addButton);
                    }
                }
                // Once the count reaches maxCount, the grid is left without an add button.
                if(getImageCount() == maxCount) { // 如果达到最大限制图片数，移除添加按钮
                    row.removeView(findViewById(addImageId));
                }
            }
        } catch (Exception e) {
        }
        return imageView;
    }

    /**
     * Counts every child in every row minus one for the single add button when it is present.
     */
    public int getImageCount() {
        int imageCount = 0;
        for(int i = 0, childCount = this.getChildCount(); i < childCount; i++)
            imageCount += ((LinearLayout) this.getChildAt(i)).getChildCount();
        // Example: a row of three images followed by a row of one image and the button gives 3 + 2
        // - 1 = 4.
        return findViewById(addImageId) != null ? imageCount - 1 : imageCount;
    }

    /** 根据列数获取每一格宽度 */
    private int getItemWidth(int columnCount) {
        // Splits the width among the columns after the gaps between them: width 700, margin 16 and
        // 4 columns give (700 - 48) / 4 = 163 pixels. Before the first layout pass getWidth() is
        // 0, so the result is zero or negative.
        return ((this.getWidth() - (columnCount - 1) * itemMargin)/columnCount);
    }

    /** 创建添加按钮 */
    private ImageView createAddButton(int columnCount, OnClickListener addListener) {
        ImageView addImageView = new ImageView(this.getContext());
        int w = getItemWidth(columnCount); // 获取每一格宽度
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(w, w); // width, height
        addImageView.setLayoutParams(rowLayoutParams);
        addImageView.setBackgroundResource(R.drawable.selector_add_pic_btn); // '+' btn 背景
        addImageView.setId(addImageId);
        addImageView.setOnClickListener(addListener); // 添加点击事件
        return addImageView;
    }

    /**
     * Removes every image and the rows below the first, which then holds the add button again.
     */
    public void clearImages() {
        for (int i = 0, c = this.getChildCount(); i < c; i++) { // 从上至下，遍历全部行
            LinearLayout layout = (LinearLayout) this.getChildAt(i); // 获取行
            // Walks backwards so that removing a child does not shift the indexes still to be
            // visited.
            for (int j = layout.getChildCount() - 1; j >= 0; j--) { // 遍历行内部全部子View
                View view = layout.getChildAt(j);
                if (view == null) continue;
                if (view.getId() != addImageId) // 非“添加按钮”，执行删除
                    layout.removeView(view);
            }
        }
        // The button is detached from whichever row holds it, because addView throws if the child
        // already has a parent.
        if (addButton.getParent() != null) ((ViewGroup) addButton.getParent()).removeView(addButton);
        // Needs at least one row and a non-null addButton, both set up by addRowWithAddButton.
        removeViews(1, getChildCount() - 1); // 只保留第一行
        ((LinearLayout) getChildAt(0)).addView(addButton);
    }
}
