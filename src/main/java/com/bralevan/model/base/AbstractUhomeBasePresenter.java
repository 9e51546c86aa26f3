/*
 * Base presenter that also acts as the network result listener. Failure callbacks do nothing here.
 * On success it reacts only to the LOAD_GIFT_URL action: it starts the activity for the WEBVIEW_H5
 * intent action with the returned gift link, as long as a view is still attached.
 */
package com.bralevan.model.base;

import android.content.Intent;
import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.common.action.LotteryRequestSetting;
import com.bralevan.model.common.model.GiftEntity;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

public abstract class AbstractUhomeBasePresenter<M extends BaseModel, V extends LoadingView> extends BasePresenter<M, V> implements
        ResultListener {

    public AbstractUhomeBasePresenter(V view) {
        super(view);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse res) {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse res) {
        // mView is checked first because the view may be gone when a response arrives, and the
        // steps below call mView.getActivity().
        if (mView == null) {
            return;
        }
        if (request.getActionId() == LotteryRequestSetting.LOAD_GIFT_URL) {
            if (res.getResultCode() == 0) {
                GiftEntity giftEntity = (GiftEntity) res.getResultData();
                // No activity starts for a null or empty forwardUrl, since TextUtils.isEmpty
                // treats both the same way.
                if (!TextUtils.isEmpty(giftEntity.forwardUrl)) {
                    Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                    intent.putExtra("params_title", "抽奖");
                    intent.putExtra("params_url", giftEntity.forwardUrl);
                    mView.getActivity().startActivity(intent);

                }
            }

        }
    }
}
