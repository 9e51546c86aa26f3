/*
 * Maps face-image action ids to request settings: build compares the given action id with each
 * constant and sets the path, plus a JSON-post or file-post mode, for the matching branch. An id
 * that matches no branch gets nothing set here.
 */
package com.bralevan.model.basic.face.action;

import com.bralevan.base.config.AppConfig;
import com.framework.lib.net.BaseRequestBuilder;

public class FaceRecognitionActionType extends BaseRequestBuilder {

    public static final int SUBMIT_FACE_IMG_PATH = id();
    public static final int GET_FACE_IMG_PATH = id();
    public static final int CHECK_PHOTO_IS_FACE = id();//检测照片是否包含有人脸
    public static final int CHECK_PHOTO_IS_FACE_B = id();//检测照片是否包含有人脸

    public FaceRecognitionActionType(int actionId, Object actionData) {
        super(actionId, actionData);
    }

    @Override
    public void build(int actionId, Object actionData) {
        if(SUBMIT_FACE_IMG_PATH == actionId) {
            // Saving the path posts the action data as JSON, while the query below sets no post
            // mode.
            url("uhomecp-sso/v2/userApp/saveFacePath").postJson();
        } else if(GET_FACE_IMG_PATH == actionId) {
            url("uhomecp-sso/v2/userApp/queryFacePath");
        } else if(CHECK_PHOTO_IS_FACE == actionId) {
            url("enterprise-app/faceDetection/checkFaceDetectionImage").postFile();
        } else if(CHECK_PHOTO_IS_FACE_B == actionId) {
            // Unlike CHECK_PHOTO_IS_FACE, this variant builds the full address itself by
            // prepending AppConfig.API_BASE_URL and passing it to urlWithoutBaseDomain.
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "enterprise-app/faceDetection/checkFaceDetectionImage").postFile();
        }
    }
}
