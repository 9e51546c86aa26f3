/*
 * Parses replies for the face-image actions: bindRequestSetting ties this processor to
 * FaceRecognitionActionType, and processBusiness picks a parser by the request's action id. A path
 * query yields the facePath string, and a face check yields the reply's top-level "data" string.
 */
package com.bralevan.model.basic.face.logic;

import com.bralevan.model.basic.face.action.FaceRecognitionActionType;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONObject;

public class FaceRecognitionProcessor extends BaseHttpProcessor {

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return FaceRecognitionActionType.class;
    }

    public static FaceRecognitionProcessor getInstance() {
        return (FaceRecognitionProcessor) getInstance(FaceRecognitionProcessor.class);
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // A result is set only when the reply's "data" object holds facePath; otherwise the result
        // data is left as it was.
        if(request.getActionId() == FaceRecognitionActionType.GET_FACE_IMG_PATH) {
            JSONObject data = ((JSONObject)response.getNetOriginalData()).optJSONObject("data");
            if(data != null && data.has("facePath"))
                response.setResultData(data.optString("facePath", ""));
        } else if(request.getActionId() == FaceRecognitionActionType.CHECK_PHOTO_IS_FACE) {
            // CHECK_PHOTO_IS_FACE_B is not matched here, so its reply gets no extra parsing.
            checkPhotoIsFace(response);
        }
    }

    private void checkPhotoIsFace(IResponse response) {
        // Requires result code 0 and a non-null reply; optString gives "" when "data" is absent.
        if(response.getResultCode() == 0 && response.getNetOriginalData() != null) {
            response.setResultData(((JSONObject) response.getNetOriginalData()).optString("data"));
        }
    }
}
