/*
 * Add-photo button for a photo upload row that picks several images at once. A click opens the
 * navigator's multi-select screen with a maximum selection count and this field's request code.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.framework.template.style.TemplateStyle;
import com.framework.template.model.TemplateViewInfo;

/**
 * 多选照片上传组件
 */

public class MultiPhotoField extends PhotoUploadView {

    public MultiPhotoField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    protected OnClickListener getAddPhotoClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A limit of zero means no cap here, so 100 is passed as the count. With a limit
                // of 9 and 4 photos the screen gets 5, and at 9 photos the click is ignored.
                // getContext() must be an Activity.
                if (getContentLengthLimit() == 0) {
                    //没有张数限制
                    getTheme().getNavigator().goIntoSelectMorePhotoActivity((Activity) getContext(), 100, getRequestCode());
                } else {
                    //有张数限制，
                    int photoRestCount = getContentLengthLimit() - getPhotoCount();
                    if (photoRestCount > 0) {
                        //暂时还能添加照片
                        getTheme().getNavigator().goIntoSelectMorePhotoActivity((Activity) getContext(), photoRestCount, getRequestCode());
                    }
                }
            }
        };
    }

}
