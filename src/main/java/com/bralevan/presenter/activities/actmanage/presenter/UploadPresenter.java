/*
 * Handles a two-step work submission. uploadFiles sends local files as a multipart upload and
 * keeps the returned path, and uploadWithInfo submits the work's name, description, type and image
 * path together with the user's location. getUploadPath gives the caller the kept path between the
 * two steps. Each call shows a loading indicator that every callback dismisses.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.actmanage.imp.UploadImp;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.activities.actmanage.contract.UploadContract;
import com.bralevan.presenter.social.callback.IntegralGrant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadPresenter extends BasePresenter implements UploadContract.UploadIPresenter{

    /**
     * Set only when the upload returns data. It is null before then and is left unchanged by empty
     * results and errors.
     */
    private String uploadedPath;
    @Override
    protected BaseModel createModel() {
        return createUploadModel();
    }
    /**
     * An override must return an UploadImp, because both requests cast mModel to it.
     */
    protected UploadImp createUploadModel(){
        return new UploadImp();
    }
    public UploadPresenter(UploadContract.UploadView view) {
        super(view);
    }

    @Override
    public void uploadFiles(List<String> filePaths) {
        ((UploadContract.UploadView) mView).showLoading();
        ((UploadImp)mModel).refreshMultipart(filePaths, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object result) {
                ((UploadContract.UploadView) mView).dismissLoading();
                // String.valueOf turns a null result into the text "null", so the path is a
                // non-null string after any data callback.
                uploadedPath = String.valueOf(result);
                ((UploadContract.UploadView) mView).showUploadProgress();
            }
        // Falls back to a fixed upload-failed message when the server sends none. onFailed below
        // does the same.
        @Override
        public void onServerError(int statusCode, String message) {
            ((UploadContract.UploadView) mView).dismissLoading();
            ((UploadContract.UploadView) mView).showToast(TextUtils.isEmpty(message) ? "图片上传失败，请重新上传" : message);
        }
        // An empty result only closes the loading indicator, with no message and no stored path.
        @Override
        public void onEmptyResult(String message) {
            ((UploadContract.UploadView) mView).dismissLoading();
        }

        @Override
        public void onFailed(int statusCode, String statusMessage) {
            ((UploadContract.UploadView) mView).dismissLoading();
            ((UploadContract.UploadView) mView).showToast(TextUtils.isEmpty(statusMessage) ? "图片上传失败，请重新上传" : statusMessage);
        }
        });
    }

    @Override
    public String getUploadPath() {
        return uploadedPath;
    }

    @Override
    public void uploadWithInfo(String objId, String workName, String description, String objType, String imgPath) {

        ((UploadContract.UploadView) mView).showLoading();
        // Region, city and community come from stored preferences, and "quizTypeId" is always sent
        // as "90000".
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        Map map = new HashMap<>();
        map.put("objId",objId);
        map.put("provinceId", userInfo.provinceId);
        map.put("cityId", userInfo.cityId);
        map.put("region", userInfo.regionId);
        map.put("quizContent",workName);
        map.put("show",description);
        // Built as the fixed prefix plus city and community separated by a space. For example,
        // cityName "A" and communityName "B" give the prefix followed by "A B".
        map.put("communityName", "来自"+userInfo.cityName + " " + userInfo.communityName);
        map.put("objType", objType);
        map.put("quizTypeId","90000");
        map.put("quizPic",imgPath);

        ((UploadImp)mModel).refreshActManage(map, new IntegralGrant(mView, IntegralModuleCodeEnums.ACTIVITYDETAIL.value(),objId) {
         // An empty result is handled exactly like data: both show the same success toast and hide
         // the upload progress.
         @Override
         public void onDataReceived(Object string) {
             ((UploadContract.UploadView) mView).dismissLoading();
             ((UploadContract.UploadView) mView).showToast("作品提交成功");
             ((UploadContract.UploadView) mView).hideUploadProgress();

         }

         @Override
         public void onEmptyResult(String message) {
             ((UploadContract.UploadView) mView).dismissLoading();
             ((UploadContract.UploadView) mView).showToast("作品提交成功");
             ((UploadContract.UploadView) mView).hideUploadProgress();
         }
        // Status 1001 shows the sensitive-word resource and hides the progress view. Any other
        // status shows the server message and leaves the progress view as it is.
        @Override
        public void onServerError(int statusCode,String message) {
            ((UploadContract.UploadView) mView).dismissLoading();
            // 1001: the content contains sensitive words
            if(statusCode == 1001){
                ((UploadContract.UploadView) mView).showToast(R.string.have_sensitive_words);
                ((UploadContract.UploadView) mView).hideUploadProgress();
            }else{
                ((UploadContract.UploadView) mView).showToast(message);
            }
        }
        // Failures show the status message as given, with no fallback text.
        @Override
        public void onFailed(int statusCode, String statusMessage) {
            ((UploadContract.UploadView) mView).dismissLoading();
            ((UploadContract.UploadView) mView).showToast(statusMessage);
        }
    });
    }
}
