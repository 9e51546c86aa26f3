/*
 * Fetches a preview address for the device code set through setCode and hands it to the view.
 * startPreview checks the code first and only shows a toast when it is empty. Otherwise it shows
 * loading and sends the code. A non-empty address is passed to the view, and the loading dialog is
 * dismissed when the request finishes.
 */
package com.bralevan.presenter.hardware.hkvideo;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.hardware.hkvideo.request.HKVideoAddressRequestModel;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海康威视预览
 */
public class HKVideoPreviewPresenter extends BasePresenter implements HKVideoPreviewContract.HKVideoPreviewPresenterApi {

    /**
     * Must be set through setCode before startPreview; a null or empty value stops the request.
     */
    private String code;

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public HKVideoPreviewPresenter(HKVideoPreviewContract.HKVideoPreviewView view) {
        super(view);
    }

    protected HKVideoAddressRequestModel createRequestModel(){
        return new HKVideoAddressRequestModel();
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void startPreview() {
        // TextUtils.isEmpty treats both null and "" as empty.
        if(!TextUtils.isEmpty(code)){
            ((HKVideoPreviewContract.HKVideoPreviewView) mView).buildLoading(true, R.string.loading);
            try {
                JSONObject data = new JSONObject();
                data.put("code",code);
                ((HKVideoAddressRequestModel)mModel).loadVideoAddress(data, new ObjectResultHandler() {
                    @Override
                    public void onDataReceived(Object data) {
                        // The model's result is expected to be the address as a String.
                        String uri = (String) data;
                        showVideoAddress(uri);
                    }

                    @Override
                    public void onRequestDone(IRequest request, IResponse response) {
                        // Loading is dismissed here for any outcome, and a non-zero result code
                        // adds a toast with the server's description.
                        super.onRequestDone(request, response);
                        ((HKVideoPreviewContract.HKVideoPreviewView) mView).dismissLoading();
                        if(response.getResultCode()!=0){
                            ((HKVideoPreviewContract.HKVideoPreviewView) mView).showToast(response.getResultDesc());
                        }
                    }

                    // This helper belongs to the anonymous handler, not the view. It drops null or
                    // empty addresses so the view never gets one.
                    public void showVideoAddress(String uri){
                        if(!TextUtils.isEmpty(uri)){
                            ((HKVideoPreviewContract.HKVideoPreviewView) mView).showVideoAddress(uri);
                        }
                    }

                    @Override
                    public void onServerError(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onEmptyResult(String resultDesc) {
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                    }
                });
            } catch (JSONException e) {
                // On a JSON error nothing is sent, and only the loading dialog is dismissed.
                e.printStackTrace();
                if(mView!=null) ((HKVideoPreviewContract.HKVideoPreviewView) mView).dismissLoading();
            }

        }else{
            // With no code set, no request is sent and a toast says the address must not be empty.
            if(mView!=null) ((HKVideoPreviewContract.HKVideoPreviewView) mView).showToast("URI不能为空");
        }
    }
}
