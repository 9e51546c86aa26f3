/*
 * Loads one page of uploads for an activity and holds it for the view. fetchUploads shows loading
 * and requests the page with a fixed object type and page size. When data arrives, it stores the
 * list and asks the view to show it. The error and empty paths dismiss loading, hide the list and
 * show the message. getUploadListInfo returns the last stored page, since each new page replaces
 * the previous one instead of being appended.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.actmanage.imp.MineUploadImp;
import com.bralevan.model.activities.actmanage.model.MineUploadListInfo;
import com.bralevan.presenter.activities.actmanage.contract.MineUploadContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 我上传的 presenter
 */
public class MineUploadPresenter extends BasePresenter implements MineUploadContract.MineUploadIPresenter {
    /**
     * Holds only the latest page. It is null until a MineUploadListInfo arrives, and errors leave
     * it unchanged.
     */
    private MineUploadListInfo uploadList;

    @Override
    protected BaseModel createModel() {
        return createDetailModel();
    }

    public MineUploadPresenter(MineUploadContract.MineUploadView view) {
        super(view);
    }

    protected MineUploadImp createDetailModel() {
        return new MineUploadImp();
    }

    /**
     * 获取我上传列表
     */
    @Override
    public void fetchUploads(String actId, String pageNo) {
        ((MineUploadContract.MineUploadView) mView).showLoading();

        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("objId", actId);
        // The activity id is sent as objId, with a fixed objType of "6" and 15 items per page;
        // pageNo is passed through as given.
        reqMap.put("objType", "6");
        reqMap.put("pageNo", pageNo);
        reqMap.put("pageSize", "15");

        ((MineUploadImp) mModel).refreshMineUpload(reqMap, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object data) {
                ((MineUploadContract.MineUploadView) mView).dismissLoading();

                // showUploadList runs even if the data has another type; in that case the earlier
                // list stays.
                if (data instanceof MineUploadListInfo) {
                    uploadList = (MineUploadListInfo) data;
                }

                ((MineUploadContract.MineUploadView) mView).showUploadList();
            }

            @Override
            public void onServerError(int code, String message) {
                ((MineUploadContract.MineUploadView) mView).dismissLoading();
                ((MineUploadContract.MineUploadView) mView).hideUploadList();

                ((MineUploadContract.MineUploadView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
                ((MineUploadContract.MineUploadView) mView).dismissLoading();
                ((MineUploadContract.MineUploadView) mView).hideUploadList();

                ((MineUploadContract.MineUploadView) mView).showToast(message);
            }

            @Override
            public void onFailed(int code, String message) {
                ((MineUploadContract.MineUploadView) mView).dismissLoading();
                ((MineUploadContract.MineUploadView) mView).hideUploadList();

                ((MineUploadContract.MineUploadView) mView).showToast(message);
            }

        });
    }

    /**
     * 返回我上传列表
     */
    @Override
    public MineUploadListInfo getUploadListInfo() {
        return uploadList;
    }

}
