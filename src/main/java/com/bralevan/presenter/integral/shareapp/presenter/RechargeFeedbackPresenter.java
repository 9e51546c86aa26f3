/*
 * Handles the feedback screen. It submits the user's feedback text and loads the customer service
 * QQ contacts through the feedback model. Submission reads the response code itself and closes the
 * activity on code 0. Contact loading goes through the typed result handler and passes the list to
 * the view.
 */
package com.bralevan.presenter.integral.shareapp.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.integral.shareapp.imp.RechargeFeedbackImp;
import com.bralevan.presenter.integral.shareapp.contract.RechargeFeedbackContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.model.IdStringInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Description：用户反馈界面逻辑处理类
 */
public class RechargeFeedbackPresenter extends BasePresenter<RechargeFeedbackImp, RechargeFeedbackContract.RechargeFeedbackView> implements RechargeFeedbackContract.RechargeFeedbackIPresenter
{

    /**
     * createModel delegates here, so a subclass can swap the model by overriding this factory
     * alone.
     */
    protected RechargeFeedbackImp createFeedbackModel()
    {
        return new RechargeFeedbackImp();
    }

    @Override
    protected RechargeFeedbackImp createModel()
    {
        return createFeedbackModel();
    }

    public RechargeFeedbackPresenter(RechargeFeedbackContract.RechargeFeedbackView view)
    {
        super(view);

    }

    /**
     * 反馈提交
     *
     * @param content
     */
    @Override
    public void submitFeedback(String content)
    {
        // The feedback text is sent under the key context, alongside a fixed sugType value that
        // every submission carries.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("context", content);
        map.put("sugType", "1040");



        // Uses a raw ResultListener rather than ObjectResultHandler, so the result code and
        // message are read straight from the response.
        mModel.submitFeedback(map, new ResultListener()
        {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response)
            {
                mView.dismissLoading();
                // A result code of 0 counts as success: the server message is shown and the
                // activity is finished; any other code only shows the message and keeps the screen
                // open.
                if (response.getResultCode() == 0)
                {
                    mView.showToast(response.getResultDesc());
                    mView.getActivity().finish();
                } else
                {
                    mView.showToast(response.getResultDesc());
                }

            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response)
            {
                mView.dismissLoading();
                mView.showToast(response.getResultDesc());
            }
        });
    }

    /**
     * 读取QQ群号
     */
    @Override
    public void loadQqContacts()
    {
        // No request parameters are sent; the model is passed null.
        mModel.queryQQ(null, new ObjectResultHandler<List<IdStringInfo>>()
        {
            // An empty result leaves the view unchanged and shows no message.
            @Override
            public void onEmptyResult(String serverDesc)
            {

            }

            @Override
            public void onRequestDone(IRequest request, IResponse response)
            {
                // Loading is dismissed here for every outcome of the request, whatever callback
                // handles the data.
                mView.dismissLoading();
            }

            @Override
            public void onDataReceived(List<IdStringInfo> model)
            {
                mView.showServiceQqList(model);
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
        });
    }
}
