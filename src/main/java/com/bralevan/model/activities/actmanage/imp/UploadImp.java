/*
 * Handles comment posting with pictures: refreshMultipart sends a list of strings with
 * MULTIPART_UPLOAD through FileHttpProcessor, and refreshActManage saves the comment map with
 * ACT_MANAGE_SAVE through CommonQuizProcessor. Nothing here links the two calls, so any order
 * between them is up to the caller.
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.framework.lib.net.ResultListener;

import java.util.List;
import java.util.Map;

public class UploadImp extends BaseModel {

    /**
     * 刷新图片多图上传
     *
     * @param params
     * @param handler
     */
    public void refreshMultipart(List<String> params, ObjectResultHandler handler) {
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, params, handler);
    }

    /**
     * 刷新点评信息
     *
     * @param params
     * @param handler
     */
    public void refreshActManage(final Map<String, String> params, ResultListener handler) {
        // Same request as ActManageDetailImp.actManageSave, with the map passed unchanged.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ACT_MANAGE_SAVE, params, handler);
    }
}
