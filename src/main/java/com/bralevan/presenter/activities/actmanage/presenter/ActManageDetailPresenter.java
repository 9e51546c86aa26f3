/*
 * Runs an activity detail screen in an Android MVP layout: it reads the activity id and an
 * optional serialized detail from the launching Intent, sends requests through the
 * ActManageDetailImp model, and pushes each result to the ActManageDetailView. The fields
 * activityId, actDetail, userInfo, lotteryPrice, signInfo and pendingAction are set by earlier
 * calls and read by later ones. So loadDetail comes first, and the methods that read actDetail
 * fields need a detail to have arrived. Most user actions pass a gate method that checks
 * actStatus, joinObj or auth before any request. checkJoinAct and checkComment go on through
 * signIn, whose success hands pendingAction back to the view.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.utils.ClickUtils;
import com.bralevan.model.activities.actmanage.imp.ActManageDetailImp;
import com.bralevan.model.activities.actmanage.model.ActManageDetailInfo;
import com.bralevan.model.activities.actmanage.model.IsSignInfo;
import com.bralevan.model.activities.actmanage.model.LineActInfo;
import com.bralevan.model.activities.actmanage.model.LotteryInfo;
import com.bralevan.model.activities.actmanage.model.LotteryPrizeInfo;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.basic.owner.AuthUtil;
import com.bralevan.model.common.enums.BbsOperationEnums;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.common.model.QuizListInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.activities.actmanage.contract.ActManageDetailContract;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>说明:活动报名的Presenter
 */
public class ActManageDetailPresenter extends BasePresenter implements ActManageDetailContract.ActManageDetailIPresenter {

    /**
     * Intent extra key that loadDetail reads for a serialized ActManageDetailInfo. When that extra
     * is present, the screen shows it at once and no detail request is sent.
     */
    public static final String EXTRA_ACT_DETAIL = "act_detail_info";
    /**
     * Action types sent as "actionType" in sendAction. Only browse and praise lead to a request.
     */
    protected static final String ACTION_BROWSE = "1";//浏览
    protected static final String ACTION_PRAISE = "2";//点赞
    protected static final String ACTION_OTHER = "3";
    /**
     * Compared with actDetail.actStatus in the gate methods. "1" leads to the act_not_begin toast
     * and "3" to the act_ending toast. Any other status lets the action continue.
     */
    private static final String CODE_ONE = "1";
    private static final String CODE_TWO = "2";
    private static final String CODE_THREE = "3";
    private static final String CODE_FOUR = "4";
    private static final String CODE_FIVE = "5";
    private static final String CODE_SIX = "6";
    private static final String CODE_SEVEN = "7";
    /**
     * FLAG_TWO is compared with actDetail.isLikeed in praiseAct. Only that value lets a praise
     * request go out.
     */
    private static final String FLAG_ONE = "1";
    private static final String FLAG_TWO = "2";
    /**
     * Holds either the copy taken from the Intent or the last ActManageDetailInfo that
     * refreshDetail received, and each successful refresh replaces it. It stays null until one of
     * those happens, and getActDetailInfo returns it as it stands.
     */
    private ActManageDetailInfo actDetail;
    /**
     * Records which flow started signIn(): 1 for checkComment, 2 for checkJoinAct. It is handed to
     * onActionChecked once the check succeeds.
     */
    private int pendingAction = 0;
    /**
     * Taken from the Intent extra "extra_data1" in loadDetail and null before that. Requests put
     * it into their payloads unchanged. refreshDetail, loadQuizList, both quiz praise methods and
     * postQuiz send nothing while it is empty.
     */
    private String activityId;
    /**
     * Read once when the presenter is built. Requests that use this field carry the user as of
     * construction. loadTaskInfo() reads a fresh copy instead.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    /**
     * Set only by loadLotteryInfo() when lottery info arrives. Until then getLotteryPrice() returns null.
     */
    private String lotteryPrice;
    /**
     * Filled asynchronously by loadTaskInfo(). It stays null until that request returns data.
     */
    private IsSignInfo signInfo;

    @Override
    protected BaseModel createModel() {
        // Delegates to createImp so that a subclass can supply another ActManageDetailImp. Every
        // mModel cast in this class relies on the model being that type.
        return createImp();
    }

    public ActManageDetailPresenter(ActManageDetailContract.ActManageDetailView view) {
        super(view);
    }

    protected ActManageDetailImp createImp() {
        return new ActManageDetailImp();
    }

    @Override
    public void loadDetail() {
        // Everything below depends on the Intent. With no Intent, nothing is shown, no detail is
        // requested and no browse action is sent.
        if (((ActManageDetailContract.ActManageDetailView) mView).getActivity().getIntent() != null) {
            activityId = ((ActManageDetailContract.ActManageDetailView) mView).getActivity().getIntent().getStringExtra("extra_data1");
            actDetail = (ActManageDetailInfo) ((ActManageDetailContract.ActManageDetailView) mView).getActivity().getIntent().getSerializableExtra(EXTRA_ACT_DETAIL);
            // A cached detail closes the pull-down state and is shown straight away. Without one,
            // refreshDetail fetches it, and that sends a request only when activityId is a
            // positive number.
            if (actDetail != null) {
                ((ActManageDetailContract.ActManageDetailView) mView).onPullDownRefreshComplete();
                ((ActManageDetailContract.ActManageDetailView) mView).showActDetail(actDetail);
            } else {
                refreshDetail();
            }
            // Sent on both paths, once per loadDetail call, while any detail request may still be
            // in flight.
            sendAction(ACTION_BROWSE);
            ((ActManageDetailContract.ActManageDetailView) mView).onAdConfigLoaded();
        }
    }

    @Override
    public void refreshDetail() {
        try {
            // The request goes out only for a non-empty id whose integer value is above zero. For
            // "0" or "-5" nothing is sent and no loading dialog appears.
            if (!TextUtils.isEmpty(activityId) && Integer.valueOf(activityId) > 0) {
                ((ActManageDetailContract.ActManageDetailView) mView).buildLoading(true, R.string.loading);
                ((ActManageDetailContract.ActManageDetailView) mView).showLoading();
                JSONObject jj = new JSONObject();
                jj.put("actId", activityId);
                // This reads the user from preferences afresh, rather than using the userInfo
                // field captured when the presenter was built.
                jj.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
                ((ActManageDetailImp) mModel).actManageDetail(jj.toString(), new ResultListener() {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                        // Result code 0 with an ActManageDetailInfo replaces actDetail and shows
                        // it. Code 0 with any other data returns, with only the loading dialog
                        // dismissed. Code -3 shows the data-defect state, and any other code shows
                        // the server description as a toast.
                        if (response.getResultCode() == 0) {
                            Object model = response.getResultData();
                            if (model == null || !(model instanceof ActManageDetailInfo))
                                return;
                            ((ActManageDetailContract.ActManageDetailView) mView).onPullDownRefreshComplete();
                            actDetail = (ActManageDetailInfo) model;
                            ((ActManageDetailContract.ActManageDetailView) mView).showActDetail(actDetail);
                        } else if (-3 == response.getResultCode()) {
                            ((ActManageDetailContract.ActManageDetailView) mView).showDataDefect();
                        } else {
                            ((ActManageDetailContract.ActManageDetailView) mView).showToast(response.getResultDesc());
                        }
                    }

                    // A transport failure only ends the load state, so actDetail keeps whatever
                    // value it had before.
                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadQuizList(String pageNo) {
        // Pages are a fixed 15 items, and pageNo is passed through exactly as the caller gave it.
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", "15");
        map.put("objId", activityId);
        map.put("objType", String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()));
        // Uses the userInfo captured at construction, as the praise and post methods below also
        // do.
        map.put("userId", userInfo.userId);
        // The map is filled before this check, but the request is sent only when activityId is
        // non-empty.
        if (!TextUtils.isEmpty(activityId)) {
            ((ActManageDetailImp) mModel).pictorialQuizList(map, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        // Data of any type other than QuizListInfo is dropped without a view
                        // update.
                        if (response.getResultData() == null || !(response.getResultData() instanceof QuizListInfo))
                            return;
                        ((ActManageDetailContract.ActManageDetailView) mView).showQuizList((QuizListInfo) response.getResultData());
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
                }
            });
        }
    }

    @Override
    public void praiseQuiz(QuizDetailInfo quizInfo) {
        if (quizInfo != null) {
            // An isParise value above zero counts as already praised and leads to a cancel. Zero
            // or a negative value adds a praise. A null quizInfo does nothing.
            if (quizInfo.isParise > 0) {
                cancelQuizPraise(quizInfo);
            } else {
                addQuizPraise(quizInfo);
            }
        }
    }

    @Override
    public void addQuizPraise(QuizDetailInfo quizDetail) {
        if (!TextUtils.isEmpty(activityId)) {
            Map<String, String> map = new HashMap<>();
            // Built as the prefix "来自", the city name, one space and the community name. For
            // example, city A and community B give "来自A B".
            String communityName = "来自" + userInfo.cityName + " " + userInfo.communityName;
            map.put("objId", String.valueOf(quizDetail.quizId));
            map.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));//问题类型
            map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
            map.put("userId", userInfo.userId);
            // The message fields (picture, content, author id and community text) are added only
            // after the activity detail has arrived. The other entries are always sent.
            if (actDetail != null) {
                map.put("objPicUrlForMsg", quizDetail.quizPic);
                map.put("objTitleForMsg", quizDetail.quizContent);//动态内容
                map.put("byReviewUserId", quizDetail.userId);//楼主id
                map.put("communityName", communityName);//用户小区
            }
            // The parent is the quiz id itself, with the activity-manage business type as parent
            // type, while objType above marks the praised object as a question.
            map.put("parentObjId", String.valueOf(quizDetail.quizId));//父评论id
            map.put("creator", userInfo.nickName);
            map.put("parentObjType", String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()));
            ((ActManageDetailImp) mModel).addPraise(map, new IntegralGrant(mView) {
                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                    // On success, onQuizPraiseResult(true) marks the praised state. cancelPraise passes
                    // false for the opposite state.
                    if (response.getResultCode() == 0) {
                        ((ActManageDetailContract.ActManageDetailView) mView).onQuizPraiseResult(true);
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showToast(response.getResultDesc());
                    }
                }

                // onFailed only ends the load state. The server-error, data and empty callbacks
                // below are empty, so those outcomes change nothing on screen from this handler.
                @Override
                public void onFailed(int code, String message) {
                    ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
                }

                @Override
                public void onServerError(int code, String msg) {
                }

                @Override
                public void onDataReceived(Object data) {
                }

                @Override
                public void onEmptyResult(String message) {
                }
            });
        }
    }

    @Override
    public void cancelQuizPraise(QuizDetailInfo quizDetail) {
        if (!TextUtils.isEmpty(activityId)) {
            Map<String, String> map = new HashMap<>();
            // A cancel sends only the object id, object type, operation type and user. Unlike
            // addQuizPraise, it sends no message fields and no parent.
            map.put("objId", String.valueOf(quizDetail.quizId));//objId,取消点赞的id
            map.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));//取消点赞的类型
            map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));//点赞
            map.put("userId", userInfo.userId);//当前用户信息
            ((ActManageDetailImp) mModel).cancelPraise(map, new IntegralGrant(mView) {
                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        ((ActManageDetailContract.ActManageDetailView) mView).onQuizPraiseResult(false);
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
                }

                @Override
                public void onServerError(int code, String msg) {
                }

                @Override
                public void onDataReceived(Object data) {
                }

                @Override
                public void onEmptyResult(String message) {
                }
            });
        }
    }

    /**
     * Posts a new quiz: quizContent is saved against this
     * activity. postQuiz calls it once validation has passed.
     */
    @Override
    public void saveQuiz(String quizContent) {
        // saveQuiz does not check activityId itself, because postQuiz makes that check before
        // calling it. The region fields come from the userInfo captured at construction.
        Map map = new HashMap();
        map.put("objId", activityId);
        map.put("provinceId", userInfo.provinceId);
        map.put("cityId", userInfo.cityId);
        map.put("region", userInfo.regionId);
        map.put("quizContent", quizContent);
        // "show" and "quizTypeId" are sent as the same fixed values with every post.
        map.put("show", "1");
        map.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);
        map.put("objType", String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()));
        map.put("quizTypeId", "90000");

        ((ActManageDetailImp) mModel).actManageSave(map, new IntegralGrant(mView) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                // On code 0 the comment popup closes and the view gets onCommentSuccess with the
                // activity id, which lets it reload.
                if (response.getResultCode() == 0) {
                    ((ActManageDetailContract.ActManageDetailView) mView).hideCommentPopup();
                    ((ActManageDetailContract.ActManageDetailView) mView).onCommentSuccess(activityId);

                } else if (response.getResultCode() == 1001) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.have_sensitive_words);
                    ((ActManageDetailContract.ActManageDetailView) mView).hideCommentPopup();
                    ((ActManageDetailContract.ActManageDetailView) mView).onCommentSuccess(activityId);

                } else {
                    ((ActManageDetailContract.ActManageDetailView) mView).showToast(response.getResultDesc());
                }

            }

            @Override
            public void onFailed(int code, String message) {
                ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
            }

            @Override
            public void onServerError(int code, String msg) {
            }

            @Override
            public void onDataReceived(Object data) {
            }

            @Override
            public void onEmptyResult(String message) {
            }
        });
    }

    @Override
    public void reportItem(String item) {

    }

    /**
     * Draws the lottery (eggs and pan). It requires actDetail to be non-null, because
     * actObj is sent as lotteryId. startPanLottery checks this before calling.
     */
    @Override
    public void requestEggLottery() {
        // Unlike refreshDetail, which passes true with the loading text, this builds the dialog
        // with false and the creating text.
        try {
            ((ActManageDetailContract.ActManageDetailView) mView).buildLoading(false, R.string.creating);
            ((ActManageDetailContract.ActManageDetailView) mView).showLoading();
            JSONObject jj = new JSONObject();
            // The trigger event id is always sent as "0". The remaining fields are taken from
            // activityId, the detail and the construction-time user.
            jj.put("triggerEventId", "0");
            jj.put("actId", activityId);
            jj.put("lotteryId", actDetail.actObj);
            jj.put("userId", userInfo.userId);
            jj.put("communityId", userInfo.communityId);
            jj.put("provinceId", userInfo.provinceId);
            jj.put("cityId", userInfo.cityId);
            jj.put("region", userInfo.regionId);
            ((ActManageDetailImp) mModel).actManageLottery(jj, new IntegralGrant(mView, IntegralModuleCodeEnums.ACTIVITYDETAIL.value(), activityId) {
                // The whole response goes to onLotteryResult whatever its result code, so the view
                // decides how to present a win, a loss or an error.
                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                    ((ActManageDetailContract.ActManageDetailView) mView).onLotteryResult(response);
                }

                @Override
                public void onServerError(int code, String msg) {
                }

                @Override
                public void onDataReceived(Object data) {
                }

                @Override
                public void onEmptyResult(String message) {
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
    public void joinAct() {
        // Joining queries an upload check for the activity.
        Map<String, String> map = new HashMap<String, String>();
        // This request carries only the object id and type, with no user fields, and it opens no
        // loading dialog of its own.
        map.put("objId", activityId);
        map.put("objType", String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()));
        ((ActManageDetailImp) mModel).actManageCheckUpload(map, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                // Code 0 with non-null data casts the data to a String path. For example, data "x"
                // becomes showSignDialog(activityId, "x", desc). Code 0 with null data shows
                // nothing, and any non-zero code opens the upload page for the activity.
                if (response.getResultCode() == 0) {
                    Object model = response.getResultData();
                    if (model != null) {
                        String vPath = (String) model;
                        ((ActManageDetailContract.ActManageDetailView) mView).showSignDialog(activityId, vPath, response.getResultDesc());

                    }

                } else {

                    ((ActManageDetailContract.ActManageDetailView) mView).openUploadPage(activityId);
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
            }
        });

    }

    @Override
    public void sendAction(String actionType) {
        try {
            // The payload is built for every action type. For ACTION_OTHER it is built and then
            // discarded, because neither branch below matches.
            JSONObject jj = new JSONObject();
            jj.put("actId", activityId);
            jj.put("actionType", actionType);
            jj.put("userId", userInfo.userId);
            jj.put("communityId", userInfo.communityId);
            jj.put("provinceId", userInfo.provinceId);
            jj.put("cityId", userInfo.cityId);
            jj.put("region", userInfo.regionId);
            // Only a praise opens a loading dialog and goes through IntegralGrant. A browse is
            // sent with a plain ResultListener and no dialog.
            if (ACTION_PRAISE.equals(actionType)) {
                ((ActManageDetailContract.ActManageDetailView) mView).buildLoading(false, R.string.creating);
                ((ActManageDetailContract.ActManageDetailView) mView).showLoading();

                ((ActManageDetailImp) mModel).actManageParise(jj, new IntegralGrant<String>(mView) {
                    @Override
                    public void onDataReceived(Object data) {
                        // The data for a praise is taken to be a String, and the view shows it
                        // through showPraiseCount.
                        String rs = (String) data;
                        ((ActManageDetailContract.ActManageDetailView) mView).showPraiseCount(rs);
                    }

                    @Override
                    public void onRequestDone(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                    }

                    // Unlike the other IntegralGrant handlers in this class, a server error on a
                    // praise shows its message as a toast.
                    @Override
                    public void onServerError(int code, String msg) {
                        ((ActManageDetailContract.ActManageDetailView) mView).showToast(msg);
                    }

                    @Override
                    public void onFailed(int retCode, String errorMsg) {
                        ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
                    }

                    @Override
                    public void onEmptyResult(String message) {
                    }
                });
            } else if (ACTION_BROWSE.equals(actionType)) {
                ((ActManageDetailImp) mModel).actManageBrowse(jj, new ResultListener() {
                    // The browse result is not inspected. Success dismisses loading and failure
                    // ends the load state, and neither updates the detail.
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadLineActInfo() {
        try {
            // offlineId is actDetail.actObj, so this request needs the activity detail to be
            // loaded first.
            JSONObject jj = new JSONObject();
            jj.put("offlineId", actDetail.actObj);
            jj.put("userId", userInfo.userId);
            jj.put("actId", activityId);
            ((ActManageDetailImp) mModel).actManageLineNum(jj, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                    // Code 0 with non-null data is cast to LineActInfo, shown, and the pull-down
                    // state is closed. Code 0 with null data does nothing more.
                    if (response.getResultCode() == 0) {
                        Object model = response.getResultData();
                        if (model != null) {
                            LineActInfo lineInfo = (LineActInfo) model;
                            ((ActManageDetailContract.ActManageDetailView) mView).showLineActInfo(lineInfo);
                            ((ActManageDetailContract.ActManageDetailView) mView).onPullDownRefreshComplete();
                        }
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyLineAct(String userName, String phoneNum, String imorNum, String extralInfo) {
        // Collects the house id of every owner house into a JSON array. A null or empty list sends
        // "houseIds" as an empty array [].
        List<HouseInfo> houseList = UserInfoPreferences.getInstance().getOwnerHouseList();
        JSONArray array = new JSONArray();
        if (houseList != null && houseList.size() > 0) {
            for (HouseInfo houseInfo : houseList) {
                array.put(houseInfo.houseId);
            }
        }
        try {
            JSONObject jj = new JSONObject();
            jj.put("actId", activityId);
            jj.put("offlineId", actDetail.actObj);
            jj.put("userName", userName);
            // Sex is not a parameter. It is read from whatever the view has selected at the moment
            // of the call.
            jj.put("userSex", ((ActManageDetailContract.ActManageDetailView) mView).getSelectedSex());
            jj.put("userTel", phoneNum);
            // imorNum is sent as the applied count and extralInfo as the remark, both unchanged.
            jj.put("applyCount", imorNum);
            jj.put("remark", extralInfo);
            jj.put("userId", userInfo.userId);
            jj.put("communityId", userInfo.communityId);
            jj.put("provinceId", userInfo.provinceId);
            jj.put("cityId", userInfo.cityId);
            jj.put("region", userInfo.regionId);
            jj.put("houseIds", array);
            ((ActManageDetailImp) mModel).actManageLineJoin(jj, new IntegralGrant(mView, IntegralModuleCodeEnums.ACTIVITYDETAIL.value(), activityId) {

                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    // This is the only handler in the class that calls super.onRequestDone, so the
                    // base IntegralGrant handling runs before these view updates.
                    super.onRequestDone(request, response);
                    ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                    ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
                    if (response.getResultCode() == 0) {
                        ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.act_line_success);
                        // After a successful join, the detail is fetched again through
                        // refreshDetail. That again sends a request only for a positive numeric
                        // activityId.
                        refreshDetail();
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onServerError(int code, String msg) {
                }

                @Override
                public void onDataReceived(Object data) {
                }

                @Override
                public void onEmptyResult(String message) {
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
    public void loadLotteryInfo() {
        try {
            JSONObject jj = new JSONObject();
            // The lottery id comes from actDetail.actObj, the same value requestEggLottery sends,
            // and isLotteryAct is always "1".
            jj.put("lotteryId", actDetail.actObj);
            jj.put("userId", userInfo.userId);
            jj.put("isLotteryAct", "1");
            ((ActManageDetailImp) mModel).actManageLotteryInfo(jj, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        Object model = response.getResultData();
                        if (model != null) {
                            // The LotteryInfo is both shown and kept as text in lotteryPrice
                            // below, so getLotteryPrice changes only after this branch runs.
                            LotteryInfo lineInfo = (LotteryInfo) model;
                            ((ActManageDetailContract.ActManageDetailView) mView).showLotteryInfo(lineInfo);
                            // Keeps the price as text for getLotteryPrice(). A numeric price of 0
                            // becomes "0", not empty.
                            lotteryPrice = String.valueOf(lineInfo.price);
                            ((ActManageDetailContract.ActManageDetailView) mView).onPullDownRefreshComplete();
                        }
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLotteryPrice() {
        return lotteryPrice;
    }

    @Override
    public ActManageDetailInfo getActDetailInfo() {
        // Returns the cached or refreshed detail, or null before either has been obtained.
        return actDetail;
    }

    @Override
    public void checkJoinAct() {
        // A null detail makes the whole call do nothing, with no toast and no request. The checks
        // run in order: not begun, ended, then join rights.
        if (actDetail != null) {
            if (CODE_ONE.equals(actDetail.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.act_not_begin);
                return;
            }
            if (CODE_THREE.equals(actDetail.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.act_ending);
                return;
            }
            // joinObj is turned into text. The action is blocked when that text contains "1",
            // contains no "0", and AuthUtil.isNeedAuth() is true. For example, "1" or "12" with
            // auth needed leads to onNoPurview, while "0,1" passes because it contains "0", and
            // "2" passes because it has no "1".
            if (!(String.valueOf(actDetail.joinObj).contains("0")) && String.valueOf(actDetail.joinObj).contains("1") && AuthUtil.isNeedAuth()) {

                ((ActManageDetailContract.ActManageDetailView) mView).onNoPurview();
                return;
            }
            // Set before signIn so that its success callback reports 2 to onActionChecked.
            pendingAction = 2;
            signIn();
        }
    }

    @Override
    public void startPanLottery(LotteryPrizeInfo lotteryInfo) {
        if (actDetail != null) {
            if (CODE_ONE.equals(actDetail.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.act_not_begin);
                return;
            }
            if (CODE_THREE.equals(actDetail.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.act_ending);
                return;
            }
            // A null lotteryInfo skips this count check. With lotteryTimes 0 or less, the
            // lottery_num_over_tip toast is shown before join rights are checked.
            if (lotteryInfo != null && lotteryInfo.lotteryTimes <= 0) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.lottery_num_over_tip);
                return;
            }
            // The same join-rights test as checkJoinAct. Here, passing it leads straight to the
            // draw rather than to signIn.
            if (!(String.valueOf(actDetail.joinObj).contains("0")) && String.valueOf(actDetail.joinObj).contains("1") && AuthUtil.isNeedAuth()) {

                ((ActManageDetailContract.ActManageDetailView) mView).onNoPurview();
                return;
            }
            // All checks passed, so the draw request is sent through requestEggLottery().
            requestEggLottery();
        }
    }

    @Override
    public void checkComment() {
        // A null detail does nothing. The status checks match checkJoinAct, but passing them sets
        // pendingAction to 1.
        if (actDetail != null) {
            if (CODE_ONE.equals(actDetail.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.act_not_begin);
                return;
            }
            if (CODE_THREE.equals(actDetail.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.act_ending);
                return;
            }
            // Unlike checkJoinAct, no join or auth check is made before signing in.
            pendingAction = 1;
            signIn();
        }
    }

    @Override
    public void praiseAct() {
        if (actDetail != null) {
            // Only an isLikeed value of "2" lets the praise go on. Any other value, including
            // null, returns with no toast, before the status checks are even reached.
            if (FLAG_TWO.equals(actDetail.isLikeed)) {
                if (CODE_ONE.equals(actDetail.actStatus)) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.act_not_begin);
                    return;
                }
                if (CODE_THREE.equals(actDetail.actStatus)) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.act_ending);
                    return;
                }
                // Goes through sendAction, so the praise count the server returns reaches the view
                // through showPraiseCount.
                sendAction(ACTION_PRAISE);
            }
        }
    }

    @Override
    public void joinTaskAct() {
        try {
            // A null actDetail throws here inside the try and is caught by the catch at the end,
            // so nothing opens.
            String key = actDetail.triggerEvent;
            // eventValue is turned into text with String.valueOf before being used as an extra.
            String value = String.valueOf(actDetail.eventValue);
            if (!TextUtils.isEmpty(key)) {
                // One Intent is reused by every branch, and each branch sets its own action. A
                // triggerEvent that matches no branch opens nothing.
                Intent intent = new Intent();
                if ("topic".equals(key)) {
                    if (!StringUtils.isNullOrEmpty(value)) {
                        intent.setAction("com.bralevan.smartestate.action.TOPIC_DETAIL");
                        intent.putExtra("topic_id", value);
                        ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                    }

                } else if ("reply-daily".equals(key)) {
                    if (!StringUtils.isNullOrEmpty(value)) {
                        intent.setAction("com.bralevan.smartestate.action.PICTORIAL_DETAIL");
                        intent.putExtra("pictorial_id", value);
                        ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                    }
                } else if ("purchanceProduct".equals(key)) {
                    if (!StringUtils.isNullOrEmpty(value)) {
                        intent.setAction("com.bralevan.smartestate.action.GROUPBUY_DETAIL");
                        // The group-buy page gets the value as an Integer. A non-numeric value
                        // throws NumberFormatException, which the catch below absorbs, so nothing
                        // opens.
                        intent.putExtra("extra_data1", Integer.valueOf(value));
                        ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                    }
                } else if ("postForHelp".equals(key)) {
                    // The help-post and market branches need no event value. They only pick the
                    // target action, with "TAB_UGC" as the main-screen tab extra.
                    intent.setAction("com.bralevan.smartestate.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_UGC");
                    ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                } else if ("marktForHelp".equals(key)) {
                    intent.setAction("com.bralevan.smartestate.action.EXCHANGE");
                    ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                } else if ("openDoor".equals(key)) {
                    ((ActManageDetailContract.ActManageDetailView) mView).openAuthPage();
                } else if ("joinwj".equals(key)) {
                    ((ActManageDetailContract.ActManageDetailView) mView).openSurvey(intent, value);
                } else if ("completeTask".equals(key)) {
                    // Opens the sign-in task page with the activity id taken from signInfo, not
                    // with this screen's activityId.
                    intent.setAction("com.bralevan.smartestate.action.ACT_MANAGE_SGIN_DETAIL");
                    // signInfo comes from loadTaskInfo(). If that has not returned yet, an empty id is
                    // passed.
                    intent.putExtra("extra_data1", signInfo != null ? String.valueOf(signInfo.actId) : "");
                    ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postQuiz(String content) {
        // With an empty activityId nothing happens, not even the loading dialog. Otherwise the
        // creating dialog is shown before saveQuiz sends the post.
        if (!TextUtils.isEmpty(activityId)) {
            ((ActManageDetailContract.ActManageDetailView) mView).buildLoading(false, R.string.creating);
            ((ActManageDetailContract.ActManageDetailView) mView).showLoading();
            saveQuiz(content);
        }
    }

    @Override
    public void submitComment(String content) {
        // ignore repeated taps
        if (ClickUtils.isFastClick()) {
            // A fast repeat tap returns before any checks and gives no feedback.
            return;
        }
        // A null detail also returns silently, so comments can be posted only after the activity
        // detail has loaded.
        if (actDetail != null) {
            if (TextUtils.isEmpty(content)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(R.string.please_input_quiz_content);
                return;
            }
            // Length is measured on the trimmed text. "  a  " trims to length 1 and gets the short
            // tip, a string of spaces alone trims to 0 and gets the same tip, and exactly 2 or 140
            // characters pass while 141 is rejected.
            if (content.trim().length() < 2) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(((ActManageDetailContract.ActManageDetailView) mView).getActivity().getString(R.string.add_tips_short, "2"));
                return;
            }
            if (content.trim().length() > 140) {
                ((ActManageDetailContract.ActManageDetailView) mView).showToast(((ActManageDetailContract.ActManageDetailView) mView).getActivity().getString(R.string.input_tip, "140"));
                return;
            }
            // The untrimmed content is what gets posted. The trimming above is used only for the
            // length checks.
            postQuiz(content);
        }
    }

    @Override
    public String getMineUploadActId() {
        // Returns the id read from the Intent, or null if loadDetail has not run.
        return activityId;
    }

    @Override
    public void loadTaskInfo() {
        try {
            // A fresh user read that hides the userInfo field, so this request uses the current
            // region even when the field is older.
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            JSONObject jj = new JSONObject();
            jj.put("communityId", userInfo.communityId);
            jj.put("provinceId", userInfo.provinceId);
            jj.put("cityId", userInfo.cityId);
            jj.put("region", userInfo.regionId);
            ((ActManageDetailImp) mModel).getHomeSignActId(jj, new ResultHandler<IsSignInfo>() {
                @Override
                public void onDataReceived(IsSignInfo info, String message) {
                    // A null info leaves any earlier signInfo in place. Server errors and failures
                    // are ignored and update nothing, so joinTaskAct may still find signInfo null.
                    if (info != null) {
                        signInfo = info;
                    }
                }

                @Override
                public void onServerError(int retCode, String errorMsg) {

                }

                @Override
                public void onFailed(int retCode, String errorMsg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signIn() {
        ((ActManageDetailImp) mModel).actManageCheck(activityId, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).dismissLoading();
                // On code 0 the view gets the pending action: 1 after checkComment, 2 after
                // checkJoinAct. Any other code shows the server text, and that action goes no
                // further.
                if (response.getResultCode() == 0) {
                    ((ActManageDetailContract.ActManageDetailView) mView).onActionChecked(pendingAction);
                } else {
                    ((ActManageDetailContract.ActManageDetailView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).onLoadFinished();
            }
        });
    }
}
