/*
 * Shows the title and a fixed video thumbnail inside one container. This widget is the click
 * listener for both the container and the thumbnail. Both save methods return null for any input.
 */
package com.framework.template.field;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.template.R;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValueA;

/**
 * 视频监控
 */

public class VideoWidget extends TemplateItemView implements View.OnClickListener {

    private LinearLayout container;
    @Override
    protected String formatInputData(String userInputVal) {
        return null;
    }

    @Override
    public String getInputDataForSave() {
        return null;
    }

    public VideoWidget(Context context, TemplateStyle theme, TemplateViewInfo info) {
        super(context, theme, info);
    }

    @Override
    public void populateView(Context context, TemplateStyle theme, final TemplateViewInfo viewData) {
        // The container must exist before addThumbnail runs, because the thumbnail is added into
        // it.
        container = addLinearLayout(this, LinearLayout.HORIZONTAL, 
                getTheme().getBackgroundColor(), 0, 0, LayoutParams.WRAP_CONTENT, LinearLayout.VERTICAL);
        addTitleLabel(container);
        container.setOnClickListener(this);
        addThumbnail(context);
    }
    
    private ImageView thumbnail;
    private void addThumbnail(Context context){
        thumbnail = new ImageView(getContext());
        // The thumbnail is square, with both sides taken from the x126 dimension, and is
        // center-cropped over a fixed placeholder image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getTheme().getDimensionPixelSize(R.dimen.x126), getTheme().getDimensionPixelSize(R.dimen.x126));
        thumbnail.setLayoutParams(params);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setImageResource(R.drawable.img_video);
        container.addView(thumbnail);
        thumbnail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA){
            String cameralId = ((AttrValueA) getViewData().attrValue).id;
        }

    }
}
