/*
 * Model layer for posting a question: it uploads question pictures and submits the question
 * itself. Each method makes one processNetAction call that pairs a processor singleton with a
 * request constant. The caller's data and callback go to that call unchanged.
 */
package com.bralevan.model.social.module.ugc.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.framework.lib.net.ResultListener;

import java.util.List;
import java.util.Map;

public class AddQuizModelImp extends BaseModel {

    /**
     * 上传发问的图片
     */
    public void submitQuizPic(List<String> paths, ObjectResultHandler resultHandler) {
        // The list of local file paths is the request parameter here instead of a map. It goes to
        // FileHttpProcessor under the multipart upload setting.
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, paths, resultHandler);
    }

    /**
     * 发邻问
     *
     * @param map
     * @param responseListener
     */
    public void addQuiz(Map<String, String> map, ResultListener responseListener) {
        // The callback is a ResultListener, not an ObjectResultHandler. The map goes to
        // CommonQuizProcessor under ADD_QUIZ.
        processNetAction(CommonQuizProcessor.getInstance(),
                BBSRequstSetting.ADD_QUIZ, map, responseListener);
    }
}
