/*
 * Runs a lottery screen from a JSON list of pending lotteries kept in preferences. loadLotteryInfo
 * reads the first list entry into lotteryInfo and requests that lottery's details. drawLottery
 * sends a draw request that combines lotteryInfo with the user's location, and resetTouchLottery
 * stores the list without its first entry. Each request shows a loading indicator that both the
 * success and the failure callback dismiss. The user info and the list JSON are read once, when
 * the presenter is created.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.actmanage.imp.TouchLotteryImp;
import com.bralevan.model.activities.actmanage.model.TouchLotteryInfo;
import com.bralevan.model.base.preferences.ActTouchPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.activities.actmanage.contract.TouchLotteryContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouchLotterPresenter extends BasePresenter implements TouchLotteryContract.TouchLotteryIPresenter {
    /**
     * Captured at construction and not refreshed afterwards.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
    /**
     * Read once here. resetTouchLottery writes a shortened list to preferences but does not update
     * this field, so later calls on the same instance still see the list as it was at
     * construction.
     */
    private String lotteryListJson = ActTouchPreferences.getInstance().getLotteryList();
    /**
     * Set by loadLotteryInfo and read by drawLottery.
     */
    private TouchLotteryInfo lotteryInfo;
    @Override
    protected BaseModel createModel() {
        return createLotteryModel();
    }
    public TouchLotterPresenter(TouchLotteryContract.TouchLotteryView view) {
        super(view);
    }
    protected TouchLotteryImp createLotteryModel(){
        return new TouchLotteryImp();
    }
    @Override
    public void loadLotteryInfo() {
        // buildLotteryInfo returns a new object in every case, so the request below is sent even
        // after it has finished the activity for a missing or empty list.
        lotteryInfo = buildLotteryInfo();
        if(lotteryInfo != null){
            try {
                ((TouchLotteryContract.TouchLotteryView) mView).buildLoading(true, R.string.loading);
                ((TouchLotteryContract.TouchLotteryView) mView).showLoading();
                // lotteryId and userId come from the stored entry, not from the logged-in user,
                // and "isLotteryAct" is sent as the fixed string "2".
                JSONObject request = new JSONObject();
                request.put("lotteryId",lotteryInfo.lotteryId);
                request.put("userId",lotteryInfo.userId);
                request.put("isLotteryAct","2");
                ((TouchLotteryImp)mModel).actManageLotteryInfo(request.toString(), new ResultListener() {
                    @Override
                    public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
                        ((TouchLotteryContract.TouchLotteryView) mView).dismissLoading();
                        ((TouchLotteryContract.TouchLotteryView) mView).showLotteryInfo(iResponse);
                    }
                    // On failure only the loading indicator closes, and nothing is shown to the
                    // user.
                    @Override
                    public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
                        ((TouchLotteryContract.TouchLotteryView) mView).dismissLoading();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void drawLottery() {
        try {
            ((TouchLotteryContract.TouchLotteryView) mView).buildLoading(false,R.string.creating);
            ((TouchLotteryContract.TouchLotteryView) mView).showLoading();
            JSONObject request = new JSONObject();
            // Relies on loadLotteryInfo having run first; otherwise lotteryInfo is null and this
            // line throws.
            request.put("triggerEventId",lotteryInfo.triggerEventId);
            request.put("actId",lotteryInfo.actId);
            request.put("lotteryId",lotteryInfo.lotteryId);
            // From here on the body uses the logged-in user's id and location rather than the
            // userId stored in the entry.
            request.put("userId",userInfo.userId);
            request.put("communityId",userInfo.communityId);
            request.put("provinceId",userInfo.provinceId);
            request.put("cityId",userInfo.cityId);
            request.put("region",userInfo.regionId);
            ((TouchLotteryImp)mModel).actManageLottery(request.toString(), new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
                    ((TouchLotteryContract.TouchLotteryView) mView).dismissLoading();
                    ((TouchLotteryContract.TouchLotteryView) mView).showDrawResult(iResponse);
                }
                // A failed draw only closes the loading indicator.
                @Override
                public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
                    ((TouchLotteryContract.TouchLotteryView) mView).dismissLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void resetTouchLottery() {
        try{
            // drop the first stored lottery and keep the rest
            JSONArray array = new JSONArray(lotteryListJson);
            JSONArray newArray = new JSONArray();
            // A stored list of three lotteries keeps entries 1 and 2, so two remain. An empty or
            // one-entry list is saved as an empty array.
            if(array.length() > 0){
                for(int i = 1; i < array.length(); i++){
                    newArray.put(array.optJSONObject(i));
                }
            }
            // Written back whenever the stored JSON parsed, even if nothing was dropped.
            ActTouchPreferences.getInstance().setLotteryList(newArray.toString());
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    private TouchLotteryInfo buildLotteryInfo() {
        TouchLotteryInfo info = new TouchLotteryInfo();
        // A null or empty list finishes the activity, and the returned info then has none of its
        // fields set here.
        if(!TextUtils.isEmpty(lotteryListJson)){
            try {
                JSONArray array = new JSONArray(lotteryListJson);
                if(array.length()>0){
                    // Only entry 0 is read, and optString fills any missing key with an empty
                    // string.
                    JSONObject lotteryNode = array.optJSONObject(0);
                    info.actId = lotteryNode.optString("actId","");
                    info.lotteryType = lotteryNode.optString("lotteryType","");
                    info.triggerEventId = lotteryNode.optString("triggerEventId","");
                    info.lotteryId = lotteryNode.optString("lotteryId","");
                    info.msgType = lotteryNode.optString("msgType","");
                    info.userId = lotteryNode.optString("userId","");
                }else {
                    ((TouchLotteryContract.TouchLotteryView) mView).getActivity().finish();
                }
            } catch (JSONException e) {
                // A parse error leaves the fields unset and does not finish the activity.
                e.printStackTrace();
            }
        }else {
            ((TouchLotteryContract.TouchLotteryView) mView).getActivity().finish();
        }
        return info;
    }
}
