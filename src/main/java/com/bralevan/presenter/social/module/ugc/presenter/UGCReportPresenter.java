/*
 * Runs a report form for a piece of UGC. It fetches the selectable report reasons, holds the
 * content being reported and the reason the user picks, and posts both as one JSON body. Callers
 * must set the report info and the selected reason before submitReport. If either is null the call
 * does nothing and no loading is shown. On a successful submission, the reported content is stored
 * in UgcUninterestedPreferences, by its type code and id, before the view hears of success.
 */
package com.bralevan.presenter.social.module.ugc.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.base.preferences.UgcUninterestedPreferences;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.social.module.ugc.imp.UGCReportModelImp;
import com.bralevan.model.social.module.ugc.model.SendReportInfo;
import com.bralevan.presenter.social.module.ugc.contract.UGCReportViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UGCReportPresenter extends BasePresenter implements UGCReportViewContract.UGCReportPresenterApi {

    /**
     * 举报类型集合
     */
    private ArrayList<ViewDataInfo> reportList = new ArrayList<>();
    /**
     * 举报内容
     */
    private SendReportInfo reportInfo;
    /**
     * 选中的举报类型
     */
    private ViewDataInfo selectedReason;

    public UGCReportPresenter(UGCReportViewContract.UGCReportView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createReportModel();
    }

    protected UGCReportModelImp createReportModel() {
        return new UGCReportModelImp();
    }

    @Override
    public void loadReportTypes() {
        ((UGCReportViewContract.UGCReportView) mView).showLoading();
        Map<String, String> queries = new HashMap<>();
        // The query always asks for the reportReasonType list.
        queries.put("type", "reportReasonType");
        ((UGCReportModelImp) mModel).loadReportList(queries, new ObjectResultHandler<ArrayList<ViewDataInfo>>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Loading is dismissed here rather than in each outcome callback.
                super.onRequestDone(request, response);
                ((UGCReportViewContract.UGCReportView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(ArrayList<ViewDataInfo> result) {
                reportList.addAll(result);
                ((UGCReportViewContract.UGCReportView) mView).onReportTypesLoaded();
            }

            @Override
            public void onServerError(int errCode, String message) {
                ((UGCReportViewContract.UGCReportView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {

            }

            @Override
            public void onFailed(int errType, String message) {
                ((UGCReportViewContract.UGCReportView) mView).showToast(message);
            }
        });
    }

    @Override
    public void submitReport() {
        // Both guards run before showLoading, so an incomplete form shows no loading and sends
        // nothing.
        if (getReportInfo() == null) {
            return;
        }
        if (getSelectedType() == null) {
            return;
        }
        ((UGCReportViewContract.UGCReportView) mView).showLoading();
        try {
            // Each field of the report info maps one-to-one onto a body key. If any put throws
            // JSONException, the catch below prints the trace and nothing is submitted.
            JSONObject object = new JSONObject();
            object.put("informantId", getReportInfo().informantId);
            object.put("informantNickname", getReportInfo().informantNickname);
            object.put("byReportedId", getReportInfo().byReportedId);
            object.put("byReportedNickname", getReportInfo().byReportedNickname);
            object.put("byReportedContId", getReportInfo().byReportedContId);
            object.put("byReportedContTypeCode", getReportInfo().byReportedContTypeCode);
            object.put("byReportedContDetails", getReportInfo().byReportedContDetails);
            object.put("byReportedContImages", getReportInfo().byReportedContImages);
            object.put("reportReasonCode", getSelectedType().id);
            object.put("reportReasonName", getSelectedType().name);
            ((UGCReportModelImp) mModel).submitReport(object, new ObjectResultHandler<Object>() {
                @Override
                public void onDataReceived(Object result) {
                }

                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    super.onRequestDone(request, response);
                    ((UGCReportViewContract.UGCReportView) mView).dismissLoading();
                    // Success is judged here by result code 0, since onDataReceived is empty. The
                    // content's type code and id are saved as uninterested before
                    // onReportSucceeded runs.
                    if (response.getResultCode() == 0) {
                        UgcUninterestedPreferences.getInstance().saveUninterestedInfo(getReportInfo().byReportedContTypeCode, getReportInfo().byReportedContId);
                        ((UGCReportViewContract.UGCReportView) mView).onReportSucceeded();
                    }
                }

                @Override
                public void onEmptyResult(String message) {

                }

                @Override
                public void onServerError(int errCode, String message) {
                    ((UGCReportViewContract.UGCReportView) mView).showToast(message);
                }

                @Override
                public void onFailed(int errType, String message) {
                    ((UGCReportViewContract.UGCReportView) mView).showToast(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<ViewDataInfo> getReportTypes() {
        return reportList;
    }

    @Override
    public void setReportInfo(SendReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    @Override
    public SendReportInfo getReportInfo() {
        return reportInfo;
    }

    @Override
    public void setSelectedType(ViewDataInfo selectedType) {
        this.selectedReason = selectedType;
    }

    @Override
    public ViewDataInfo getSelectedType() {
        return selectedReason;
    }

}
