/*
 * Loads the share entry for the share-app screen and remembers it in a field so getShareEntry can
 * return it later. The view is given the entry when it arrives. Sharing is switched on in
 * onRequestDone and switched off on server errors and empty results. Reloading runs exactly the
 * same request as the first load.
 */
package com.bralevan.presenter.integral.shareapp.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.integral.shareapp.imp.ShareAppImp;
import com.bralevan.model.integral.shareapp.model.ShareEntryInfo;
import com.bralevan.presenter.integral.shareapp.contract.ShareAppContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * Description：分享App界面逻辑处理类
 */
public class ShareAppPresenter extends BasePresenter<ShareAppImp, ShareAppContract.ShareAppView> implements ShareAppContract.ShareAppIPresenter
{
    /**
     * Stays null until a load delivers data, and a failed or empty load leaves the previous value
     * in place.
     */
    private ShareEntryInfo shareEntry = null;

    protected ShareAppImp createShareAppModel()
    {
        return new ShareAppImp();
    }

    @Override
    protected ShareAppImp createModel()
    {
        return createShareAppModel();
    }

    public ShareAppPresenter(ShareAppContract.ShareAppView view)
    {
        super(view);
    }

    @Override
    public void reloadShareEntry()
    {
        // A reload simply repeats loadShareEntry; no cached state is cleared first.
        loadShareEntry();
    }

    @Override
    public void loadShareEntry()
    {
        mModel.getShareEntryInfo(null, new ObjectResultHandler()
        {
            @Override
            public void onRequestDone(IRequest request, IResponse response)
            {
                mView.dismissLoading();
                // Sharing is enabled on every completed request, while onServerError and
                // onEmptyResult disable it, so the final state depends on which callback runs
                // last.
                mView.setShareEnabled(true);
            }

            @Override
            public void onDataReceived(Object model)
            {
                // The stored entry is the one getShareEntry returns from now on.
                shareEntry = (ShareEntryInfo) model;
                mView.showShareEntry(shareEntry);
            }

            @Override
            public void onServerError(int resultCode, String serverDesc)
            {
                // A server error disables sharing and shows the server message.
                mView.setShareEnabled(false);
                mView.showToast(serverDesc);
            }

            @Override
            public void onFailed(int errorType, String serverDesc)
            {
                // A transport failure only shows the message and does not change the share state.
                mView.showToast(serverDesc);
            }

            @Override
            public void onEmptyResult(String serverDesc)
            {
                mView.setShareEnabled(false);
            }
        });
    }

    @Override
    public ShareEntryInfo getShareEntry()
    {
        return shareEntry;
    }
}
