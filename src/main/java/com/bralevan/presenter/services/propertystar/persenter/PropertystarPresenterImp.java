/*
 * Fetches one page of evaluation data through the model, caches the rating totals from the
 * response, and posts a rating built from those cached totals; each request outcome is routed to a
 * view callback. loadEvaluation must succeed before submitEvaluation, since the submitted praise
 * and criticize counts are whatever the last load stored, zero if none has. mView is cast to
 * PropertystarView in every callback, so the presenter needs that view type.
 */
package com.bralevan.presenter.services.propertystar.persenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.services.propertystar.imp.PropertystarModelImp;
import com.bralevan.model.services.propertystar.model.EvaluationInfo;
import com.bralevan.model.services.propertystar.model.RatingInfoItem;
import com.bralevan.presenter.R;
import com.bralevan.presenter.services.propertystar.contract.PropertystarContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertystarPresenterImp extends BasePresenter implements PropertystarContract.PropertystarIPresenter {

    private ArrayList<RatingInfoItem> ratingItems = new ArrayList<>();
    private int pageNo = 1;
    private EvaluationInfo evaluationInfo = null;
    /**
     * Sent as the string "20" with every loadEvaluation request.
     */
    private static final int pageLimit = 20;

    private int ratingId;
    /**
     * praiseNum and criticizeNum hold the totals from the last loaded ratingCollect and are echoed
     * back unchanged in the submit body.
     */
    private int praiseNum;
    private int criticizeNum;

    public PropertystarPresenterImp(PropertystarContract.PropertystarView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createModelImp();
    }

    /**
     * Returns the concrete model type that every cast of mModel to PropertystarModelImp depends
     * on.
     */
    protected PropertystarModelImp createModelImp() {
        return new PropertystarModelImp();
    }

    @Override
    public void loadEvaluation(String pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageLimit", "" + pageLimit);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        params.put("platform", "cflife");
        ((PropertystarModelImp) mModel).getEvaData(params, new ObjectResultHandler<EvaluationInfo>() {
            @Override
            public void onDataReceived(EvaluationInfo o) {
                evaluationInfo = o;
                // The totals are copied only when ratingCollect is present; otherwise the view
                // gets setErrorState(false) and the cached counts keep their earlier values.
                if (evaluationInfo.ratingCollect != null) {  // 表示有数据
                    ratingId = evaluationInfo.ratingCollect.ratingId;
                    praiseNum = evaluationInfo.ratingCollect.praiseNum;
                    criticizeNum = evaluationInfo.ratingCollect.criticizeNum;
                    ((PropertystarContract.PropertystarView) mView).showEvaluation(evaluationInfo);
                } else {
                    ((PropertystarContract.PropertystarView) mView).setErrorState(false);
                }
            }

            @Override
            public void onEmptyResult(String message) {
                ((PropertystarContract.PropertystarView) mView).setErrorState(true);
            }

            @Override
            public void onServerError(int errorCode, String errorDesc) {
                ((PropertystarContract.PropertystarView) mView).showToast(errorDesc);
                ((PropertystarContract.PropertystarView) mView).setErrorState(true);
            }

            // Toasts like onServerError but passes false, not true, to setErrorState.
            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ((PropertystarContract.PropertystarView) mView).showToast(errorDesc);
                ((PropertystarContract.PropertystarView) mView).setErrorState(false);
            }
        });
    }

    @Override
    public ArrayList<RatingInfoItem> getRatingItems() {
        return ratingItems;
    }

    @Override
    public void submitEvaluation(int evaluation, int praiseDes) {
        // A praiseDes of zero stops the submit with a tip toast; any other value, negative
        // included, is sent as ratingStarLevel.
        if (praiseDes == 0) {
            ((PropertystarContract.PropertystarView) mView).showToast(R.string.eva_submit_tips);
        } else {
            try {
                // Example: evaluation 1, praiseDes 4 and cached counts 12 and 3 give
                // {"ratingType":1,"praiseNum":12,"criticizeNum":3,"ratingStarLevel":4,"communityId":...}.
                JSONObject body = new JSONObject();
                body.put("ratingType", evaluation);
                body.put("praiseNum", praiseNum);
                body.put("criticizeNum", criticizeNum);
                body.put("ratingStarLevel", praiseDes);
                body.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
                ((PropertystarModelImp) mModel).submitEva(body, new ResultListener() {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        ((PropertystarContract.PropertystarView) mView).onSubmitResult(response, true);
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        ((PropertystarContract.PropertystarView) mView).showToast(response.getResultDesc());
                        ((PropertystarContract.PropertystarView) mView).onSubmitResult(response, false);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
