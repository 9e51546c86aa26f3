/*
 * Implements the task prize-record details presenter over TaskWinningRecordModelImp, with recordId
 * as state shared by loading and claiming. loadDetails shows a loading view, requests the record
 * by id, caches it in recordInfo and hands it to the view. receivePrize shows a "creating" loading
 * view, sends the id with a JSON string holding the phone number, and on success calls loadDetails
 * so the view shows the updated record. copyToClipboard reads the cached record, and errors become
 * toasts.
 */
package com.bralevan.presenter.activities.record.task.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.record.task.imp.TaskWinningRecordModelImp;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.activities.record.task.contract.TaskWinningRecordDetailsContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record id has to be set with setRecordId before loadDetails or receivePrize; otherwise null
 * is sent as the id.
 */
public class TaskWinningRecordDetailsPresenter extends BasePresenter implements TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi {

    /**
     * Last record from loadDetails; null until one arrives, and read by copyToClipboard and
     * getRecord.
     */
    private TaskWinningRecordInfo recordInfo;

    /**
     * 记录 ID
     */
    private String recordId;

    @Override
    protected BaseModel createModel() {
        return createRecordModel();
    }

    public TaskWinningRecordDetailsPresenter(TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView view) {
        super(view);
    }

    /**
     * mModel is cast to TaskWinningRecordModelImp in the requests below, so an override must
     * return that type or a subclass.
     */
    protected TaskWinningRecordModelImp createRecordModel() {
        return new TaskWinningRecordModelImp();
    }

    @Override
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public void loadDetails() {
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).showLoading();
        Map<String, String> parameter = new HashMap<>();
        // Sent as a plain string map, unlike the JSON string bodies used by the actmanage
        // presenters.
        parameter.put("recordId", recordId);
        ((TaskWinningRecordModelImp) mModel).getTaskWinningRecord(parameter, new ResultHandler<TaskWinningRecordInfo>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Keeps the base handler's request-done handling before the loading view is
                // dismissed.
                super.onRequestDone(request, response);
                ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(TaskWinningRecordInfo data, String msg) {
                recordInfo = data;
                ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).showDetails(data);
            }

            @Override
            public void onServerError(int errorCode, String msg) {
                ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).showToast(errorMsg);
            }
        });
    }

    @Override
    public void receivePrize(String tel) {
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).buildLoading(false, R.string.creating);

        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("recordId", recordId);
        // The phone number is nested as a JSON string under winnerDetail; for example, tel "123"
        // becomes winnerDetail={"tel":"123"} beside recordId.
        JSONObject jsonParam = new JSONObject();
        try {
            // If put throws, the request still goes out, with winnerDetail set to {}.
            jsonParam.put("tel", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        parameter.put("winnerDetail", jsonParam.toString());

        ((TaskWinningRecordModelImp) mModel).receivePrize(parameter, new ResultHandler() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object data, String msg) {
                // The claim's response data is ignored; reloading fetches the record again, and
                // loadDetails shows its own loading view.
                loadDetails();
            }

            @Override
            public void onServerError(int errorCode, String msg) {
                ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).showToast(errorMsg);
            }
        });
    }

    @Override
    public void copyToClipboard() {
        // Nothing is copied and no toast is shown until a record with shipment info has loaded.
        if (recordInfo != null && recordInfo.taskIssueDetailInfo != null) {
            ClipboardManager cmb = (ClipboardManager) (((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE));
            // The clip text is courierCompany, the space_1 string and shipmentNumber joined
            // together.
            ClipData clip = ClipData.newPlainText("Label", recordInfo.taskIssueDetailInfo.courierCompany + ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).getActivity().getResources().getString(R.string.space_1) + recordInfo.taskIssueDetailInfo.shipmentNumber);
            // If the clipboard service is unavailable, the copy is skipped but the success toast
            // is still shown.
            if (cmb != null) {
                cmb.setPrimaryClip(clip);
            }
            ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView).showToast(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView) mView)
                    .getActivity().getResources().getString(R.string.copy_success));
        }
    }

    @Override
    public TaskWinningRecordInfo getRecord() {
        return recordInfo;
    }

    @Override
    public String getRecordId() {
        return recordId;
    }

}
