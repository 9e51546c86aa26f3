/*
 * Manages a list of photo ids held in an AttrValueD on the view data, shown as a thumbnail of the
 * first id with a count badge, plus an add button that opens a camera or album picker when
 * writable. updateView syncs the widgets to the id list. setAttrValue appends new ids,
 * applyAttrValue removes the ids passed in, and removeAttrValue swaps local-path ids for the ids
 * passed in. Local-path ids are what getRequestData returns and what makes isReady true. A
 * non-zero getContentLengthLimit caps how many photos can be added, and updateView replaces a
 * stored AttrValueA with an AttrValueD built from its id.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.registry.ToggleItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.callback.PicTypeListener;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoUploadView extends TemplateItemView implements ToggleItem {
    /**
     * Created on the first tap of the add button and reused afterwards.
     */
    private SelectPicTypePopupWindow popupWindow;

    private RelativeLayout imageContainer;
    private ImageView imageView;
    /**
     * Besides showing the count, its tag holds the id whose image is currently loaded, which
     * loadImage uses to skip reloads.
     */
    private TextView countBadge;
    private ImageView addButton;

    /**
     * The vertical margin applied to both the add button and the thumbnail container. It must be
     * set before updateView runs, which populateView ensures.
     */
    int margin;

    public PhotoUploadView(Context context, TemplateStyle theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void populateView(Context context, TemplateStyle templateStyle, TemplateViewInfo templateViewInfo) {
        // Set first because the updateView call below reads margin when building the container.
        margin = getTheme().getDimension(R.dimen.x8);

        addOwnTitleLabel();
        // Runs before the add button exists, so this pass cannot change its visibility; the limit
        // check below does that instead.
        updateView();

        if (isWritable()) {
            addButton = new ImageView(getContext());
            LinearLayout.LayoutParams addButtonLayoutParams = new LinearLayout.LayoutParams(getTheme().getDimension(R.dimen.x126), getTheme().getDimension(R.dimen.x126));
            addButtonLayoutParams.topMargin = addButtonLayoutParams.bottomMargin = margin;
            addButton.setLayoutParams(addButtonLayoutParams);
            addButton.setImageResource(R.drawable.img_upload_img);
            addButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(addButton);
            addButton.setOnClickListener(getAddPhotoClickListener());

            // Example: with a limit of 3 and 3 or more stored ids, the button starts hidden. A
            // limit of 0 means no cap.
            if (getContentLengthLimit() != 0) {
                if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
                    AttrValueD attrValueStr = (AttrValueD) getViewData().attrValue;
                    if (attrValueStr.ids != null && attrValueStr.ids.size() >= getContentLengthLimit()) {
                        addButton.setVisibility(GONE);
                    }
                }
            }

            // Only writable views are registered.
            ViewRegistry.register(this);
        }
    }

    private void updateView() {
        // The first call builds the container, image and badge, then calls itself once to apply
        // the data through the else branch. Later calls only update.
        if (imageContainer == null) {
            imageContainer = addRelativeLayout(this, getTheme().getGravity(), 0, getTheme().getDimension(R.dimen.x126), getTheme().getDimension(R.dimen.x126));
            LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams)imageContainer.getLayoutParams();
            containerLayoutParams.topMargin = containerLayoutParams.bottomMargin = margin;
            containerLayoutParams.rightMargin = (int) getTheme().getMarginRight();
            imageContainer.setLayoutParams(containerLayoutParams);

            //图片
            imageView = new ImageView(getContext());
            // -1 is MATCH_PARENT in both directions, so the image fills the container and FIT_XY
            // stretches it to the square.
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            imageView.setLayoutParams(imageViewLayoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageContainer.addView(imageView);

            //图片个数标记
            RelativeLayout.LayoutParams countBadgeViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            countBadgeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            countBadgeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            countBadge = new TextView(getContext());
            countBadge.setGravity(Gravity.CENTER);
            countBadge.setTextColor(getResources().getColor(R.color.white));
            countBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getSmallTextSize());
            countBadge.setPadding(0, 0, 0, 0);
            countBadge.setLayoutParams(countBadgeViewLayoutParams);
            countBadge.setBackgroundResource(R.drawable.img_upload_badge);
            countBadge.setVisibility(View.GONE);
            imageContainer.addView(countBadge);

            imageContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer only when an id list exists, passing the whole list, the
                    // writable flag and this field's request code.
                    if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD &&
                            ((AttrValueD) getViewData().attrValue).ids != null) {
                        getTheme().getNavigator().goIntoImageViewerActivity((Activity) getContext(),((AttrValueD) getViewData().attrValue).ids,
                                isWritable(), getRequestCode());
                    }
                }
            });
            // Kept hidden until the else branch finds at least one id.
            imageContainer.setVisibility(View.GONE);

            updateView();
        } else {
            // A stored AttrValueA is converted to an AttrValueD from its single id and written
            // back, so later methods see an AttrValueD.
            if (getViewData().attrValue != null) {
                AttrValueD attrValueD = null;
                if (getViewData().attrValue instanceof AttrValueD) {
                    attrValueD = (AttrValueD) getViewData().attrValue;
                } else if (getViewData().attrValue instanceof AttrValueA) {
                    attrValueD = new AttrValueD(((AttrValueA) getViewData().attrValue).id);
                    getViewData().attrValue = attrValueD;
                }

                // Non-empty list: the container is shown, the badge appears only from two ids up,
                // and the first id is loaded. Example: 4 ids with limit 4 show badge "4" and hide
                // the add button; with limit 0 the button stays visible.
                if (attrValueD.ids != null && attrValueD.ids.size() > 0) {
                    imageContainer.setVisibility(View.VISIBLE);
                    if (attrValueD.ids.size() > 1) {
                        countBadge.setVisibility(View.VISIBLE);
                        countBadge.setText(Integer.toString(attrValueD.ids.size()));
                    } else {
                        countBadge.setVisibility(View.GONE);
                    }
                    loadImage(attrValueD.ids.get(0));

                    if (addButton != null) {
                        if (getContentLengthLimit() != 0 && attrValueD.ids.size() >= getContentLengthLimit()) {
                            addButton.setVisibility(GONE);
                        } else {
                            addButton.setVisibility(VISIBLE);
                        }
                    }

                    // Skips the reset below, which applies only when there are no ids.
                    return;
                }
            }

            // No value or an empty list: the add button is shown and the badge and thumbnail are
            // hidden.
            if (addButton != null) {
                addButton.setVisibility(VISIBLE);
            }

            if (countBadge != null) {
                countBadge.setVisibility(GONE);
            }
            if (imageContainer != null) {
                imageContainer.setVisibility(GONE);
            }
        }
    }

    private void loadImage(String picId) {
        // Reloads only when the first id differs from the one cached in the badge's tag, so
        // repeated updateView calls with the same first photo do no image work.
        if (!picId.equals(countBadge.getTag())) {
            countBadge.setTag(picId);

            // Local paths and full URLs load as given; any other id is treated as a server id and
            // prefixed with the theme's image URL prefix, so id "abc" loads prefix + "abc".
            if (FilePathUtils.isLocalPath(picId) || StringUtils.isUrl(picId)) {
                ImageLoader.load(getContext(), imageView, picId, R.drawable.service_icon_default, getTheme().getDimension(R.dimen.x4));
            } else {
                ImageLoader.load(getContext(), imageView, getTheme().getImageUrlPrefix() + picId, R.drawable.service_icon_default, getTheme().getDimension(R.dimen.x4));
            }
        }
    }

    protected View.OnClickListener getAddPhotoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker only while room remains, for example a limit of 5 with 3 photos
                // leaves 2. A limit of 0 means there is no cap.
                if (getContentLengthLimit() == 0 || (getContentLengthLimit() - getPhotoCount()) > 0) {
                    if (popupWindow == null) {
                        popupWindow = new SelectPicTypePopupWindow(getContext(), new PicTypeListener() {
                            @Override
                            public void onCameraClick() { //拍照
                                getTheme().getNavigator().goIntoCameraActivity((Activity) getContext(), getRequestCode());
                            }

                            @Override
                            public void onAlbumClick() { //图库
                                // The album asks for the remaining room, e.g. 5 − 3 = 2, or for
                                // 100 when there is no limit. The value is computed at click time,
                                // so the reused popup stays current.
                                getTheme().getNavigator().goIntoSelectMorePhotoActivity((Activity) getContext(), getContentLengthLimit() == 0 ? 100 : getContentLengthLimit() - getPhotoCount(), getRequestCode());
                            }

                            @Override
                            public void onFileClick() {

                            }
                        });
                    }
                    popupWindow.showPopup();
                }
            }
        };
    }

    /**
     * Counts only AttrValueD ids; a value not yet converted from AttrValueA counts as 0.
     */
    protected int getPhotoCount() {
        int photoCount = 0;
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
            AttrValueD attrValueD = (AttrValueD)getViewData().attrValue;
            if (attrValueD.ids != null) {
                photoCount = attrValueD.ids.size();
            }
        }

        return photoCount;
    }

    @Override
    protected String formatInputData(String dataStr) {
        boolean isValid = true;
        // An empty value fails only for a required field, after a toast with the base class's
        // marked words.
        if (TextUtils.isEmpty(dataStr)) {
            if (isRequired()) {
                ToastUtil.showToast(getContext(), getMarkedWords());
                isValid = false;
            }
        }
        if (!isValid) {
            dataStr = null;
        }
        return dataStr;
    }

    @Override
    public String getInputDataForSave() {
        String saveValue = "";
        // Returns the AttrValueD's JSON text, or "" when no AttrValueD is stored.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
            saveValue = ((AttrValueD)getViewData().attrValue).toJsonStr();
        }
        return saveValue;
    }

    @Override
    public void setAttrValue(int requestCode, AttrValue value) {
        if (getRequestCode() != requestCode) {
            return;
        }

        if (value != null && value instanceof AttrValueD) {
            AttrValueD instance = (AttrValueD) value;
            // Null or empty incoming lists are ignored and the view is not refreshed.
            if (instance.ids != null && instance.ids.size() > 0) {
                //清除无效的id
                Iterator<String> iterator = instance.ids.iterator();
                // Empty ids are removed in place from the incoming list before it is merged or
                // stored.
                while (iterator.hasNext()) {
                    String id = iterator.next();
                    if (TextUtils.isEmpty(id)) {
                        iterator.remove();
                    }
                }

                //合并数据
                if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
                    AttrValueD oldAttrValueI = (AttrValueD) getViewData().attrValue;
                    if (oldAttrValueI.ids != null && oldAttrValueI.ids.size() > 0) {
                        oldAttrValueI.ids.addAll(instance.ids);
                        updateView();
                        return;
                    }
                }
                getViewData().attrValue = instance;
                updateView();
            }
        }
    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue attrValue) {
        if (getRequestCode() != requestCode) {
            return;
        }

        // Every local-path id is dropped from the stored list and the passed ids are appended.
        // Example: stored [s1, L] with L a local path and passed [s2] becomes [s1, s2]. No
        // updateView call follows, so the thumbnail and badge keep their old state.
        if (attrValue != null && attrValue instanceof AttrValueD) {
            AttrValueD attrValueD = (AttrValueD) attrValue;
            if (attrValueD.ids != null && attrValueD.ids.size() > 0) {
                if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
                    AttrValueD instance = (AttrValueD) getViewData().attrValue;
                    // Nothing changes when the stored list is missing or empty.
                    if (instance.ids != null && instance.ids.size() > 0) {
                        Iterator<String> iterator = instance.ids.iterator();
                        while (iterator.hasNext()) {
                            String picId = iterator.next();
                            if (FilePathUtils.isLocalPath(picId)) {
                                iterator.remove();
                            }
                        }
                        instance.ids.addAll(attrValueD.ids);
                    }
                }
            }
        }
    }

    @Override
    public void applyAttrValue(int requestCode, AttrValue attrValue) {
        if (getRequestCode() != requestCode) {
            return;
        }

        // Removes from the stored list every id equal to one in the passed list, then refreshes.
        // Example: stored [a, b, c] minus [b] gives [a, c], and the badge shows 2.
        if (attrValue != null && attrValue instanceof AttrValueD) {
            AttrValueD attrValueI = (AttrValueD) attrValue;
            if (attrValueI.ids != null && attrValueI.ids.size() > 0) {
                if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
                    AttrValueD oldAttrValueI = (AttrValueD) getViewData().attrValue;
                    Iterator<String> iterator = oldAttrValueI.ids.iterator();
                    while (iterator.hasNext()) {
                        String picId = iterator.next();
                        for(String delPicId : attrValueI.ids) {
                            // Each stored occurrence is compared on its own, so every copy of a
                            // matching id is removed.
                            if (picId.equals(delPicId)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    updateView();
                }
            }
        }
    }

    @Override
    public Object getRequestData() {
        // Returns only the local-path ids, which is an empty list when every id is remote; returns
        // null when there are no ids at all.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
            AttrValueD instance = (AttrValueD) getViewData().attrValue;
            if (instance.ids != null && instance.ids.size() > 0) {
                ArrayList<String> values = new ArrayList<>();
                for(String id : instance.ids) {
                    if (FilePathUtils.isLocalPath(id)) {
                        values.add(id);
                    }
                }
                return values;
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // Becomes true at the first local-path id found; stays false for empty or remote-only
        // lists, matching what getRequestData would return.
        boolean isReady = false;
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD) {
            AttrValueD instance = (AttrValueD) getViewData().attrValue;
            if (instance.ids != null && instance.ids.size() > 0) {
                for(String id : instance.ids) {
                    if (FilePathUtils.isLocalPath(id)) {
                        return true;
                    }
                }
            }
        }
        return isReady;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public String getRequestType() {
        return "photo";
    }
}
