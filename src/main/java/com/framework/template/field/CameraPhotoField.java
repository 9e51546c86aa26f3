/*
 * Add-photo button for a photo upload row that takes pictures with the camera. A click asks the
 * theme's navigator to open the camera screen under this field's request code, but only while the
 * photo count is below the limit.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.framework.template.style.TemplateStyle;
import com.framework.template.model.TemplateViewInfo;

/**
 * 相机照片上传组件
 */

public class CameraPhotoField extends PhotoUploadView {

    public CameraPhotoField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    protected OnClickListener getAddPhotoClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A limit of zero means unlimited. Otherwise, with a limit of 9 and 9 photos the
                // remainder is 0 and the click does nothing. getContext() must be an Activity for
                // the cast to succeed.
                if (getContentLengthLimit() == 0) {
                    //没有张数限制
                    getTheme().getNavigator().goIntoCameraActivity((Activity) getContext(), getRequestCode());
                } else {
                    //有张数限制，
                    int photoRestCount = getContentLengthLimit() - getPhotoCount();
                    if (photoRestCount > 0) {
                        //暂时还能添加照片
                        getTheme().getNavigator().goIntoCameraActivity((Activity) getContext(), getRequestCode());
                    }
                }
            }
        };
    }



}
