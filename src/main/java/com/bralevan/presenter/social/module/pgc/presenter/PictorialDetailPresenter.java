/*
 * Loads one pictorial's detail, praises, hot comments, paged comments, recommendations and report
 * reasons through the model, keeps each result in a field, and tells the view to redraw through
 * callbacks; the view reads the data back through the getters at the end. setPictorialId must come
 * first, because every request sends that id. pictorialInfo is filled only by loadDetail, and
 * praising, reporting, commenting and collecting return early until it is set. setByReview decides
 * whether addComment posts a reply or a top-level comment, and which item deleteComment removes. A
 * browse countdown stores its remaining time in browseSeconds so it can be paused and resumed;
 * when it finishes it opens the share dialog and grants browse points.
 */
package com.bralevan.presenter.social.module.pgc.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.utils.CountDownHelper;
import com.bralevan.base.utils.NativeAdLoader;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.advert.logic.TxAdConfigManager;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.bralevan.model.common.enums.BbsOperationEnums;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.PraiseListVo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.social.base.model.ByReviewVo;
import com.bralevan.model.social.base.model.CommentInfo;
import com.bralevan.model.social.module.pgc.imp.PictorialDetailModelImp;
import com.bralevan.model.social.module.pgc.model.PictorialInfo;
import com.bralevan.model.social.module.pgc.model.RecomInfo;
import com.bralevan.model.social.module.ugc.model.ChildComment;
import com.bralevan.model.social.module.ugc.model.ParentComment;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.pgc.contract.PictorialDetailViewContract;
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
 * Every view callback casts mView to PictorialDetailView, so the view passed to the constructor
 * must implement that interface.
 */
public class PictorialDetailPresenter extends BasePresenter implements PictorialDetailViewContract.PictorialDetailPresenterApi {
    /**
     * These values are in milliseconds: the browse countdown runs 10000 ms and ticks every 1000
     * ms, so a full run reports to the view about ten times before it finishes.
     */
    private static long tickInterval = 1000;
    private static final long totalDuration = 10000;
    /**
     * Non-null only from startCountdown until cancelBrowseTimer or onDestroy clears it. Each new
     * countdown replaces the reference.
     */
    private  CountDownHelper timer;
    /**
     * 用于保存停留时间
     */
    private long browseSeconds;

    /**
     * 图文Id
     */
    private String pictorialId;

    /**
     * Set only when loadDetail succeeds and null before that. praiseComment, submitReport,
     * addComment, collectPictorial and cancelCollectPictorial return early while it is null.
     * getShareImage reads it directly, so it needs the detail loaded first.
     */
    private PictorialInfo pictorialInfo;
    /**
     * Replaced as a whole on each successful loadPraiseList. A successful collect or
     * cancel-collect reloads it, so the praise list matches the new collect state.
     */
    private PraiseListVo praiseList;

    /**
     * 存放热门评论
     */
    private ArrayList<ParentComment> hotComments = new ArrayList<>();

    /**
     * 回复列表翻页
     */
    private PageInfo pageInfo;

    /**
     * 评论列表
     */
    private ArrayList<ParentComment> commentList = new ArrayList<>();

    /**
     * 保存该图文的所有评论
     */
    private ArrayList<ParentComment> allComments = new ArrayList<>();

    /**
     * 上拉刷新标志
     */
    private boolean isLoadingMore = false;

    /**
     * 上拉刷新图文成功标志
     */
    private boolean isCommentEnabled = true;

    /**
     * 评论或回复信息
     */
    private ByReviewVo byReview;

    /**
     * Read once in the constructor and reused for the userId, nickname and community fields of
     * every request. submitReport reads the preferences again instead of using this copy.
     */
    private  UserInfo userInfo;

    /**
     * 推荐列表
     */
    private ArrayList<RecomInfo.MoreViewBean> recomList = new ArrayList<>();


    /**
     * Holds the first ad the loader returned. It is resumed in onResume and destroyed in
     * onDestroy, and while it is non-null loadAd does not request another ad.
     */
    private NativeUnifiedADData nativeAd;


    /**
     * 存放举报理由类型数据
     */
    private ArrayList<ViewDataInfo> reportReasons = new ArrayList<>();


    /**
     * Delegates to newModel, which a subclass can override to supply another
     * PictorialDetailModelImp. Every request method casts mModel to that type.
     */
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * The user snapshot is taken here, so the user must already be stored in the preferences when
     * the presenter is built.
     */
    public PictorialDetailPresenter(PictorialDetailViewContract.PictorialDetailView view) {
        super(view);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    protected PictorialDetailModelImp newModel() {
        return new PictorialDetailModelImp();
    }

    /**
     * The ad is resumed before the base presenter handles the resume.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        if(nativeAd!=null){
            nativeAd.resume();
        }
        super.onResume(owner);
    }

    /**
     * Releases the ad, then stops the countdown. browseSeconds is reset to 0, so a later
     * resumeBrowseTimer does nothing. The reset only happens when a timer is still held.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if(nativeAd!=null){
            nativeAd.destroy();
        }
        if(timer!=null){
            timer.cancel();
            timer = null;
            browseSeconds = 0;
        }
        super.onDestroy(owner);
    }

    /**
     * Sends the pictorial id, the user id and the API code of the detail-page ad slot. On success
     * it stores the detail, shows the header and only then starts loadAd, so no ad is requested
     * before the detail arrives. Server errors and failures both show a toast and the load-failed
     * state. An empty result only ends the pull-down refresh.
     */
    @Override
    public void loadDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("pictorialId", getPictorialId());
        map.put("userId", userInfo.userId);
        map.put("code", TxAdvertConfig.AD_ID_PGC_DETAIL.getApiCode());

        ((PictorialDetailModelImp) mModel).loadPictorialDetail(map, new ObjectResultHandler<PictorialInfo>() {

            @Override
            public void onDataReceived(PictorialInfo data) {
                pictorialInfo = data;
                ((PictorialDetailViewContract.PictorialDetailView) mView).showHeader();
                // Runs after showHeader, so an ad that is ready at once is reported to a view
                // whose header is already built.
                loadAd();

            }

            @Override
            public void onServerError(int resultCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                ((PictorialDetailViewContract.PictorialDetailView) mView).showLoadFailed();
            }

            @Override
            public void onEmptyResult(String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).onPullDownComplete();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                ((PictorialDetailViewContract.PictorialDetailView) mView).showLoadFailed();
            }
        });
    }

    /**
     * Returns without any view callback when ads are disabled app-wide. A missing or closed slot
     * config reports onAdReady(false). An open slot asks for one ad, reports onAdReady(true) when
     * it arrives, and ignores a failed load.
     */
    private void loadAd() {
        if(!AppConfig.AD_ENABLED){
            return;
        }
        TxAdConfigInfo adConfig = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_PGC_DETAIL);
        if (adConfig != null && !adConfig.isCurrentClosed()) {
            // A repeated loadDetail, for example a pull-down refresh, keeps the ad already held
            // instead of requesting a new one.
            if(nativeAd ==null){
                new NativeAdLoader().loadAd(((PictorialDetailViewContract.PictorialDetailView) mView).getActivity(), TxAdvertConfig.AD_ID_PGC_DETAIL, 1, new NativeAdLoader.AdLoadListener() {
                    @Override
                    public void onAdLoaded(List<NativeUnifiedADData> list) {
                        // Only the first ad is kept. A null or empty list leaves nativeAd
                        // unchanged and the view is not notified.
                        if(list!=null && list.size()>0){
                            nativeAd = list.get(0);
                            if(mView!=null) {

                                ((PictorialDetailViewContract.PictorialDetailView) mView).onAdReady(true);
                            }
                        }
                    }

                    @Override
                    public void onAdFailed(AdError error) {

                    }
                });
            }

        } else {
            if (mView != null) {

                ((PictorialDetailViewContract.PictorialDetailView) mView).onAdReady(false);
            }
        }
    }

    /**
     * Queries praises by pictorial id and type. Every failure path is silent and keeps the
     * previous praiseList.
     */
    @Override
    public void loadPraiseList() {
        Map<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));

        ((PictorialDetailModelImp) mModel).loadPraiseList(map, new ObjectResultHandler<PraiseListVo>() {

            @Override

            public void onDataReceived(PraiseListVo data) {
                praiseList = data;

                ((PictorialDetailViewContract.PictorialDetailView) mView).onPraiseListLoaded();
            }

            @Override
            public void onServerError(int resultCode, String msg) {
            }

            @Override
            public void onEmptyResult(String msg) {
            }

            @Override
            public void onFailed(int errorCode, String msg) {
            }
        });
    }

    /**
     * Appends the results without clearing, so each successful call adds the returned comments to
     * those already held. Server errors and failures show a toast, and an empty result changes
     * nothing.
     */
    @Override
    public void loadHotComments() {
        Map<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));

        ((PictorialDetailModelImp) mModel).loadHotCommentList(map, new ObjectResultHandler<ArrayList<ParentComment>>() {

            @Override

            public void onDataReceived(ArrayList<ParentComment> data) {
                hotComments.addAll(data);

                ((PictorialDetailViewContract.PictorialDetailView) mView).onHotCommentsChanged();
            }

            @Override
            public void onServerError(int resultCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }
        });
    }

    /**
     * Requests one page of ten comments. The response's page number, total pages and total size
     * are copied into a new PageInfo, with totalSize stored as totalCount. Page 1 replaces both
     * lists and later pages append to them; for example, loading page 1 with 10 comments and then
     * page 2 with 4 leaves 14 in each list.
     */
    @Override
    public void loadPage(String pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("objId", getPictorialId());
        map.put("pageNo", pageNo);
        map.put("pageLimit", String.valueOf(10));

        ((PictorialDetailModelImp) mModel).loadCommentList(map, new ObjectResultHandler<CommentInfo>() {

            @Override
            public void onDataReceived(CommentInfo data) {
                // This local shadows the field, which is why the assignment below names the outer
                // instance explicitly.
                PageInfo pageInfo = new PageInfo();
                pageInfo.pageNo = data.pageNo;
                pageInfo.totalPage = data.totalPage;
                pageInfo.totalCount = data.totalSize;
                PictorialDetailPresenter.this.pageInfo = pageInfo;


                // The check uses the page number from the response, not the requested string. Only
                // page 1 sets isLoadingMore back to true.
                if (1 == pageInfo.pageNo) {
                    commentList.clear();
                    allComments.clear();
                    setLoadingMore(true);
                }
                // Both lists receive the same ParentComment objects, so a change made to an entry
                // through one list is seen through the other.
                commentList.addAll(data.commentList);
                allComments.addAll(data.commentList);
                ((PictorialDetailViewContract.PictorialDetailView) mView).onCommentsChanged();
                ((PictorialDetailViewContract.PictorialDetailView) mView).notifyAllCommentsChanged();
            }

            @Override
            public void onServerError(int resultCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                ((PictorialDetailViewContract.PictorialDetailView) mView).onCommentsLoadFailed();

            }

            @Override
            public void onEmptyResult(String msg) {
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                ((PictorialDetailViewContract.PictorialDetailView) mView).onCommentsLoadFailed();

            }
        });
    }


    /**
     * The request carries the comment author, the text "city community" as the community name, the
     * comment as the praised object and the pictorial as its parent. IntegralGrant is given the
     * module code and pictorial id, so points can be credited for this action.
     */
    @Override
    public void praiseComment(ParentComment parentComment) {
        if (getPictorialInfo() == null) {
            return;
        }
        // Concatenation turns a null part into the text "null"; for example, city "A" and
        // community "B" give "A B".
        String communityName = "" + userInfo.cityName + " " + userInfo.communityName;

        Map<String, String> map = new HashMap<>();
        map.put("byReviewUserId", parentComment.user.userId);
        map.put("communityName", communityName);
        map.put("creator", userInfo.nickName);
        map.put("objId", String.valueOf(parentComment.comment.id));
        map.put("objTitleForMsg", parentComment.comment.content);
        map.put("objType", String.valueOf(BbsBussEnums.COMMENT.value()));
        map.put("parentObjId", getPictorialId());
        map.put("parentObjType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        map.put("userId", userInfo.userId);

        ((PictorialDetailModelImp) mModel).addPraise(map, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.ARTICLEDETAIL.value(), getPictorialId()) {
            // The base handling runs first, then the local state is updated only for result code
            // 0. onDataReceived is empty, so this is the only place the count changes.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                if (response.getResultCode() == 0) {
                    // The check keeps a repeated success from counting twice; for example,
                    // praiseCount 4 with isPraise "0" becomes 5 and "1", and a second success
                    // leaves it at 5. Both lists are notified because the same comment may be
                    // shown in either.
                    if (!"1".equals(parentComment.comment.isPraise)) {
                        parentComment.comment.praiseCount++;
                        parentComment.comment.isPraise = "1";

                        ((PictorialDetailViewContract.PictorialDetailView) mView).onCommentsChanged();
                        ((PictorialDetailViewContract.PictorialDetailView) mView).onHotCommentsChanged();
                    }
                }

            }

            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int resultCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }
        });
    }

    /**
     * Unlike praising, this needs no loaded detail, and IntegralGrant is given only the view. On
     * result code 0 it lowers the count once; for example, 5 with isPraise "1" becomes 4 and "0",
     * and a repeat leaves it at 4.
     */
    @Override
    public void cancelCommentPraise(ParentComment parentComment) {

        Map<String, String> map = new HashMap<>();
        map.put("objId", parentComment.comment.id);
        map.put("objType", String.valueOf(BbsBussEnums.COMMENT.value()));
        map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        map.put("userId", userInfo.userId);
        ((PictorialDetailModelImp) mModel).cancelPraise(map, new IntegralGrant<Object>(mView) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                if (response.getResultCode() == 0) {
                    if (!"0".equals(parentComment.comment.isPraise)) {
                        parentComment.comment.praiseCount--;
                        parentComment.comment.isPraise = "0";
                        ((PictorialDetailViewContract.PictorialDetailView) mView).onCommentsChanged();
                        ((PictorialDetailViewContract.PictorialDetailView) mView).onHotCommentsChanged();
                    }
                }
            }

            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int resultCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }
        });
    }

    //查询推荐列表
    @Override
    public void loadRecommendList() {
        // Appends the returned recommendations to recomList. Server errors and failures show a
        // toast and the recommend-failed state; an empty result is ignored.
        Map<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        ((PictorialDetailModelImp) mModel).loadRecommendList(map, new ObjectResultHandler<List<RecomInfo.MoreViewBean>>() {

            @Override
            public void onDataReceived(List<RecomInfo.MoreViewBean> data) {
                recomList.addAll(data);
                ((PictorialDetailViewContract.PictorialDetailView) mView).onRecommendLoaded();
            }

            @Override
            public void onServerError(int resultCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                ((PictorialDetailViewContract.PictorialDetailView) mView).showRecommendFailed();
            }

            @Override
            public void onEmptyResult(String msg) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                ((PictorialDetailViewContract.PictorialDetailView) mView).showRecommendFailed();
            }
        });
    }

    //评论是否赞同
    @Override
    public void agreeOrDisagreeComment(String postType, String commentId, String commentatorId, String agreeOrDisAgree) {
        // Sends a JSON body with the pictorial id and the given comment fields. No local state
        // changes on success. A JSONException from building the body is printed, and then no
        // request is sent.
        try {
            JSONObject object = new JSONObject();
            object.put("postId", getPictorialId());
            object.put("postType", postType);
            object.put("commentId", commentId);
            object.put("commentatorId", commentatorId);
            object.put("agreeOrDisagree", agreeOrDisAgree);
            ((PictorialDetailModelImp) mModel).commentAgreeOrDisagree(object, new ObjectResultHandler() {
                @Override
                public void onDataReceived(Object data) {

                }

                @Override
                public void onServerError(int resultCode, String msg) {
                    ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                }

                @Override
                public void onEmptyResult(String msg) {

                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on setByReview having run: byReviewId is the item to delete and sourceCommentId is
     * its top-level comment. After a successful delete (result code 0), a top-level comment is
     * removed from the three lists here, while deleting a reply reloads the replies of its parent
     * comment.
     */
    @Override
    public void deleteComment() {
        final String byReviewId = getByReview().byReviewId;
        final String sourceCommentId = getByReview().sourceCommentId;

        Map<String, String> map = new HashMap<>();
        map.put("objId", byReviewId);
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));


        ((PictorialDetailModelImp) mModel).deleteComment(map, new IntegralGrant<Object>(mView) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                if (response.getResultCode() == 0) {
                    // Equal ids mean the deleted item is itself a top-level comment. For example,
                    // "c7"/"c7" removes c7 from the lists, while "r3"/"c7" reloads the replies
                    // under c7.
                    if (byReviewId.equals(sourceCommentId)) {
                        //这种情况，删的是是 评论

                        //处理集合集合
                        if (getComments() != null && getComments().size() > 0) {
                            for (int i = 0; i < getComments().size(); i++) {
                                if (TextUtils.equals(getComments().get(i).comment.id, sourceCommentId)) {
                                    getComments().remove(i);
                                    // commentList is filled only by loadPage, which sets pageInfo
                                    // first, so pageInfo is non-null whenever a match is found
                                    // here. The total drops by one for each removed match.
                                    pageInfo.totalCount--;
                                }
                            }
                            ((PictorialDetailViewContract.PictorialDetailView) mView).onCommentsChanged();
                        }

                        if (getHotComments() != null && getHotComments().size() > 0) {
                            for (int i = 0; i < getHotComments().size(); i++) {
                                if (TextUtils.equals(getHotComments().get(i).comment.id, sourceCommentId)) {
                                    getHotComments().remove(i);
                                }
                            }
                            ((PictorialDetailViewContract.PictorialDetailView) mView).onHotCommentsChanged();
                        }

                        if (getAllComments() != null && getAllComments().size() > 0) {
                            for (int i = 0; i < getAllComments().size(); i++) {
                                if (TextUtils.equals(getAllComments().get(i).comment.id, sourceCommentId)) {
                                    getAllComments().remove(i);
                                    // After a removal, a size equal to i means the removed entry
                                    // was the last one; for example, removing index 4 from 5
                                    // entries leaves size 4, and the view is told that loading
                                    // more is complete.
                                    if (getAllComments().size() == i) {
                                        ((PictorialDetailViewContract.PictorialDetailView) mView).onLoadMoreComplete();
                                    }
                                }
                            }
                            ((PictorialDetailViewContract.PictorialDetailView) mView).notifyAllCommentsChanged();
                        }

                    } else {
                        //删除的是回复
                        loadChildComments(sourceCommentId);
                    }
                }
            }

            @Override
            public void onDataReceived(Object data) {
            }

            @Override
            public void onServerError(int resultCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }
        });
    }

    /**
     * Shows a loading state that onRequestDone dismisses, whatever the outcome. A success replaces
     * reportReasons instead of appending, then asks the view to show them.
     */
    @Override
    public void loadReportReasons() {
        ((PictorialDetailViewContract.PictorialDetailView) mView).showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("type", "reportReasonType");
        ((PictorialDetailModelImp) mModel).getReportList(map, new ObjectResultHandler<ArrayList<ViewDataInfo>>() {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((PictorialDetailViewContract.PictorialDetailView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(ArrayList<ViewDataInfo> data) {
                reportReasons.clear();
                reportReasons.addAll(data);
                ((PictorialDetailViewContract.PictorialDetailView) mView).showReportReasons();
            }

            @Override
            public void onServerError(int resultCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }


        });

    }

    /**
     * Needs the loaded detail, because the pictorial title is sent as pgcTitle. The informant's id
     * and nickname are read from the preferences at call time, and the image field is sent empty.
     * The loading state is dismissed in onRequestDone, and onReportSubmitted fires only for result
     * code 0.
     */
    @Override
    public void submitReport(String byReportedId, String byReportedNickname, String byReportedContId, String contentDetail, String reportReasonCode, String reportReasonName) {
        if (getPictorialInfo() == null) {
            return;
        }
        ((PictorialDetailViewContract.PictorialDetailView) mView).showLoading();
        try {
            JSONObject object = new JSONObject();
            object.put("informantId", UserInfoPreferences.getInstance().getUserInfo().userId);
            object.put("informantNickname", UserInfoPreferences.getInstance().getUserInfo().nickName);
            object.put("byReportedId", byReportedId);
            object.put("byReportedNickname", byReportedNickname);
            object.put("byReportedContId", byReportedContId);
            object.put("byReportedContTypeCode", "23");
            object.put("byReportedContDetails", contentDetail);
            object.put("byReportedContImages", "");
            object.put("reportReasonCode", reportReasonCode);
            object.put("reportReasonName", reportReasonName);
            object.put("pgcTitle", getPictorialInfo().pictorialTitle);

            ((PictorialDetailModelImp) mModel).submitReport(object, new ObjectResultHandler<Object>() {

                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    super.onRequestDone(request, response);
                    ((PictorialDetailViewContract.PictorialDetailView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        ((PictorialDetailViewContract.PictorialDetailView) mView).onReportSubmitted();
                    }
                }

                @Override
                public void onDataReceived(Object data) {
                }

                @Override
                public void onServerError(int resultCode, String msg) {
                    ((PictorialDetailViewContract.PictorialDetailView) mView).showLoading(msg);
                }

                @Override
                public void onEmptyResult(String msg) {
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a reply when byReview holds a non-empty byReviewId, adding the target and source ids
     * and using the replied-to text as the message title. Otherwise it builds a top-level comment
     * titled with the pictorial title.
     */
    @Override
    public void addComment(String commentedTxt) {
        if (getPictorialInfo() == null) {
            return;
        }
        ((PictorialDetailViewContract.PictorialDetailView) mView).showLoading();

        Map map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("commentContent", commentedTxt);//评论的内容
        map.put("userId", userInfo.userId);//当前登录用户
        // Falls back to the account name when the nickname is empty; for example, nickname "" and
        // account "u1" send "u1".
        map.put("creator", TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName);//创建人
        map.put("communityName", "" + userInfo.cityName + " " + userInfo.communityName);//所属小区名称
        map.put("communityId", userInfo.communityId);//所属小区ID
        map.put("objSendUserId", String.valueOf(userInfo.userId));//文章创建者ID（自己）
        if (getByReview() != null && !TextUtils.isEmpty(getByReview().byReviewId)) {
            map.put("sourceCommentId", getByReview().sourceCommentId);
            map.put("byReviewId", getByReview().byReviewId);
            map.put("byReviewNick", getByReview().byReviewNick);
            map.put("byReviewUserId", getByReview().byReviewUserId);
            map.put("objTitleForMsg", getByReview().byReviewContent);
        } else {
            map.put("objPicUrlForMsg", "");
            map.put("objTitleForMsg", getPictorialInfo().pictorialTitle);
        }
        map.put("parentObjId", getPictorialId());
        map.put("parentObjType", String.valueOf(BbsBussEnums.PICTORIAL.value()));


        ((PictorialDetailModelImp) mModel).addComment(map, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.ARTICLEDETAIL.value(), getPictorialId()) {
            // Dismisses the loading state opened above for every outcome. The base handling runs
            // first.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((PictorialDetailViewContract.PictorialDetailView) mView).dismissLoading();
            }

            // After a reply, only that comment's replies are refreshed; after a top-level comment,
            // page 1 reloads, which clears and refills both comment lists.
            @Override
            public void onDataReceived(Object data) {
                if (getByReview() != null && !TextUtils.isEmpty(getByReview().byReviewId)) {
                    loadChildComments(getByReview().sourceCommentId);
                } else {
                    loadPage("1");
                }
                ((PictorialDetailViewContract.PictorialDetailView) mView).onCommentAdded();

            }

            @Override
            public void onServerError(int resultCode, String msg) {
                //敏感词
                if (resultCode == 1001) {
                    if (getByReview() != null && !TextUtils.isEmpty(getByReview().byReviewId)) {
                        loadChildComments(getByReview().sourceCommentId);
                    } else {
                        loadPage("1");
                    }

                    ((PictorialDetailViewContract.PictorialDetailView) mView).onCommentAdded();
                    ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(R.string.have_sensitive_words);
                    return;
                }
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }
        });
    }

    /**
     * Attaches the returned list as childComment of each matching comment in hotComments and
     * commentList. allComments holds the same objects as commentList, so its entries change too,
     * but notifyAllCommentsChanged is not called. All failure paths are silent.
     */
    @Override
    public void loadChildComments(String commentId) {
        final String sourceCommentId = commentId;
        HashMap<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("sourceCommentId", commentId);
        ((PictorialDetailModelImp) mModel).loadChildComments(map, new ObjectResultHandler<ArrayList<ChildComment>>() {
            @Override
            public void onDataReceived(ArrayList<ChildComment> data) {
                if (getHotComments() != null && getHotComments().size() > 0) {
                    for (ParentComment parentComment : getHotComments()) {
                        if (sourceCommentId.equals(parentComment.comment.id)) {
                            parentComment.comment.childComment = data;
                        }
                    }

                    ((PictorialDetailViewContract.PictorialDetailView) mView).onHotCommentsChanged();
                }
                if (getComments() != null && getComments().size() > 0) {
                    for (ParentComment parentComment : getComments()) {
                        if (sourceCommentId.equals(parentComment.comment.id)) {
                            parentComment.comment.childComment = data;
                        }
                    }
                    ((PictorialDetailViewContract.PictorialDetailView) mView).onCommentsChanged();
                }
            }

            @Override
            public void onServerError(int resultCode, String msg) {

            }

            @Override
            public void onEmptyResult(String msg) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * Runs only when the detail is loaded. On result code 0, and only if the pictorial is not
     * already collected, it sets isCollect to 1, raises likeItTotal (for example 12 to 13),
     * notifies the view and reloads the praise list.
     */
    @Override
    public void collectPictorial() {
        if (getPictorialInfo() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("objId", getPictorialId());
            map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
            map.put("type", String.valueOf(BbsOperationEnums.COLLECT.value()));
            map.put("userId", userInfo.userId);

            ((PictorialDetailModelImp) mModel).addCollect(map, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.ARTICLEDETAIL.value(), getPictorialId()) {
                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    super.onRequestDone(request, response);
                    //请求正常
                    if (response.getResultCode() == 0) {

                        //未收藏 则收藏，否则不处理
                        if (1 != getPictorialInfo().isCollect) {
                            getPictorialInfo().isCollect = 1;
                            pictorialInfo.likeItTotal += 1;
                            ((PictorialDetailViewContract.PictorialDetailView) mView).onCollectChanged();
                            loadPraiseList();
                        }
                    }
                }

                @Override
                public void onDataReceived(Object data) {

                }

                @Override
                public void onServerError(int resultCode, String msg) {
                    ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                }

                @Override
                public void onEmptyResult(String msg) {

                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
                }
            });
        }
    }

    /**
     * Mirrors collectPictorial with a plain handler, so no points are granted. On result code 0 a
     * nonzero isCollect becomes 0 and likeItTotal drops by one, for example 13 to 12.
     */
    @Override
    public void cancelCollectPictorial() {
        if (getPictorialInfo() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("type", String.valueOf(BbsOperationEnums.COLLECT.value()));
        map.put("userId", userInfo.userId);

        ((PictorialDetailModelImp) mModel).cancelCollect(map, new ObjectResultHandler<Object>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                if (response.getResultCode() == 0) {
                    if (0 != getPictorialInfo().isCollect) {

                        getPictorialInfo().isCollect = 0;
                        pictorialInfo.likeItTotal -= 1;
                        ((PictorialDetailViewContract.PictorialDetailView) mView).onCollectChanged();
                        loadPraiseList();
                    }

                }

            }

            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int resultCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((PictorialDetailViewContract.PictorialDetailView) mView).showToast(msg);
            }
        });
    }

    /**
     * Starts a full countdown from totalDuration.
     */
    @Override
    public void startBrowseTimer() {
       startCountdown(totalDuration,tickInterval);
    }

    /**
     * Reports the starting value to the view before the first tick, so the view shows the full
     * time at once. Each tick saves the remaining millis. View calls in both listeners are wrapped
     * so an exception from the view is printed and does not propagate out of the timer callback.
     * The finish path clears browseSeconds, opens the share dialog and grants browse points.
     */
    private void startCountdown(long startTime,long inter) {
        ((PictorialDetailViewContract.PictorialDetailView) mView).onBrowseTimerTick(startTime);
        timer = CountDownHelper.create().setDuration(startTime).setInterval(inter).setTickListener(new CountDownHelper.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {

                //保存 停留时间，防止onresume 重新计时
                browseSeconds = millisUntilFinished;
                try {
                    ((PictorialDetailViewContract.PictorialDetailView) getView()).onBrowseTimerTick(millisUntilFinished);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setFinishListener(new CountDownHelper.FinishListener() {
            @Override
            public void onFinish() {
                // Nothing is left to browse, so a resume does not count down again.
                browseSeconds = 0;
                //弹出分享框
                try {
                    ((PictorialDetailViewContract.PictorialDetailView) getView()).showShareDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //浏览计数
                grantIntegral(IntegralBussEnums.BROWSE.value());
            }
        });
        timer.start();

    }

    /**
     * Stops the countdown but keeps browseSeconds; for example, cancelling at 4000 ms lets
     * resumeBrowseTimer run a new 4000 ms countdown with 1000 ms ticks.
     */
    @Override
    public void cancelBrowseTimer() {
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A value of 0 means no tick has happened yet, the countdown finished, or onDestroy ran; in
     * each case nothing restarts.
     */
    @Override
    public void resumeBrowseTimer() {
        if (browseSeconds != 0) {
            startCountdown(browseSeconds,tickInterval);
        }
    }

    /**
     * Adds the module code and pictorial id to the behaviour code. The browse countdown calls this
     * with BROWSE when it finishes.
     */
    @Override
    public void grantIntegral(String behavior) {
        IntegralGrant.grantIntegralWithExtras(mView, behavior, IntegralModuleCodeEnums.ARTICLEDETAIL.value(), getPictorialId());
    }

    /**
     * Appends the pictorial id as the objId query value to the base address; a null id is appended
     * as the text "null".
     */
    @Override
    public String getDetailUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.BASE_URL).append("h5/home-page-remould/#/bbs/detail?objId=").append(getPictorialId());

        return sb.toString();
    }

    /**
     * Like getDetailUrl but with the share page path and the pictorial object type appended as
     * objType.
     */
    @Override
    public String getShareUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.BASE_URL).append("h5/home-page-remould/index.html?#/bbs/detail?objId=").append(getPictorialId()).append("&objType=").append(BbsBussEnums.PICTORIAL.value());

        return sb.toString();
    }

    @Override
    public void setPictorialId(String pictorialId) {
        this.pictorialId = pictorialId;
    }

    @Override
    public String getPictorialId() {
        return pictorialId;
    }

    @Override
    public PictorialInfo getPictorialInfo() {
        return pictorialInfo;
    }

    @Override
    public PraiseListVo getPraiseList() {
        return praiseList;
    }

    @Override
    public ArrayList<ParentComment> getHotComments() {
        return hotComments;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public ArrayList<ParentComment> getComments() {
        return commentList;
    }

    @Override
    public ArrayList<ParentComment> getAllComments() {
        return allComments;
    }

    @Override
    public ArrayList<RecomInfo.MoreViewBean> getRecomMoreViews() {
        return recomList;
    }

    @Override
    public ArrayList<ViewDataInfo> getReportReasons() {
        return reportReasons;
    }

    /**
     * Replaces the whole target each time, and nothing here clears it. addComment keeps posting
     * replies until a call with an empty byReviewId switches it back to top-level comments.
     */
    @Override
    public void setByReview(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent, String sourceCommentId) {
        byReview = new ByReviewVo();
        byReview.byReviewId = byReviewId;
        byReview.byReviewNick = byReviewNick;
        byReview.byReviewUserId = byReviewUserId;
        byReview.byReviewContent = byReviewContent;
        byReview.sourceCommentId = sourceCommentId;
    }

    @Override
    public ByReviewVo getByReview() {
        return byReview;
    }

    /**
     * Takes the first entry of the comma-separated img value and prefixes a fixed image host; for
     * example "/a.jpg,/b.jpg" uses "/a.jpg". An empty or null img gives "".
     */
    @Override
    public String getShareImage() {
        if (!TextUtils.isEmpty(getPictorialInfo().img)) {
            return "https://pic.media-host.example" + getPictorialInfo().img.split(",")[0];
        }
        return "";
    }

    /**
     * These two flags are stored for the view. Besides the setters, only page 1 of loadPage writes
     * isLoadingMore, and nothing in this class reads either flag.
     */
    @Override
    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    @Override
    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    @Override
    public void setCommentEnabled(boolean commentEnabled) {
        this.isCommentEnabled = commentEnabled;
    }

    @Override
    public boolean isCommentEnabled() {
        return isCommentEnabled;
    }

    /**
     * Null until an ad has loaded, and stays null when ads are disabled or the slot is closed.
     */
    @Override
    public NativeUnifiedADData getAdData() {
        return nativeAd;
    }
}
