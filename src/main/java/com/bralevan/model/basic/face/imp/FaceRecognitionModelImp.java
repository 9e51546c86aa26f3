/*
 * Exposes the face-image network calls: each method passes the shared FaceRecognitionProcessor
 * instance, one action id from FaceRecognitionActionType, and the caller's data and handler to
 * processNetAction. The processor parses the reply for the ids it handles.
 */
package com.bralevan.model.basic.face.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.basic.face.action.FaceRecognitionActionType;
import com.bralevan.model.basic.face.logic.FaceRecognitionProcessor;

import java.util.HashMap;

import org.json.JSONObject;

public class FaceRecognitionModelImp extends BaseModel {

    /**
     * 提交人脸图片
     * @param filePath 人脸图片地址
     * @param handler 回调方法
     */
    public void submitAndCheckFaceImage(String filePath, ObjectResultHandler handler) {
        // The file path is the action data for CHECK_PHOTO_IS_FACE, which the request setting
        // sends as a file post; the processor puts the reply's "data" string into the result.
        processNetAction(FaceRecognitionProcessor.getInstance() ,FaceRecognitionActionType.CHECK_PHOTO_IS_FACE, filePath, handler);
    }

    /**
     * 提交人脸图片路径
     * @param jsonObject 参数
     * @param handler 回调方法
     */
    public void submitFaceImageUrl(JSONObject jsonObject, ResultHandler handler) {
        // The JSON object becomes the body of the JSON post for SUBMIT_FACE_IMG_PATH; the
        // processor does no extra parsing for this id.
        processNetAction(FaceRecognitionProcessor.getInstance() ,FaceRecognitionActionType.SUBMIT_FACE_IMG_PATH, jsonObject, handler);
    }

    /**
     * 获取人脸图片路径
     * @param params 参数
     * @param handler 回调方法
     */
    public void loadFaceImageUrl(HashMap<String, String> params, ObjectResultHandler handler){
        processNetAction(FaceRecognitionProcessor.getInstance() ,FaceRecognitionActionType.GET_FACE_IMG_PATH, params, handler);
    }
}
