/*
 * Drives the sign-in activity screen: it takes the activity id and an optional prefetched detail
 * from the intent, fetches the detail when none was passed, then loads integral records, task
 * cards, ads and coupons. When loadSignInfo finds the user not yet signed, it starts a sign-in
 * automatically. State such as actDetail, actId, userInfo, taskList, adverts and nativeAd is
 * written by one asynchronous callback and read by later requests, so loadSignDetail, which sets
 * userInfo and actId, has to run before the other loads. Ads are shown either as the server list
 * alone or with a native welfare entry inserted at its front. Lifecycle hooks resume and destroy
 * the native ad and re-run the refresh when a preference flag asks for it.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.utils.NativeAdLoader;
import com.bralevan.model.activities.actmanage.imp.ActManageSignDetailImp;
import com.bralevan.model.activities.actmanage.model.ActManageDetailInfo;
import com.bralevan.model.activities.actmanage.model.SignAwardInfo;
import com.bralevan.model.activities.actmanage.model.SignInfo;
import com.bralevan.model.activities.actmanage.model.TaskListInfo;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.advert.logic.TxAdConfigManager;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.bralevan.model.basic.advert.model.TxAdListItemInfo;
import com.bralevan.model.basic.owner.AuthUtil;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.CouponInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.integral.wallet.model.IntegralRecordInfo;
import com.bralevan.presenter.activities.actmanage.contract.ActManageSignDetailContract;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动签到详情presenter
 */
public class ActManageSignDetailPresenter extends BasePresenter
        implements ActManageSignDetailContract.ActManageSignDetailIPresenter {
    /**
     * Compared with actDetail.actStatus in submitSign; "2" (ongoing) is not tested directly, it
     * simply passes both guards.
     */
    protected final static String statusNotBegin = "1";// 未开始
    protected final static String statusOngoing = "2";// 进行中
    protected final static String statusEnding = "3";// 已结束

    /**
     * Intent extra carrying a prefetched ActManageDetailInfo; ActManageDetailTempPresenter puts
     * the detail under this same key.
     */
    public final static String actSignInfoKey = "act_detail_sign_info";

    /**
     * Comes from the intent or from loadActDetail; loadSignInfo reads actDetail.actObj, so it must
     * be set before that call.
     */
    private ActManageDetailInfo actDetail;
    /**
     * Set in loadSignDetail; the request builders read its ids.
     */
    private UserInfo userInfo;
    private String actId;
    /**
     * List last shown by loadTasks; receiveTask updates its entries and shows them again.
     */
    private List<TaskListInfo.MainTaskListBean> taskList;
    /**
     * Set by the last loadIntegral that returned a list; exposed through getIntegralRecords.
     */
    private List<IntegralRecordInfo> integralRecords;
    /**
     * Starts empty, is replaced by the server list, and may get a welfare entry at index 0.
     */
    private List<AdvertInfo> adverts = new ArrayList<>();
    /**
     * Cached after the first successful native load so later refreshes reuse it; paused state and
     * release follow onResume and onDestroy.
     */
    private NativeUnifiedADData nativeAd;
    /**
     * Built by submitSign from the next day's award and shown after a successful sign-in; keeps an
     * earlier value when no award matched.
     */
    private String awardText;

    @Override
    protected BaseModel createModel() {
        return createImp();
    }

    public ActManageSignDetailPresenter(ActManageSignDetailContract.ActManageSignDetailView mView) {
        super(mView);
    }

    protected ActManageSignDetailImp createImp() {
        return new ActManageSignDetailImp();
    }


    @Override
    public void loadSignDetail() {
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        if (((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity().getIntent() != null) {
            actId = ((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity().getIntent().getStringExtra("extra_data1");
            // Null when the caller passed only the id; refreshSignDetail then fetches the detail.
            actDetail = (ActManageDetailInfo) ((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity().getIntent().getSerializableExtra(actSignInfoKey);
            // The refresh runs even when actId is not usable; a browse is recorded only for a
            // positive id.
            refreshSignDetail();
            if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId) > 0) {
                recordBrowse();
            }
        }
    }

    @Override
    public void refreshSignDetail() {
        ((ActManageSignDetailContract.ActManageSignDetailView) mView).buildLoading(false, R.string.loading);
        ((ActManageSignDetailContract.ActManageSignDetailView) mView).showLoading();
        // Three paths: a known detail is shown at once and sign data reloads; else a positive id
        // fetches the detail first, whose callbacks reload in both outcomes; else sign data
        // reloads without a detail.
        if (actDetail != null) {
            ((ActManageSignDetailContract.ActManageSignDetailView) mView).showActDetail(actDetail);
            reloadSignData();
        } else {
            if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId) > 0) {
                loadActDetail();
            } else {
                reloadSignData();
            }
        }
    }

    @Override
    public void loadActDetail() {
        try {
            if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId) > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("actId", actId);
                jsonObject.put("userId", userInfo.userId);
                ((ActManageSignDetailImp) mModel).actManageDetail(jsonObject.toString(), new ResultListener() {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        if (response.getResultCode() == 0) {
                            Object object = response.getResultData();
                            if (object != null) {
                                if (object instanceof ActManageDetailInfo) {
                                    actDetail = (ActManageDetailInfo) object;
                                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).showActDetail(actDetail);
                                }
                            }
                        }
                        // Runs whatever the result code, so the sign data loads and the loading
                        // indicator is later dismissed even when the detail is missing.
                        reloadSignData();
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        ((ActManageSignDetailContract.ActManageSignDetailView) mView).showSignEmpty();
                        // A failed detail request shows the empty sign state but still loads the
                        // rest.
                        reloadSignData();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadSignData() {
        // Chain order is loadIntegral, then loadAdverts, then the advert or native ad display;
        // dismissLoading happens only in loadAdverts. The task cards load beside it.
        loadIntegral();
        // Task loading runs beside the integral chain and does not affect the loading indicator.
        loadTasks();
    }

    /** The task groups the user may receive or finish, shown as cards under the sign-in. */
    private void loadTasks() {
        ((ActManageSignDetailImp) mModel).getTaskList(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // Only a non-empty list is shown; an empty or failed result leaves the cards
                // already on screen.
                if (response.getResultCode() == 0 && response.getResultData() instanceof TaskListInfo) {
                    taskList = ((TaskListInfo) response.getResultData()).getMainTaskList();
                    if (taskList != null && taskList.size() > 0) {
                        ((ActManageSignDetailContract.ActManageSignDetailView) mView).showTaskList(taskList);
                    }
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
            }
        });
    }

    @Override
    public void loadIntegral() {
        Map<String, String> params = new HashMap<>();
        // Requests the first page of 30 integral records.
        params.put("pageSize", "30");
        params.put("pageNo", "1");//页码
        ((ActManageSignDetailImp) mModel).integralRecord(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // Ads load before the result is checked, and on failure too, so the loading
                // indicator is dismissed whatever the integral outcome.
                loadAdverts();
                if (response.getResultCode() == 0) {
                    Object object = response.getResultData();
                    if (object instanceof List) {
                        // Any List payload is stored as IntegralRecordInfo records, and
                        // showSignSuccess is called only when such a list arrives.
                        integralRecords = (List<IntegralRecordInfo>) object;
                        ((ActManageSignDetailContract.ActManageSignDetailView) mView).showSignSuccess();
                    }
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                loadAdverts();
            }
        });
    }

    @Override
    public void loadSignInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The sign record id comes from actDetail.actObj, not from actId.
            jsonObject.put("signId", actDetail.actObj);
            jsonObject.put("userId", userInfo.userId);
            ((ActManageSignDetailImp) mModel).actManageSignInfo(jsonObject.toString(), new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    if (response.getResultCode() == 0) {
                        Object object = response.getResultData();
                        if (object != null) {
                            // The non-null payload is cast directly, so it must be a SignInfo.
                            SignInfo signInfo = (SignInfo) object;
                            ((ActManageSignDetailContract.ActManageSignDetailView) mView).showSignInfo(signInfo);
                            // Getting the sign info starts an automatic sign attempt; submitSign
                            // calls signIn, whose success calls loadSignInfo again, so a repeat
                            // claim is stopped only by hadSign being "1".
                            submitSign(signInfo);
                        }
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                }
            });
            // Coupons load right after the sign-info request is sent, not after it answers.
            loadCoupons();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signIn() {
        try {
            ((ActManageSignDetailContract.ActManageSignDetailView) mView).setLoadingMore(false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actId", actId);
            jsonObject.put("userId", userInfo.userId);
            jsonObject.put("communityId", userInfo.communityId);
            jsonObject.put("provinceId", userInfo.provinceId);
            jsonObject.put("cityId", userInfo.cityId);
            jsonObject.put("region", userInfo.regionId);
            ((ActManageSignDetailImp) mModel).actManageSign(jsonObject.toString(), new IntegralGrant(mView, IntegralModuleCodeEnums.ACTIVITYDETAIL.value(), actId) {
                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    // Code 0 refreshes the sign info and shows awardText; any other code shows the
                    // server's description.
                    if (response.getResultCode() == 0) {
                        loadSignInfo();
                        ((ActManageSignDetailContract.ActManageSignDetailView) ActManageSignDetailPresenter.this.mView).showSignMessage(awardText);
                    } else {
                        ((ActManageSignDetailContract.ActManageSignDetailView) ActManageSignDetailPresenter.this.mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onEmptyResult(String result) {

                }

                @Override
                public void onDataReceived(Object data) {
                }

                @Override
                public void onServerError(int code, String message) {
                }

                @Override
                public void onFailed(int code, String message) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAdverts() {
        ((ActManageSignDetailImp) mModel).newAdvertList(new ResultHandler() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // The base handling runs before the view is updated.
                super.onRequestDone(request, response);
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).dismissLoading();
                // On a nonzero code adverts keeps its previous value: the initial empty list or an
                // earlier server list.
                if (response.getResultCode() == 0) {
                    adverts = (List<AdvertInfo>) response.getResultData();
                }
                // With native ads enabled, loadNativeAd still falls back to showAdverts when the
                // config is missing or closed or the load fails.
                if (AppConfig.NATIVE_AD_ENABLED) {
                    loadNativeAd();
                } else {
                    showAdverts();
                }
            }

            @Override
            public void onServerError(int code, String message) {
            }

            @Override
            public void onDataReceived(Object data, String message) {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }


    private void showAdverts() {
        if (mView != null) {
            // A null or empty list shows the empty view.
            if (adverts != null && adverts.size() > 0) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showAdverts(adverts);
            } else {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showEmptyView();
            }
        }

    }


    /**
     * 加载广告位上的 native ad
     */
    private void loadNativeAd() {
        TxAdConfigInfo configInfo = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_ACT_WELFARE);
        // No config, or a config closed for now, shows the plain server list.
        if (configInfo == null || configInfo.isCurrentClosed()) {
            showAdverts();
        } else {
            if (nativeAd == null) {
                NativeAdLoader loader = new NativeAdLoader();
                // Asks the loader for exactly one ad for the welfare slot.
                loader.loadAd(((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity(), TxAdvertConfig.AD_ID_ACT_WELFARE, 1, new NativeAdLoader.AdLoadListener() {
                    @Override
                    public void onAdLoaded(List<NativeUnifiedADData> list) {
                        if (list != null && list.size() > 0) {
                            // Only the first returned ad is kept.
                            nativeAd = list.get(0);
                            addWelfareAdvert();
                        }
                    }

                    @Override
                    public void onAdFailed(AdError error) {
                        showAdverts();
                    }
                });
            } else {
                // A cached ad skips the network and is placed again at the front of the list.
                addWelfareAdvert();
            }
        }
    }

    // 列表首位已是福利广告时不再重复添加
    private void addWelfareAdvert() {
        // adverts starts as an empty list but is replaced by the server payload, which may be null.
        if (adverts == null) {
            adverts = new ArrayList<>();
        }
        // Example: server list [A, B] becomes [welfare, A, B] and is shown; if index 0 already has
        // the welfare type, nothing is added and showAdverts is not called here.
        if (adverts.size() <= 0 ||
                adverts.get(0).txAdListItemInfo == null ||
                !adverts.get(0).txAdListItemInfo.type.equals(TxAdvertConfig.AD_ID_ACT_WELFARE.getApiCode())) {
            // The entry holds only the type and closedAd=false; the ad itself stays in nativeAd,
            // exposed by getNativeAd.
            AdvertInfo nativeAdInfo = new AdvertInfo();
            TxAdListItemInfo itemInfo = new TxAdListItemInfo();
            itemInfo.closedAd = false;
            itemInfo.type = TxAdvertConfig.AD_ID_ACT_WELFARE.getApiCode();
            nativeAdInfo.txAdListItemInfo = itemInfo;
            adverts.add(0, nativeAdInfo);
            showAdverts();
        }
    }

    @Override
    public ActManageDetailInfo getActDetail() {
        // Null until the intent or loadActDetail supplied it.
        return actDetail;
    }

    /**
     * Records a view of the activity with actionType "1" and the user's location ids; both
     * callbacks are empty, so the result is ignored.
     */
    public void recordBrowse() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actId", actId);
            jsonObject.put("actionType","1");
            jsonObject.put("userId", userInfo.userId);
            jsonObject.put("communityId", userInfo.communityId);
            jsonObject.put("provinceId", userInfo.provinceId);
            jsonObject.put("cityId", userInfo.cityId);
            jsonObject.put("region", userInfo.regionId);
            ((ActManageSignDetailImp) mModel).actManageBrowse(jsonObject.toString(), new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------------优惠券-----------------------------------------*/

    public void loadCoupons() {
        ((ActManageSignDetailImp) mModel).getCouponList(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // Sums balance over coupons with balanceType 5. Example: balances 2 (type 5), 3
                // (type 1) and 4 (type 5) give 6. A nonzero code or null data shows 0.
                int resultCode = response.getResultCode();
                int couponCount = 0;
                if (resultCode == 0) {
                    if (response.getResultData() != null) {
                        List<CouponInfo> couponInfoList = (List<CouponInfo>) response.getResultData();
                        for (CouponInfo couponInfo : couponInfoList) {
                            if (5 == couponInfo.balanceType) {
                                couponCount += couponInfo.balance;
                            }
                        }
                    }
                }
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showSignCount(couponCount);
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
            }
        });
    }

    @Override
    public void submitSign(SignInfo signInfo) {
        // Without a detail nothing happens, since status and join rules cannot be checked.
        if (actDetail != null) {
            if (statusNotBegin.equals(actDetail.actStatus)) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showToast(R.string.act_not_begin);
                return;
            }
            if (statusEnding.equals(actDetail.actStatus)) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showToast(R.string.act_ending);
                return;
            }
            // The auth check runs only when joinObj's text has a "1" and no "0": "1" runs it, "10"
            // or "0" skips it. When auth is needed, the sign loading is hidden and no sign-in is
            // sent.
            if (!String.valueOf(actDetail.joinObj).contains("0") && String.valueOf(actDetail.joinObj).contains("1")) {
                if (AuthUtil.isNeedAuth()) {
                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).hideSignLoading();
                    return;
                }
            }
            // hadSign "1" means already signed, so nothing is sent.
            if (!"1".equals(signInfo.hadSign)) {
                // The award for the next day is at index continuousDays. Example: continuousDays 2
                // with five awards picks awards[2]; awardValue 10 and award "pts" give "10pts".
                if (signInfo.signAwards != null && signInfo.signAwards.size() > signInfo.continuousDays) {
                    SignAwardInfo signAwardInfo = signInfo.signAwards.get(signInfo.continuousDays);
                    awardText = String.valueOf(signAwardInfo.awardValue) + signAwardInfo.award;
                }
                signIn();
            }
        }
    }

    @Override
    public void receiveTask(TaskListInfo.MainTaskListBean task) {
        Map<String, String> params = new HashMap<>();
        // The task's example id is sent as a string.
        params.put("exampleId", String.valueOf(task.getExampleId()));
        ((ActManageSignDetailImp) mModel).receiveTask(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if (response.getResultCode() == 0) {
                    // taskList is the list loadTasks() showed.
                    for (TaskListInfo.MainTaskListBean mainTaskListBean : taskList) {
                        // Each list entry with the same example id is marked received (1) before
                        // the whole list is shown again.
                        if (mainTaskListBean.getExampleId() == task.getExampleId()) {
                            mainTaskListBean.setWhetherReceive(1);
                        }
                    }
                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).showTaskList(taskList);
                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).showTask(task);
                } else {
                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showToast(response.getResultDesc());
            }
        });
    }

    @Override
    public List<IntegralRecordInfo> getIntegralRecords() {
        // Null until the first loadIntegral that returns a list.
        return integralRecords;
    }

    @Override
    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if (nativeAd != null) {
            // Resumes the cached native ad along with the screen.
            nativeAd.resume();
        }
        // The flag is cleared after the refresh, so one set of the flag gives one refresh.
        if (UHomeCommonPreferences.getInstance().getMustRefreshActsignData()) {
            refreshSignDetail();
            UHomeCommonPreferences.getInstance().setMustRefreshActsignData(false);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (nativeAd != null) {
            // Releases the cached native ad when the screen is destroyed.
            nativeAd.destroy();
        }
    }
}
