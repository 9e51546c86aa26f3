/*
 * Loads help categories from the model and splits them into an ask-for-help list and a
 * provide-help list kept by the presenter. The view reads these through the two getters after
 * onLoadSuccess. A keyword is also stored here for the view to read back.
 */
package com.bralevan.presenter.social.module.ugc.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.social.module.ugc.imp.HelpTypeModelImp;
import com.bralevan.model.social.module.ugc.model.HelpTypeInfo;
import com.bralevan.model.social.module.ugc.model.HelpTypeListInfo;
import com.bralevan.presenter.social.module.ugc.contract.HelpTypeViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

/**
 * 求助类型页面controller
 */
public class HelpTypePresent extends BasePresenter implements HelpTypeViewContract.HelpTypePresentApi {
    /**
     * Both lists are created once and only appended to; the getters return these same instances,
     * so a second successful load adds to the entries already present.
     */
    private ArrayList<HelpTypeInfo> askForHelpList = new ArrayList<HelpTypeInfo>();
    private ArrayList<HelpTypeInfo> provideHelpList = new ArrayList<HelpTypeInfo>();
    private String keyword;

    public HelpTypePresent(HelpTypeViewContract.HelpTypeView view) {
        super(view);
    }

    protected HelpTypeModelImp createHelpTypeModel() {
        return new HelpTypeModelImp();
    }

    @Override
    protected BaseModel createModel() {
        return createHelpTypeModel();
    }

    @Override
    public void loadHelpTypes() {
        mView.showLoading();
        ((HelpTypeModelImp) mModel).loadHelpTypeListInfo(new ObjectResultHandler<HelpTypeListInfo>() {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();
            }

            @Override
            public void onDataReceived(HelpTypeListInfo infos) {
                // The empty view is hidden for any delivered data, even when both lists are
                // missing or empty, in which case onLoadSuccess is not called.
                mView.hideEmptyView();

                if (null != infos.askForHelp && infos.askForHelp.size() > 0) {
                    askForHelpList.addAll(infos.askForHelp);
                    ((HelpTypeViewContract.HelpTypeView) mView).onLoadSuccess();
                }

                // onLoadSuccess runs once per non-empty list, so twice when both have entries.
                if (null != infos.provideHelp && infos.provideHelp.size() > 0) {
                    provideHelpList.addAll(infos.provideHelp);
                    ((HelpTypeViewContract.HelpTypeView) mView).onLoadSuccess();
                }
            }

            @Override
            public void onEmptyResult(String resultMsg) {
                // An empty result shows the empty view; the lists keep whatever they already held.
                mView.showEmptyView();
            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }
        });
    }

    @Override
    public ArrayList<HelpTypeInfo> getHelpTypes() {
        return askForHelpList;
    }

    @Override
    public ArrayList<HelpTypeInfo> getProvideHelpTypes() {
        return provideHelpList;
    }

    @Override
    public void setKeyword(String keyword) {
        // No request is made. getKeyword returns it unchanged, or null if it was never set.
        this.keyword = keyword;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }
}
