/*
 * Backs a topic detail page. loadTopicDetail fetches the topic by objId, stores it in topicDetail
 * and then requests the first page of replies; loadQuizList and loadNextPage page through replies
 * into quizList, adding ad placeholders on image topics. Posting a reply, deleting one's own
 * entry, and liking or un-liking a reply each send a request built from objId, topicDetail and the
 * user profile captured at construction. Like and un-like change the reply object in place and ask
 * the view to redraw the list. The view reads topicDetail, pageInfo and quizList through getters
 * that return the shared objects, and the name, share URL and cover are derived from objId and
 * topicDetail.
 */
package com.bralevan.presenter.social.module.topic.presenter;

import android.text.TextUtils;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.advert.logic.TxAdConfigManager;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.bralevan.model.basic.advert.model.TxAdListItemInfo;
import com.bralevan.model.common.enums.BbsOperationEnums;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.common.model.QuizListInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.module.topic.imp.TopicDetailModelImp;
import com.bralevan.model.social.module.topic.model.TopicDetailInfo;
import com.bralevan.model.social.module.ugc.enums.TopicTypeEnums;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.topic.contract.TopicDetailViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for a topic's detail page and its paged replies. setTopicId must set objId
 * before anything is loaded, because every request uses it.
 */
public class TopicDetailPresenter extends BasePresenter implements TopicDetailViewContract.TopicDetailPresenterApi {
    private String objId;
    /**
     * Set only by loadTopicDetail's success callback and null until then. getTopicName checks for
     * null; loadQuizList, joinTopic and getTopicCover read its model directly.
     */
    private TopicDetailInfo topicDetail;
    private PageInfo pageInfo = new PageInfo();
    /**
     * Holds replies and, on image topics, ad placeholder entries. It is cleared only when a
     * response reports page 1.
     */
    private  ArrayList<QuizDetailInfo> quizList = new ArrayList<>();

    /**
     * Taken once when the presenter is built; every request reads the user id, city and community
     * from this one reference.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    public TopicDetailPresenter(TopicDetailViewContract.TopicDetailView view) {
        super(view);
    }

    /**
     * Override to return a model instance.
     */
    @Override
    protected BaseModel createModel() {
        return createTopicDetailModel();
    }

    protected TopicDetailModelImp createTopicDetailModel() {
        return new TopicDetailModelImp();
    }

    @Override
    public void loadTopicDetail() {
        ((TopicDetailViewContract.TopicDetailView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("id", objId);
        ((TopicDetailModelImp) mModel).loadTopicDetail(params, new ObjectResultHandler<TopicDetailInfo>() {
            @Override
            public void onDataReceived(TopicDetailInfo data) {
                topicDetail = data;
                ((TopicDetailViewContract.TopicDetailView)mView).showTopicInfo();
                // Only image topics call onPullDownComplete here. The reply request started below
                // ends the pull-down refresh separately, through onPullDownRefreshComplete, for
                // every topic type.
                if (TopicTypeEnums.TOPIC_IMAGE.value() == topicDetail.model.pgcType) {
                    ((TopicDetailViewContract.TopicDetailView) mView).onPullDownComplete();
                }
                // Replies are requested only after the detail is stored, which the ad check in
                // loadQuizList needs. This handler has no onRequestDone, so on success the loading
                // indicator shown above stays until this reply request completes and dismisses it.
                loadQuizList("1");
            }

            @Override
            public void onServerError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView)mView).dismissLoading();
                ((TopicDetailViewContract.TopicDetailView)mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
                ((TopicDetailViewContract.TopicDetailView)mView).dismissLoading();
            }

            @Override
            public void onFailed(int status, String description) {
                ((TopicDetailViewContract.TopicDetailView)mView).dismissLoading();
                ((TopicDetailViewContract.TopicDetailView)mView).showToast(description);
            }
        });

    }

    @Override
    public void loadQuizList(final String pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo);
        // Pages of 20; paging stops according to the server's totalPage.
        params.put("pageSize", "20");
        params.put("objId", objId);
        // Replies are listed under the ACTIVITY object type, with the topic's objId as the parent.
        params.put("objType", String.valueOf(BbsBussEnums.ACTIVITY.value()));
        params.put("userId", userInfo.userId);
        ((TopicDetailModelImp) mModel).loadTopicJoinList(params, new ObjectResultHandler<QuizListInfo>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((TopicDetailViewContract.TopicDetailView) mView).dismissLoading();
                // Keyed on the requested page string: "1" ends pull-down and any other value ends
                // pull-up, whatever page the response reports.
                if ("1".equals(pageNo)) {
                    ((TopicDetailViewContract.TopicDetailView)mView).onPullDownRefreshComplete();
                } else {
                    ((TopicDetailViewContract.TopicDetailView)mView).onPullUpRefreshComplete();
                }
            }

            @Override
            public void onDataReceived(QuizListInfo data) {
                pageInfo.pageNo = data.pageNo;
                pageInfo.totalPage = data.totalPage;

                // Ads are added into the server's page before it is appended, so on image topics
                // the list holds both reply and ad entries. This also relies on topicDetail
                // already being set by loadTopicDetail.
                if (TopicTypeEnums.TOPIC_IMAGE.value() == topicDetail.model.pgcType) {
                    appendAds(data.quizInfoList);
                }

                if (1 == pageInfo.pageNo) {
                    quizList.clear();
                }

                quizList.addAll(data.quizInfoList);

                // The empty view toggles on the merged list size, and showQuizList is called in
                // both cases.
                if (quizList.size() > 0) {
                    ((TopicDetailViewContract.TopicDetailView) mView).hideEmptyView();
                } else {
                    ((TopicDetailViewContract.TopicDetailView) mView).showEmptyView();
                }

                ((TopicDetailViewContract.TopicDetailView)mView).showQuizList();
            }

            @Override
            public void onServerError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView)mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {

            }

            @Override
            public void onFailed(int status, String description) {
                ((TopicDetailViewContract.TopicDetailView)mView).showToast(description);
            }
        });
    }

    /**
     * Posts a reply to the current topic. It needs getTopicDetail()
     * to be loaded, or reading model will fail.
     */
    @Override
    public void joinTopic(String content) {
        ((TopicDetailViewContract.TopicDetailView) mView).showLoading();
        Map params = new HashMap<>();
        params.put("objId", getTopicId());
        params.put("objType", String.valueOf(BbsBussEnums.ACTIVITY.value()));
        params.put("quizContent", content);
        // 用户id
        params.put("userId", userInfo.userId);
        // 圈子类型id
        params.put("quizTypeId", getTopicDetail().model.quizTypeId);
        // 链接标题
        params.put("linkTitle", getTopicDetail().model.title);
        // 链接地址
        params.put("linkUrl", getTopicDetail().model.objId);
        // 城市id
        params.put("regionId", userInfo.cityId);
        // 社区id
        params.put("organId", userInfo.communityId);
        // 来自社区名称
        params.put("communityName", "来自" + userInfo.cityName + userInfo.communityName);
        // 小区组织id
        params.put("communityId", userInfo.communityId);
        params.put("quizRangeId", "3");
        ((TopicDetailModelImp) mModel).joinTopic(params, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.TOPICDETAIL.value(), getTopicId()) {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((TopicDetailViewContract.TopicDetailView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object data) {
                ((TopicDetailViewContract.TopicDetailView) mView).onJoinSuccess();
            }

            @Override
            public void onServerError(int resultCode, String message) {
                // As in publishing, 1001 shows the have_sensitive_words message and still calls
                // onJoinSuccess. Any other code shows the server's text.
                if (resultCode == 1001) {
                    ((TopicDetailViewContract.TopicDetailView) mView).showToast(R.string.have_sensitive_words);
                    ((TopicDetailViewContract.TopicDetailView) mView).onJoinSuccess();
                } else {
                    ((TopicDetailViewContract.TopicDetailView) mView).showToast(message);
                }
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onFailed(int status, String description) {
                ((TopicDetailViewContract.TopicDetailView) mView).showToast(description);
            }
        });
    }

    @Override
    public void deleteSelfJoinInfo(String objId, String objType) {
        ((TopicDetailViewContract.TopicDetailView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("objId", objId);
        params.put("objType", objType);
        ((TopicDetailModelImp) mModel).deleteSelfJoinInfo(params, new IntegralGrant<Object>(mView)  {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((TopicDetailViewContract.TopicDetailView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object data) {
            }

            @Override
            public void onServerError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onFailed(int status, String description) {
                ((TopicDetailViewContract.TopicDetailView) mView).showToast(description);
            }
        });
    }

    @Override
    public void likeQuiz(final QuizDetailInfo quiz) {
        // Prefix text, city, a space and community name; joinTopic builds the same value without
        // the space.
        String communityIn =  "来自" + userInfo.cityName+ " " + userInfo.communityName;
        Map<String, String> params = new HashMap<>();
        // The reply id is sent both as objId and as parentObjId, typed QUESTION for the liked
        // object and ACTIVITY for the parent.
        params.put("objId", String.valueOf(quiz.quizId));
        params.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        params.put("userId", userInfo.userId);
        params.put("objPicUrlForMsg",quiz.quizPic);
        params.put("objTitleForMsg",quiz.quizContent);
        // The reply's author, text and picture are copied from the reply into the request.
        params.put("byReviewUserId", quiz.userId);
        params.put("communityName", communityIn);
        params.put("parentObjId", String.valueOf(quiz.quizId));
        params.put("creator", userInfo.nickName);
        params.put("parentObjType", String.valueOf(BbsBussEnums.ACTIVITY.value()));
        params.put("operationType", String.valueOf(UGCTypeEnums.TOPIC.value()));

        ((TopicDetailModelImp) mModel).addPraise(params, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.TOPICDETAIL.value(), objId) {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // State changes only when the result code is 0 and the reply is not already liked.
                // Example: isParise 0 and praiseTotal 4 become 1 and 5; a second successful like
                // leaves 1 and 5, so the count is not raised twice.
                if (response.getResultCode() == 0) {
                    if (1 != quiz.isParise) {
                        quiz.isParise = 1;
                        quiz.praiseTotal++;
                        ((TopicDetailViewContract.TopicDetailView) mView).showQuizList();
                    }
                }
            }

            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onFailed(int status, String description) {
                ((TopicDetailViewContract.TopicDetailView) mView).showToast(description);
            }
        });
    }

    /**
     * Cancels a like, using the same fields as likeQuiz.
     */
    @Override
    public void cancelLikeQuiz(final QuizDetailInfo quiz) {
        // Sends only objId, objType, type and userId, fewer fields than likeQuiz sends.
        Map<String, String> params = new HashMap<>();
        params.put("objId", String.valueOf(quiz.quizId));
        params.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        params.put("userId", userInfo.userId);
        ((TopicDetailModelImp) mModel).cancelPraise(params, new IntegralGrant<Object>(mView) {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                if (response.getResultCode() == 0 ) {
                    // Mirror of likeQuiz: with result code 0 and isParise not 0, values 1 and 5
                    // become 0 and 4. A like that is already cleared is left unchanged.
                    if (0 != quiz.isParise) {
                        quiz.isParise = 0;
                        quiz.praiseTotal--;
                        ((TopicDetailViewContract.TopicDetailView) mView).showQuizList();
                    }
                }
            }

            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onFailed(int status, String description) {
                ((TopicDetailViewContract.TopicDetailView) mView).showToast(description);
            }
        });
    }

    @Override
    public void setTopicId(final String objId) {
        this.objId = objId;
    }

    @Override
    public String getTopicId() {
        return objId;
    }

    @Override
    public String getTopicName() {
        // Falls back to a fixed default name when no detail is loaded or its title is empty.
        if (null == getTopicDetail() || TextUtils.isEmpty(getTopicDetail().model.title)) {
            return "话题";
        } else {
            return getTopicDetail().model.title;
        }
    }

    @Override
    public String getTopicShareUrl() {
        // Built from the configured base URL, a fixed page path, the topic id and the ACTIVITY
        // type value. It needs only objId, not a loaded detail.
        return AppConfig.BASE_URL
                + "h5/home-page-remould/index.html?#/topic/detail?objId=" + getTopicId()
                + "&objType=" + BbsBussEnums.ACTIVITY.value();
    }

    @Override
    public String getTopicCover() {
        // Uses only the first picture, prefixed with a fixed image host. A null or empty picture
        // list gives an empty string.
        if(getTopicDetail().model.picture!=null && getTopicDetail().model.picture.size()>0){
            return "https://pic.images.example"+  getTopicDetail().model.picture.get(0);
        }else {
            return "";
        }
    }

    @Override
    public void loadNextPage() {
        PageInfo pageInfo = getPageInfo();
        // Same rule as the topic list: pageNo 1 of 4 requests "2", and at the last page only the
        // pull-up gesture is ended.
        if (pageInfo.pageNo < pageInfo.totalPage) {
            loadQuizList(String.valueOf(pageInfo.pageNo + 1));
        } else {
            // 已经加载完毕
            ((TopicDetailViewContract.TopicDetailView) mView).onPullUpRefreshComplete();
        }
    }

    @Override
    public TopicDetailInfo getTopicDetail() {
        return topicDetail;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public ArrayList<QuizDetailInfo> getQuizList() {
        return quizList;
    }

    /**
     * 按广告配置在列表中插入广告位
     */
    private void appendAds(List<QuizDetailInfo> list) {
        // No ads are added when the list is null or empty, there is no config, isShow is false,
        // isCurrentClosed is true, the group size is not positive, or the page holds fewer items
        // than one group.
        TxAdConfigInfo adConfig = getAdConfig();
        if (null == list || list.size() == 0 || null == adConfig) {
            return;
        }
        if (!adConfig.isShow()) {
            return;
        }
        if (adConfig.isCurrentClosed()) {
            return;
        }
        // dataCount is the original size, so the loop visits only original indices while the list
        // grows. index + insertCount maps an original index to its current position.
        int dataCount = list.size();
        if(adConfig.groupCount <= 0 ||dataCount < adConfig.groupCount){
            return ;
        }
        int insertCount = 0;
        for(int index=0;index<dataCount;index++){
            // An ad goes before original item index when index + 1 - showAdvCount is a multiple of
            // groupCount, and the second test caps ads at dataCount / groupCount. Example: with 10
            // items, groupCount 5 and showAdvCount 2, indices 1 and 6 match; the first ad goes in
            // at position 1 and the second at 7, giving 12 entries with ads before original items
            // 1 and 6.
            if ((index + 1 - adConfig.showAdvCount) % adConfig.groupCount == 0 && dataCount >= adConfig.groupCount * (insertCount + 1)) {
                // A placeholder reply that carries only ad info: its type comes from the
                // image-topic ad code and closedAd is false.
                QuizDetailInfo adObject = new QuizDetailInfo();
                TxAdListItemInfo adListItemInfo = new TxAdListItemInfo();
                adListItemInfo.closedAd = false;
                adListItemInfo.type = TxAdvertConfig.AD_ID_IMAGE_TOPIC.getApiCode();
                adObject.txAdListItemInfo =adListItemInfo;
                list.add(index + insertCount, adObject);
                insertCount++;
            }
        }
    }

    /**
     * 从全局配置中获取对应的广告配置
     */
    private TxAdConfigInfo getAdConfig() {
        // Looks up the image-topic ad config on each call instead of caching it in the presenter.
        return TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_IMAGE_TOPIC);
    }


    @Override
    public void grantShareIntegral() {
        // Sharing grants points for the current topic id.
        IntegralGrant.grantIntegralWithExtras(mView, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.TOPICDETAIL.value(),getTopicId());
    }
}
