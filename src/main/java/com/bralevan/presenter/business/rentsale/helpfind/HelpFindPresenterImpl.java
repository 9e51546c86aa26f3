/*
 * Sends a help-find request and reacts to its outcome on the view. submitHelpFind shows a loading
 * indicator, packs the three inputs into a JSON object and hands it to the model with a callback.
 * The callback hides the indicator when the request is done. On success it shows a confirmation
 * toast and closes the activity, while a server error only shows the server's message.
 */
package com.bralevan.presenter.business.rentsale.helpfind;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.business.rentsale.request.HelpFindModel;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFindPresenterImpl extends BasePresenter implements HelpFindContract.IHelpFindPresenter {

    public HelpFindPresenterImpl(HelpFindContract.HelpFindView view){
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createHelpFindModel();
    }

    /**
     * Overridable factory: submitHelpFind casts mModel to HelpFindModel, so a replacement must
     * still return that type.
     */
    protected HelpFindModel createHelpFindModel() {
        return new HelpFindModel();
    }

    @Override
    public void submitHelpFind(String findContent, String contactName, String contactTel) {
        ((HelpFindContract.HelpFindView)mView).showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("findContent",findContent);
            jsonObject.put("contactName",contactName);
            jsonObject.put("contactTel",contactTel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((HelpFindModel)mModel).submit(jsonObject, new ObjectResultHandler() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((HelpFindContract.HelpFindView)mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object data) {
                ((HelpFindContract.HelpFindView)mView).showToast("提交成功，请等待工作人员处理");
                ((HelpFindContract.HelpFindView)mView).getActivity().finish();
            }

            @Override
            public void onServerError(int errorCode, String message) {
                ((HelpFindContract.HelpFindView)mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {

            }

            @Override
            public void onFailed(int netError, String msg) {

            }
        });
    }
}
