/*
 * Loads and edits a detail screen for one user-generated item, which is a PGC share, an idle goods
 * post or a quiz, together with its paged comments. The view first sets the item id, object type
 * and category through the setters at the end, then calls loadDetail, which picks one of three
 * fetches by category. Each fetch stores its detail object, tells the view, and fills the share
 * fields (shareContent, imageUrl, picUrl, authorId, and chatId for idle items). Comment, like,
 * delete and status calls all reuse that id/type/category triple and whichever detail object was
 * loaded. After a successful write they reload comment page 1 or adjust the cached like count in
 * place; the review info and parent comment set by the view choose the reply target and the
 * comment to like.
 */
package com.bralevan.presenter.social.module.ugc.presenter;

import android.text.TextUtils;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.enums.BbsOperationEnums;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.base.model.ByReviewVo;
import com.bralevan.model.social.base.model.CommentInfo;
import com.bralevan.model.social.module.idle.enums.IdleTypeEnums;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.model.social.module.pgc.model.PGCShareModelInfo;
import com.bralevan.model.social.module.ugc.imp.UGCDetailModelImp;
import com.bralevan.model.social.module.ugc.model.ParentComment;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.ugc.contract.UGCDetailViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UGCDetailPresenter extends BasePresenter<UGCDetailModelImp, UGCDetailViewContract.UGCDetailView> implements UGCDetailViewContract.UGCDetailPresenterApi {

    /**
     * loadDetail fills at most one of these three, chosen by category. The other two keep what
     * they already held, which is null on a fresh presenter.
     */
    private PGCShareModelInfo shareModel;//PGC分享
    private QuizDetailInfo quizDetail;//话题详情
    private IdleVo idleDetail;//闲置详情
    /**
     * Read once in the constructor and reused by every request builder below. The fetch, comment
     * and like methods dereference it without a check, so it must not be null.
     */
    private UserInfo userInfo;
    private String objId;
    private String objType;
    private String shareContent;//分享内容
    /**
     * Starts as "" and is replaced only when a loaded idle or quiz item has a picture. getImageUrl
     * therefore returns "" for PGC shares and for items without pictures.
     */
    private String imageUrl = "";//分享图片
    private String picUrl;
    private String authorId;
    private String createTime;
    /**
     * Backing field for getCategory/setCategory. It is also sent as the "operationType" request
     * parameter by the comment and like calls.
     */
    private String operationType;
    /**
     * Accumulates comment pages across loadCommentList calls and is cleared only when a response
     * reports page 1.
     */
    private ArrayList<ParentComment> commentList = new ArrayList<>();//评论列表
    private PageInfo pageInfo;
    /**
     * Defaults to true. It is sent as isParent "1" (true) or "2" (false) when commenting, and it
     * decides how result code -5 is handled after a comment.
     */
    private boolean topLevelComment = true;
    /**
     * Stays "" until an idle item loads, and is reset to "" when the viewer owns that item.
     */
    private String chatId = "";

    public UGCDetailPresenter(UGCDetailViewContract.UGCDetailView view) {
        super(view);
        // The user is captured here rather than per request, so every later call uses the user
        // that was current at construction.
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    @Override
    protected UGCDetailModelImp createModel() {
        return new UGCDetailModelImp();
    }

    /**
     * 0 until a like or unlike of the item succeeds; praise then stores 1 and cancelPraiseObject
     * stores 2.
     */
    private int praiseAction = 0;
    /**
     * Null until setReviewInfo is called. Each call replaces the whole object, and it drives both
     * reply parameters and deleteComment.
     */
    private ByReviewVo byReview;
    /**
     * Target of likeComment, praiseComment and cancelCommentPraise. It is set by the view through
     * setParentComment.
     */
    private ParentComment parentComment;//父级评论信息

    /**
     * 列表详情
     */
    @Override
    public void loadDetail() {
        // All three keys must be non-empty, otherwise nothing is requested and no loading
        // indicator appears. PGCSHARE and IDLE get their own fetch, and every other non-empty
        // category is fetched as a quiz.
        if (!TextUtils.isEmpty(getUgcId()) && !TextUtils.isEmpty(getObjType()) && !TextUtils.isEmpty(getCategory())) {

            //PGC分享
            if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getCategory())) {
                fetchPgcShare();
            } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getCategory())) {
                fetchIdle();
            } else {
                fetchQuiz();
            }

        }
    }

    /**
     * Requests the share detail by objId and objType. Unlike the other two fetches it does not
     * send the user id.
     */
    private void fetchPgcShare() {
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("objId", getUgcId());
        params.put("objType", getObjType());
        mModel.loadPgcShareDetail(params, new ObjectResultHandler<PGCShareModelInfo>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // Loading is dismissed here rather than in the outcome callbacks below.
                mView.dismissLoading();
            }

            @Override
            public void onDataReceived(PGCShareModelInfo result) {
                // The model is stored before the view is notified, so onShareDetailLoaded can read
                // getShareModel. The share fields are assigned afterwards, so during that callback
                // getShareContent and getAuthorId still hold their previous values.
                setShareModel(result);
                mView.onShareDetailLoaded();
                shareContent = getShareModel().model.shareContent;
                // A share gets an empty picUrl, and imageUrl is left as it was.
                picUrl = "";
                authorId = getShareModel().user.userId;
            }

            // An empty result changes no state here; the previously loaded detail, if any, stays
            // in place.
            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                // Every server error shows the message and then calls onFollowChanged. fetchIdle
                // and fetchQuiz handle server errors the same way.
                mView.showToast(resultMsg);
                mView.onFollowChanged();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }
        });
    }

    /**
     * Requests the idle item using the item id as goodsId, plus the current user's id.
     */
    private void fetchIdle() {
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", getUgcId());
        params.put("userId", userInfo.userId);
        mModel.loadIdleDetail(params, new ObjectResultHandler<IdleVo>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();
            }

            @Override
            public void onDataReceived(IdleVo result) {
                String type = "";
                // Maps the bulletin type in getObjType to the idle type. The value is computed but
                // not used further here.
                if (String.valueOf(BbsBussEnums.IDLE_SECOND.value()).equals(getObjType())) {
                    type = String.valueOf(IdleTypeEnums.SECONDE_HAND.value());
                } else if (String.valueOf(BbsBussEnums.IDLE_LENT.value()).equals(getObjType())) {
                    type = String.valueOf(IdleTypeEnums.LEND.value());
                } else if (String.valueOf(BbsBussEnums.SMALBUS.value()).equals(getObjType())) {
                    type = String.valueOf(IdleTypeEnums.SMALLBUS.value());
                } else if (String.valueOf(BbsBussEnums.GIFT.value()).equals(getObjType())) {
                    type = String.valueOf(IdleTypeEnums.GIFT.value());
                }
                setIdleDetail(result);
                mView.onIdleDetailLoaded();
                if (!TextUtils.isEmpty(getIdleDetail().img)) {
                    // img holds a comma-separated list, and only its first entry is appended to
                    // the fixed host. For example, img "a.jpg,b.jpg" uses "a.jpg" here.
                    imageUrl = "https://pic.community.example" + getIdleDetail().img.split(",")[0];
                }
                // The share text is the title and the exp field joined by a full-width comma.
                shareContent = getIdleDetail().title + "，" + getIdleDetail().exp;
                // Unlike imageUrl, picUrl keeps the full comma-separated list.
                picUrl = getIdleDetail().img;
                authorId = String.valueOf(getIdleDetail().userId);
                //聊天id：较小的用户id|较大的用户id|100320-商品id
                int userId = Integer.parseInt(userInfo.userId);
                int idleUserId = getIdleDetail().userId;
                // Looking at one's own item yields an empty chat id, which getChatId then
                // returns.
                if (userId == idleUserId) {
                    chatId = "";
                } else if (userId < idleUserId) {
                    chatId = userId + "|" + idleUserId + "|100320-" + getIdleDetail().goodsId;
                } else {
                    chatId = idleUserId + "|" + userId + "|100320-" + getIdleDetail().goodsId;
                }
            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
                mView.onFollowChanged();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }
        });
    }

    /**
     * Requests the quiz by quizId, together with the current user's id.
     */
    private void fetchQuiz() {
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("quizId", getUgcId());
        params.put("userId", userInfo.userId);
        mModel.loadQuizDetail(params, new ObjectResultHandler<QuizDetailInfo>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();
            }

            @Override
            public void onDataReceived(QuizDetailInfo result) {
                setQuizDetail(result);
                mView.onQuizDetailLoaded();
                // As with idle items, only the first comma-separated picture becomes imageUrl,
                // while picUrl keeps the whole list.
                if (!TextUtils.isEmpty(getQuizDetail().quizPic)) {
                    imageUrl = "https://pic.community.example" + getQuizDetail().quizPic.split(",")[0];
                }
                shareContent = getQuizDetail().quizContent;
                picUrl = getQuizDetail().quizPic;
                authorId = getQuizDetail().userId;
            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
                mView.onFollowChanged();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }
        });
    }

    /**
     * 加载评论列表
     */
    @Override
    public void loadCommentList(final String pageNo) {
        // Only the type and id are required; the category is not checked here. A silent return
        // means the view's refresh callbacks are never called.
        if (TextUtils.isEmpty(getObjType()) || TextUtils.isEmpty(getUgcId())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("objType", getObjType());
        params.put("objId", getUgcId());
        params.put("pageNo", pageNo);
        // The page size is fixed at 10 comments.
        params.put("pageLimit", String.valueOf(10));

        mModel.loadCommentList(params, new ObjectResultHandler<CommentInfo>() {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();
                // The pageNo argument picks which refresh animation to end: "1" ends pull-down,
                // and any other value, such as "2", ends pull-up.
                if ("1".equals(pageNo)) {
                    mView.onPullDownRefreshComplete();
                } else {
                    mView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onDataReceived(CommentInfo result) {
                // A new PageInfo is built from each response; its totalCount is copied from the
                // response's totalSize.
                pageInfo = new PageInfo();
                pageInfo.pageNo = result.pageNo;
                pageInfo.totalPage = result.totalPage;
                pageInfo.totalCount = result.totalSize;
                // Clearing depends on the pageNo in the response, not on the argument. A response
                // reporting page 1 replaces the list, and any other page is appended.
                if (1 == pageInfo.pageNo) {
                    commentList.clear();
                }
                // Appending is unconditional, so requesting the same later page twice adds its
                // comments twice.
                commentList.addAll(result.commentList);
                // The empty view depends on the accumulated list, not on the page just received.
                // An empty page 3 after two full pages still hides it.
                if (commentList.size() == 0) {
                    mView.showEmptyView();
                } else {
                    mView.hideEmptyView();
                }
                mView.onCommentsChanged();
            }

            @Override
            public void onEmptyResult(String resultMsg) {
                // Shows the empty view but leaves commentList untouched, so getCommentList can
                // still return earlier comments.
                mView.showEmptyView();
            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    public void addComment(String commentStr) {
        // The same three keys as loadDetail are required. IDLE goes to addIdleComment, and every
        // other category, PGCSHARE included, goes to addQuizComment.
        if (TextUtils.isEmpty(getUgcId()) || TextUtils.isEmpty(getObjType()) || TextUtils.isEmpty(getCategory())) {
            return;
        }
        resetState();


        if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getCategory())) {
            addIdleComment(commentStr);
        } else {
            addQuizComment(commentStr);
        }


    }

    private void addQuizComment(String commentStr) {
        mView.showLoading();
        Map params = new HashMap();
        params.put("quizId", getUgcId());
        params.put("answContent", commentStr);
        params.put("userId", userInfo.userId);
        // The creator name falls back to accountName when nickName is empty.
        params.put("creator", TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName);
        params.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);//发布评论人所在社区
        params.put("communityId", userInfo.communityId);//发布评论人所在社区id
        // A reply is detected by a non-empty byReviewId. It takes precedence over the item's own
        // author and title fields. The last setReviewInfo call stays in effect until it is
        // overwritten.
        if (getReviewInfo() != null && !TextUtils.isEmpty(getReviewInfo().byReviewId)) {
            params.put("sourceCommentId", getReviewInfo().sourceCommentId);
            params.put("byReviewId", getReviewInfo().byReviewId);
            params.put("byReviewNick", getReviewInfo().byReviewNick);
            params.put("byReviewUserId", getReviewInfo().byReviewUserId);
            params.put("objTitleForMsg", getReviewInfo().byReviewContent);
        } else if ((String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getCategory()) && getShareModel() != null)) {
            params.put("objTitleForMsg", getShareModel().model.shareContent);
            params.put("objPicUrlForMsg", "");
            params.put("byReviewUserId", getShareModel().user.userId);
        } else {
            // If no quiz has loaded either, no message title, picture or target user is sent.
            if (getQuizDetail() != null) {
                params.put("objTitleForMsg", getQuizDetail().quizContent);
                params.put("objPicUrlForMsg", getQuizDetail().quizPic);
                params.put("byReviewUserId", getQuizDetail().userId);
            }
        }
        params.put("objType", getObjType());
        // The parent object is the item itself in both comment paths, whether or not the comment
        // is a reply.
        params.put("parentObjId", getUgcId()); //父级id
        params.put("parentObjType", getObjType()); //父级类型type
        params.put("operationType", getCategory()); //父级分类id
        //区分是父级评论还是子级评论标示 1-是 2-否
        params.put("isParent", isTopLevelComment() ? "1" : "2");

        mModel.addCommentForQuiz(params, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();
                // Result code 0 counts as success: the view is told and page 1 is reloaded so the
                // new comment shows at the top of a fresh list.
                if (response.getResultCode() == 0) {
                    mView.onCommentAdded();
                    loadCommentList("1");
                }
            }

            @Override
            public void onDataReceived(Object result) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                // For -5, a top-level comment only triggers onFollowChanged, while a reply is
                // treated as added and the list is reloaded. The message is shown in both cases.
                if (-5 == resultCode) {
                    if (isTopLevelComment()) {
                        mView.onFollowChanged();
                    } else {
                        mView.onCommentAdded();
                        loadCommentList("1");
                    }
                    mView.showToast(resultMsg);
                } else if (1001 == resultCode) {
                    mView.showToast(R.string.have_sensitive_words);
                    mView.onCommentAdded();
                    loadCommentList("1");
                } else {
                    mView.showToast(resultMsg);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }


        });
    }

    /**
     * Builds the idle variant of the comment request, keyed by objId/objType instead of quizId.
     */
    private void addIdleComment(String commentStr) {
        Map params = new HashMap();
        params.put("objId", getUgcId());
        params.put("objType", getObjType());
        params.put("commentContent", commentStr);
        params.put("userId", userInfo.userId);
        params.put("creator", TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName);
        params.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName); //发布评论人所在社区
        params.put("communityId", userInfo.communityId); //发布评论人所在社区id
        params.put("objSendUserId", String.valueOf(userInfo.userId));
        if (getReviewInfo() != null && !TextUtils.isEmpty(getReviewInfo().byReviewId)) {
            params.put("sourceCommentId", getReviewInfo().sourceCommentId);
            params.put("byReviewId", getReviewInfo().byReviewId);
            params.put("byReviewNick", getReviewInfo().byReviewNick);
            params.put("byReviewUserId", getReviewInfo().byReviewUserId);
            params.put("objTitleForMsg", getReviewInfo().byReviewContent);
        } else if ((String.valueOf(UGCTypeEnums.IDLE.value()).equals(getCategory())) && getIdleDetail() != null) {
            params.put("objPicUrlForMsg", getIdleDetail().img);
            params.put("objTitleForMsg", getIdleDetail().title);
            params.put("byReviewUserId", String.valueOf(getIdleDetail().userId));
        }
        params.put("parentObjId", getUgcId()); //父级id
        params.put("parentObjType", getObjType()); //父级Type
        params.put("operationType", getCategory()); //分类id
        //区分是父级评论还是子级评论标示 1-是 2-否
        params.put("isParent", isTopLevelComment() ? "1" : "2");

        mModel.addCommentForIdle(params, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // On result code 0 the view is told and comment page 1 is reloaded, as in the quiz
                // path.
                if (response.getResultCode() == 0) {
                    mView.onCommentAdded();
                    loadCommentList("1");
                }
            }

            @Override
            public void onDataReceived(Object result) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {

                mView.showToast(resultMsg);
                // -5 and 1001 are handled as in addQuizComment, but the server message has already
                // been shown above.
                if (-5 == resultCode) {

                    if (isTopLevelComment()) {
                        mView.onFollowChanged();
                    } else {
                        mView.onCommentAdded();
                        loadCommentList("1");
                    }
                } else if (1001 == resultCode) {
                    mView.onCommentAdded();
                    loadCommentList("1");
                    mView.showToast(R.string.have_sensitive_words);
                } else {
                    mView.showToast(resultMsg);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }

        });
    }

    /**
     * 删除评论
     */
    @Override
    public void deleteComment() {
        // Deletion targets the comment id held in the review info, not the item id. It requires
        // setReviewInfo to have been called.
        if (getReviewInfo() == null || TextUtils.isEmpty(getObjType())) {
            return;
        }
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        // The id sent is the comment's byReviewId from setReviewInfo, paired with the item's
        // object type.
        params.put("objId", getReviewInfo().byReviewId);//评论id
        params.put("objType", getObjType());
        mModel.deleteComment(params, new IntegralGrant<Object>(mView) {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();
                // After a successful delete, page 1 is reloaded, which clears and rebuilds
                // commentList.
                if (response.getResultCode() == 0) {
                    loadCommentList("1");
                }

            }

            @Override
            public void onDataReceived(Object result) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }

        });
    }

    /**
     * 赞
     */
    @Override
    public void likeUgc() {
        // Whether to like or unlike comes from the cached flag of the loaded detail: isPraise for
        // shares, isLike for idle items and isParise for quizzes, where any value above 0 means
        // already liked.
        if (TextUtils.isEmpty(getUgcId()) || TextUtils.isEmpty(getObjType()) || TextUtils.isEmpty(getCategory())) {
            return;
        }

        // If the category is PGCSHARE or IDLE but its detail is null, control falls to the last
        // branch, which acts only when a quiz detail is present.
        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getCategory()) && getShareModel() != null) {
            if (getShareModel().model.isPraise > 0) {
                cancelPraiseObject();
            } else {
                setPendingFlag("1");
                // A share like sends an empty picture, with the share text and the sharer as the
                // message target.
                praise("", getShareModel().model.shareContent, getShareModel().user.userId);
            }
        } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getCategory()) && getIdleDetail() != null) {
            if (getIdleDetail().isLike > 0) {
                cancelPraiseObject();
            } else {
                setPendingFlag("1");
                praise(getIdleDetail().img, getIdleDetail().title, String.valueOf(getIdleDetail().userId));
            }
        } else {
            if (getQuizDetail() != null) {
                if (getQuizDetail().isParise > 0) {
                    cancelPraiseObject();
                } else {
                    setPendingFlag("1");
                    praise(getQuizDetail().quizPic, getQuizDetail().quizContent, getQuizDetail().userId);
                }
            }

        }

    }

    @Override
    public void likeComment() {
        // Returns silently when the view has not set a parent comment.
        if (getParentComment() == null) {
            return;
        } else {
            //已赞则取消赞，否则赞该评论
            if (!"0".equals(getParentComment().comment.isPraise)) {
                cancelCommentPraise();
            } else {
                setPendingFlag("2");
                praiseComment();
            }
        }
    }

    /**
     * 赞
     */
    private void praise(String objPicUrlForMsg, String objTitleForMsg, String byReviewUserId) {

        // getObjType must be non-null, which likeUgc ensures. A TOPIC object type is sent as the
        // QUESTION business type, and every other type passes through unchanged.
        String objTypeQuest = (getObjType().equals(String.valueOf(UGCTypeEnums.TOPIC.value())))
                ? String.valueOf(BbsBussEnums.QUESTION.value()) : getObjType();

        Map params = new HashMap();
        params.put("objId", getUgcId());
        params.put("objType", objTypeQuest);
        params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        params.put("userId", userInfo.userId);
        params.put("objPicUrlForMsg", objPicUrlForMsg);
        params.put("objTitleForMsg", objTitleForMsg);
        params.put("byReviewUserId", byReviewUserId);
        params.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);//发布评论人所在社区
        params.put("parentObjId", getUgcId());
        params.put("creator", userInfo.nickName);
        params.put("parentObjType", getObjType());
        params.put("operationType", getCategory());
        //区分是父级评论还是子级评论标示 1-是 2-否
        params.put("isParent", "1");


        mModel.addPraise(params, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // Only result code 0 updates local state. Other codes rely on the error callbacks
                // below.
                if (response.getResultCode() == 0) {

                    setPraiseAction(1);
                    // The local count is bumped only when the flag was not already 1. A repeated
                    // success callback therefore does not count twice. setPraiseAction(1) records
                    // 1 as the last praise action.
                    if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getCategory()) && getShareModel() != null
                            && 1 != getShareModel().model.isPraise) {
                        shareModel.model.isPraise = 1;
                        shareModel.model.praiseCount++;
                        mView.onPraiseChanged(1, getShareModel().model.praiseCount);
                    } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getCategory()) && getIdleDetail() != null
                            && 1 != getIdleDetail().isLike) {
                        idleDetail.isLike = 1;
                        idleDetail.attenCount++;
                        mView.onPraiseChanged(1, getIdleDetail().attenCount);
                    } else if (getQuizDetail() != null && 1 != getQuizDetail().isParise) {
                        quizDetail.isParise = 1;
                        quizDetail.praiseTotal++;
                        mView.onPraiseChanged(1, getQuizDetail().praiseTotal);
                    }
                }
            }

            @Override
            public void onDataReceived(Object result) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
                // -5 additionally triggers onFollowChanged after the message.
                if (-5 == resultCode) {

                    mView.onFollowChanged();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }

        });
    }

    /**
     * 赞该评论
     */
    private void praiseComment() {
        // Requires getParentComment to be non-null, which likeComment checks. The comment is liked
        // under the fixed QUEST_ANSWER object type whatever the item's category is, and it is sent
        // as a child ("2").
        Map params = new HashMap();
        params.put("objId", String.valueOf(getParentComment().comment.id));
        params.put("objType", String.valueOf(BbsBussEnums.QUEST_ANSWER.value()));
        params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        params.put("userId", userInfo.userId);
        params.put("objTitleForMsg", getParentComment().comment.content);
        params.put("byReviewUserId", getParentComment().user.userId);
        params.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName); //发布评论人所在社区
        params.put("parentObjId", getUgcId());
        params.put("creator", userInfo.nickName);
        params.put("parentObjType", getObjType());
        params.put("operationType", getCategory());
        //区分是父级评论还是子级评论标示 1-是 2-否
        params.put("isParent", "2");

        mModel.addPraise(params, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                if (response.getResultCode() == 0) {
                    // The count rises only when the flag is not already "1", but the view is told
                    // to redraw comments on every success.
                    if (!"1".equals(getParentComment().comment.isPraise)) {
                        getParentComment().comment.praiseCount++;
                        getParentComment().comment.isPraise = "1";
                    }
                    mView.onCommentsChanged();
                }
            }

            @Override
            public void onDataReceived(Object result) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
                // On -5 the comment list is reloaded from page 1 so the shown like state matches
                // the server.
                if (-5 == resultCode) {
                    loadCommentList("1");
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }

        });
    }

    @Override
    public void setParentComment(ParentComment parentComment) {
        this.parentComment = parentComment;
    }

    @Override
    public ParentComment getParentComment() {
        return parentComment;
    }

    /**
     * 删除赞
     */
    private void cancelPraiseObject() {
        // Uses the same TOPIC-to-QUESTION mapping as praise, but sends only the id, type,
        // operation and user.
        String objTypeQuest = (getObjType().equals(String.valueOf(UGCTypeEnums.TOPIC.value())))
                ? String.valueOf(BbsBussEnums.QUESTION.value()) : getObjType();

        Map<String, String> params = new HashMap<>();
        params.put("objId", getUgcId());
        params.put("objType", objTypeQuest);
        params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        params.put("userId", userInfo.userId);

        mModel.cancelPraise(params, new IntegralGrant<Object>(mView) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                if (response.getResultCode() == 0) {
                    // setPraiseAction only stores the value that getPraiseAction
                    // returns.
                    setPraiseAction(2);
                    // The mirror of praise: the count drops only if the flag was not already 0.
                    // setPraiseAction(2) records 2 as the last action.
                    if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getCategory()) && getShareModel() != null
                            && 0 != getShareModel().model.isPraise) {
                        shareModel.model.isPraise = 0;
                        shareModel.model.praiseCount--;
                        mView.onPraiseChanged(0, getShareModel().model.praiseCount);
                    } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getCategory()) && getIdleDetail() != null
                            && 0 != getIdleDetail().isLike) {
                        idleDetail.isLike = 0;
                        idleDetail.attenCount--;
                        mView.onPraiseChanged(0, getIdleDetail().attenCount);
                    } else if (getQuizDetail() != null && 0 != getQuizDetail().isParise) {
                        quizDetail.isParise = 0;
                        quizDetail.praiseTotal--;
                        mView.onPraiseChanged(0, getQuizDetail().praiseTotal);
                    }
                }
            }

            @Override
            public void onDataReceived(Object result) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }

        });
    }

    /**
     * 取消赞该评论
     */
    private void cancelCommentPraise() {
        // Unlikes the parent comment under QUEST_ANSWER, mirroring praiseComment without the
        // message fields.
        Map<String, String> params = new HashMap<>();
        params.put("objId", getParentComment().comment.id);
        params.put("objType", String.valueOf(BbsBussEnums.QUEST_ANSWER.value()));
        params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        params.put("userId", userInfo.userId);
        mModel.cancelPraise(params, new IntegralGrant<Object>(mView) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                if (response.getResultCode() == 0) {
                    // Mirrors praiseComment: a null or "1" flag leads to a decrement and "0". A
                    // flag already at "0" keeps its count, and the view redraws either way.
                    if (!"0".equals(getParentComment().comment.isPraise)) {
                        getParentComment().comment.praiseCount--;
                        getParentComment().comment.isPraise = "0";
                    }
                    mView.onCommentsChanged();
                }
            }

            @Override
            public void onDataReceived(Object result) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }

        });
    }

    @Override
    public void setPraiseAction(int praiseAction) {
        this.praiseAction = praiseAction;
    }

    @Override
    public int getPraiseAction() {
        return praiseAction;
    }

    @Override
    public void deleteUgc() {
        // Requires all three keys, like the other item-level operations.
        if (TextUtils.isEmpty(getCategory()) || TextUtils.isEmpty(getUgcId()) || TextUtils.isEmpty(getObjType())) {
            return;
        }
        // Idle items go through updateIdleStatus with status "3". All other categories go through
        // deleteJoinHistory.
        if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getCategory())) {
            updateIdleStatus("3");
        } else {
            deleteJoinHistory();
        }
    }

    /**
     * 闲置更新状态
     */
    @Override
    public void updateIdleStatus(final String status) {
        // Public, so it can be called directly as well as through deleteUgc. It does nothing until
        // an idle detail has loaded, and it sends goodsId from that detail rather than getUgcId.
        if (getIdleDetail() == null) {
            return;
        }
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", String.valueOf(getIdleDetail().goodsId));//商品 id
        params.put("status", status);
        // The object type goes to the model as a separate argument, not in the map.
        mModel.updateIdleStatus(params, getObjType(), new IntegralGrant<Object>(mView) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();
                if (response.getResultCode() == 0) {
                    // Status "3" is the one sent by deleteUgc; for it, the server message is
                    // not shown.
                    if (status != null && !TextUtils.isEmpty(status) && !"3".equals(status)) {
                        mView.showToast(response.getResultDesc());
                    }
                    // The view is notified on every successful status change, including the silent
                    // "3" case.
                    mView.onIdleStatusUpdated();
                }

            }

            @Override
            public void onDataReceived(Object result) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }


        });
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Removes the item by objId/objType. The view hears about it only on result code 0.
     */
    private void deleteJoinHistory() {
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("objId", getUgcId());
        params.put("objType", getObjType());
        mModel.deleteJoinHistory(params, new IntegralGrant<Object>(mView) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();
                if (response.getResultCode() == 0) {
                    mView.onJoinHistoryDeleted();
                }
            }

            @Override
            public void onDataReceived(Object result) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {

            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    public void grantShareIntegral() {
        // Granting depends only on the share key and module code, not on which item is shown.
        IntegralGrant.grantIntegralWithKey(mView, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());
    }

    @Override
    public void setUgcId(String objId) {
        this.objId = objId;
    }

    @Override
    public String getUgcId() {
        return objId;
    }

    @Override
    public void setObjType(String objType) {
        this.objType = objType;
    }

    @Override
    public String getObjType() {
        return objType;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public void setCreateTime(String time) {
        this.createTime = time;
    }

    /**
     * The category is stored in operationType, so setCategory also changes the operationType
     * parameter sent with comments and likes.
     */
    @Override
    public String getCategory() {
        return operationType;
    }

    @Override
    public void setCategory(String category) {
        operationType = category;
    }

    @Override
    public String getShareUrl() {
        // Returns "" only when a key is null; empty strings still build a link. The three keys are
        // appended unencoded as query parameters, so id "12", type "3" and category "5" end with
        // "objId=12&objType=3&operationType=5".
        if (getUgcId() != null && getObjType() != null && getCategory() != null) {
            return AppConfig.BASE_URL + "h5/home-page-remould/index.html?#/ugc?objId=" + getUgcId() + "&objType=" + getObjType() + "&operationType=" + getCategory();
        } else {
            return "";
        }
    }

    @Override
    public void setShareModel(PGCShareModelInfo shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    public PGCShareModelInfo getShareModel() {
    return shareModel;
    }

    @Override
    public void setIdleDetail(IdleVo idleDetail) {
        this.idleDetail = idleDetail;
    }

    @Override
    public IdleVo getIdleDetail() {
        return idleDetail;
    }

    @Override
    public void setQuizDetail(QuizDetailInfo quizDetail) {
        this.quizDetail = quizDetail;
    }

    @Override
    public QuizDetailInfo getQuizDetail() {
      return quizDetail;
    }

    /**
     * Each call builds a fresh ByReviewVo. An empty byReviewId makes the next comment top-level,
     * while the stored object still remains for deleteComment.
     */
    @Override
    public void setReviewInfo(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent,
            String sourceCommentId) {
        this.byReview = new ByReviewVo();
        byReview.byReviewId = byReviewId;
        byReview.byReviewNick = byReviewNick;
        byReview.byReviewUserId = byReviewUserId;
        byReview.byReviewContent = byReviewContent;
        byReview.sourceCommentId = sourceCommentId;
    }

    @Override
    public ByReviewVo getReviewInfo() {
        return byReview;
    }

    /**
     * Null until the first comment page arrives; afterwards it describes the most recent response.
     */
    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public ArrayList<ParentComment> getCommentList() {
        // The live list is returned, so the view sees in-place updates made by loadCommentList.
        return commentList;
    }

    /**
     * The view sets this before addComment to choose isParent and the -5 handling.
     */
    @Override
    public void setTopLevelComment(boolean topLevelComment) {
        this.topLevelComment = topLevelComment;
    }

    @Override
    public boolean isTopLevelComment() {
        return topLevelComment;
    }

    /**
     * "" unless the loaded idle or quiz item had a picture.
     */
    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getShareContent() {
        return shareContent;
    }

    @Override
    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public String getAuthorId() {
        return authorId;
    }

    /**
     * "" until an idle item loads, and also when the current user owns that item.
     */
    @Override
    public String getChatId() {
        return chatId;
    }

    private void resetState() {
    }

    private void setPendingFlag(String likeFlag) {
    }


}
