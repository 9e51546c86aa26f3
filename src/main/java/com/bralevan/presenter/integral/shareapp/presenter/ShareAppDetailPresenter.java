/*
 * Loads one page of share records for the points detail screen. The page number and a fixed page
 * size go to the detail model, and the returned detail object feeds both the summary and the
 * record list in the view. Whatever the outcome, the view is told that loading finished and the
 * loading indicator is dismissed.
 */
package com.bralevan.presenter.integral.shareapp.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.integral.shareapp.imp.ShareAppDetailImp;
import com.bralevan.model.integral.shareapp.model.ShareAppDetailInfo;
import com.bralevan.presenter.integral.shareapp.contract.ShareAppDetailContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：赚积分明细界面逻辑处理类
 */
public class ShareAppDetailPresenter extends BasePresenter<ShareAppDetailImp, ShareAppDetailContract.ShareAppDetailView>
        implements ShareAppDetailContract.ShareAppDetailIPresenter
{
    /**
     * Kept as a string because the request parameters map holds only strings; every page asks for
     * 20 records.
     */
    private static final String PAGE_SIZE = "20";

    protected ShareAppDetailImp createDetailModel()
    {
        return new ShareAppDetailImp();
    }

    @Override
    protected ShareAppDetailImp createModel()
    {
        return createDetailModel();
    }

    public ShareAppDetailPresenter(ShareAppDetailContract.ShareAppDetailView view)
    {
        super(view);

    }

    @Override
    public void loadDetailPage(int pageNo)
    {
        Map<String, String> maps = new HashMap<>();
        // The page number is turned into text, so page 3 is sent as "3" with pageSize "20".
        maps.put("pageNo", Integer.toString(pageNo));
        maps.put("pageSize", PAGE_SIZE);
        mModel.loadRecordInfo(maps, new ObjectResultHandler()
        {
            @Override
            public void onRequestDone(IRequest request, IResponse response)
            {
                // The view is told the load finished before the loading indicator goes away, and
                // an empty result or an error gets this call as well.
                mView.onDetailLoadFinished();
                mView.dismissLoading();
            }

            @Override
            public void onDataReceived(Object model)
            {
                // The same detail object is passed to both view methods: one shows the summary and
                // the other shows the records.
                ShareAppDetailInfo detailInfo = (ShareAppDetailInfo) model;
                mView.showDetail(detailInfo);
                mView.showDetailRecords(detailInfo);
            }

            @Override
            public void onServerError(int resultCode, String serverDesc)
            {
                mView.showToast(serverDesc);
            }

            @Override
            public void onFailed(int errorType, String serverDesc)
            {
                mView.showToast(serverDesc);
            }

            @Override
            public void onEmptyResult(String serverDesc)
            {

            }

        });
    }
}
