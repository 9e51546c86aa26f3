/*
 * imageInfos is the only model. Every change goes through addImage, setImageListsAndShow or
 * removeImage and ends in show, which throws away every child and rebuilds the cells, so click
 * handlers always capture current positions. onMeasure and onLayout then place the children on a
 * fixed four-column grid of square cells. Pictures are loaded through the listener's displayImage
 * on each rebuild, so images appear only once a listener is set.
 */
package com.bralevan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralevan.common.R;
import com.bralevan.model.common.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images the user can add to and remove from. Each cell shows one image with a
 * delete badge; while fewer than maxSize (attribute maxSize, 9 by default) images are held, an add
 * cell follows them. Loading the pictures and reacting to taps is left to the ImageOptionListener.
 */
public class EditableImageLayout extends ViewGroup {

    public static final int DEFAULT_MAX_SIZE = 9;
    private static final int COLUMNS = 4;

    private final ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
    /**
     * One add cell is reused across rebuilds. removeAllViews in show detaches it, which lets it be
     * added again without an already-has-a-parent error.
     */
    private final ImageView addView;
    private final int maxSize;
    /**
     * Gap in pixels between cells, both across and down.
     */
    private final int spacing;
    private ImageOptionListener listener;

    public EditableImageLayout(Context context) {
        this(context, null);
    }

    public EditableImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditableImageLayout);
        maxSize = a.getInt(R.styleable.EditableImageLayout_maxSize, DEFAULT_MAX_SIZE);
        a.recycle();
        spacing = getResources().getDimensionPixelSize(R.dimen.x16);
        addView = new ImageView(context);
        addView.setScaleType(ImageView.ScaleType.CENTER);
        addView.setImageResource(R.drawable.btn_add);
        addView.setBackgroundResource(R.drawable.selector_add_pic_btn);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the current count, which is the index the next added image takes.
                    listener.onAddClick(imageInfos.size());
                }
            }
        });
        // Building here puts the add cell in place before any image or listener exists.
        show();
    }

    public void setOnImageViewOptionListener(ImageOptionListener listener) {
        this.listener = listener;
        // Rebuilding makes displayImage run for images added before the listener was set.
        show();
    }

    /** The images held, in grid order (an ArrayList: callers hand it on to the preview). */
    public List<ImageInfo> getImageInfos() {
        // Returns the internal list itself, so changes made through it skip the size limit and are
        // not shown until the next rebuild.
        return imageInfos;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /** How many images are held, so getMaxSize() - getUrlSize() more can be picked. */
    public int getUrlSize() {
        return imageInfos.size();
    }

    /** Adds one image at the end; once maxSize images are held, more are dropped. */
    public void addImage(ImageInfo info) {
        // Null entries are ignored as well.
        if (info == null || imageInfos.size() >= maxSize) {
            return;
        }
        imageInfos.add(info);
        show();
    }

    /** Replaces the images with these (the first maxSize of them) and shows them. */
    public void setImageListsAndShow(List<ImageInfo> images) {
        // Copying first matters when images is this grid's own list, as from getImageInfos,
        // because clearing would otherwise empty what the loop walks. With maxSize 9 and 12
        // images, the first 9 are kept.
        List<ImageInfo> given = images == null ? new ArrayList<ImageInfo>() : new ArrayList<ImageInfo>(images);
        imageInfos.clear();
        for (ImageInfo info : given) {
            addImage(info);
        }
        // The final rebuild covers an empty or null list, where addImage never runs.
        show();
    }

    /** Paths of the images picked on the device (any type but 2, a server image), to upload. */
    public List<String> getUploadViewPathList() {
        List<String> paths = new ArrayList<String>();
        for (ImageInfo info : imageInfos) {
            if (info.getSourceType() != 2) {
                paths.add(info.getUrl());
            }
        }
        return paths;
    }

    private void removeImage(int position) {
        // Later images shift down by one, and the rebuild gives them their new positions before
        // the listener hears of the removal.
        ImageInfo removed = imageInfos.remove(position);
        show();
        if (listener != null) {
            listener.onImageRemoved(position, removed.getUrl());
        }
    }

    /** Rebuilds the cells: one per image, then the add cell while there is room. */
    private void show() {
        removeAllViews();
        for (int i = 0; i < imageInfos.size(); i++) {
            // Captured per cell, which stays correct because every change to imageInfos rebuilds
            // all cells.
            final int position = i;
            final ImageInfo info = imageInfos.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, info.getUrl(), info.getSourceType());
                    }
                }
            });
            cell.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView delete = new ImageView(getContext());
            delete.setImageResource(R.drawable.btn_close_small_red);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImage(position);
                }
            });
            cell.addView(delete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT));
            addView(cell);
            if (listener != null) {
                // The picture is requested after the cell is attached, and again on every rebuild.
                listener.displayImage(image, info.getUrl(), info.getSourceType());
            }
        }
        // With 9 images and maxSize 9, the add cell is left out.
        if (imageInfos.size() < maxSize) {
            addView(addView);
        }
    }

    private int cellSize(int width) {
        // Splits the inner width over four columns and three gaps. With width 1000, padding 20 on
        // each side and spacing 10, (1000 - 40 - 30) / 4 gives 232 after integer division. A width
        // that is too narrow gives 0, not a negative size.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * spacing) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec as given, whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows round up: 5 children give (5 + 3) / 4 = 2 rows, so the height is the padding plus 2
        // cells plus one spacing. No children leave only the padding.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Child i goes to column i % 4 and row i / 4, so child 5 sits in column 1 of row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /** What the host does when the grid is used. */
    public interface ImageOptionListener {
        /** The add cell was tapped; position is where the next image goes. */
        void onAddClick(int position);

        /** Loads the picture into the cell's view; type 2 is a path on the image server. */
        void displayImage(ImageView view, String path, int type);

        /** The image at position was deleted with its badge. */
        void onImageRemoved(int position, String path);

        /** The image at position was tapped. */
        void onImageClick(int position, String path, int type);
    }
}
