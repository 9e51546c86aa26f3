/*
 * Drives the detail screen of an idle item: it loads the item, pages through its comments, posts
 * comments and replies, toggles the like, changes the item status and builds share and chat data.
 * Each action puts string parameters in a map, calls one IdleDetailModelImp request, and reports
 * back through IdleDetailView callbacks for loading, toasts and completion hooks. The view must
 * set the item id, object type and category first, because several methods return early or send
 * incomplete parameters without them. The IdleVo loaded by loadDetail feeds the like toggle,
 * status changes, comment metadata, the share fields and the conversation id. The review target
 * and the top-level flag decide what the next addComment sends, and a successful add or delete
 * reloads comment page 1.
 */
package com.bralevan.presenter.social.module.idle.presenter;

import android.text.TextUtils;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.enums.BbsOperationEnums;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.base.model.ByReviewVo;
import com.bralevan.model.social.base.model.CommentInfo;
import com.bralevan.model.social.module.idle.imp.IdleDetailModelImp;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.model.social.module.ugc.model.ParentComment;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.idle.contract.IdleDetailViewContract;
import com.bralevan.presenter.social.module.idle.contract.IdleDetailViewContract.IdleDetailView;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IdleDetailPresenter extends BasePresenter implements IdleDetailViewContract.IdleDetailPresenterApi {
    /**
     * Rebuilt from the pageNo and totalPage of each comment response, so getPageInfo returns null
     * until the first page arrives.
     */
    private PageInfo pageInfo;
    /**
     * Shared with the view through getComments: a page 1 response clears it and later pages append
     * to it.
     */
    private ArrayList<ParentComment> parentComments;
    private ByReviewVo byReviewVo;
    private IdleVo idleVo;
    /**
     * Starts as "" and only changes when a loaded item has a non-empty img.
     */
    private String shareImage = "";
    private String shareTitle;
    private String imageUrl;
    private String ownerId;
    /**
     * Empty until loadDetail works it out from the current user id and the item owner id.
     */
    private String conversationId;

    public IdleDetailPresenter(IdleDetailView mView) {
        super(mView);
        parentComments = new ArrayList<>();
        conversationId = "";
    }

    @Override
    protected BaseModel createModel() {
        // Delegates to createIdleModel so a subclass can supply its own model; every request below
        // casts mModel back to IdleDetailModelImp, so an override must return that type.
        return createIdleModel();
    }

    protected IdleDetailModelImp createIdleModel() {
        return new IdleDetailModelImp();
    }

    @Override
    public void loadDetail() {
        ((IdleDetailView) mView).showLoading();
        // Unlike loadCommentList there is no guard here, so the item id should be set before this
        // is called.
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", getIdleId());
        map.put("userId", userInfo.userId);
        ((IdleDetailModelImp) mModel).loadIdleDetail(map, new ObjectResultHandler<IdleVo>() {
            @Override
            public void onRequestDone(IRequest req, IResponse resp) {
                super.onRequestDone(req, resp);
                ((IdleDetailView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(IdleVo result) {
                // The item is stored before the view is notified, so getIdleVo() is non-null
                // inside onDetailLoaded, but the share fields and conversation id below are only
                // filled after that call returns.
                setIdleVo(result);
                ((IdleDetailView) mView).onDetailLoaded();
                if (!TextUtils.isEmpty(getIdleVo().img)) {
                    // Only the first of the comma-separated image paths is used: img "a.jpg,b.jpg"
                    // gives the fixed prefix followed by "a.jpg".
                    shareImage = "https://pic.example" + getIdleVo().img.split(",")[0];
                }
                shareTitle = getIdleVo().title + "，" + getIdleVo().exp;
                // imageUrl keeps the whole comma-separated img string, unlike shareImage.
                imageUrl = getIdleVo().img;
                // Sets the ownerId field; the next line declares a local int of the same name,
                // which shadows the field for the rest of this callback.
                ownerId = String.valueOf(getIdleVo().userId);
                // the smaller user id comes first so both sides build the same key
                int myId = Integer.parseInt(userInfo.userId), ownerId = getIdleVo().userId;
                // Viewing your own item yields no conversation, so getConversationId() returns "".
                if (myId == ownerId) {
                    conversationId = "";
                } else if (myId < ownerId) {
                    // For example, myId 12, owner 40 and goodsId 7 give "12|40|100320-7"; the else
                    // branch with myId 40 and owner 12 builds the same string.
                    conversationId = myId + "|" + ownerId + "|100320-" + getIdleVo().goodsId;
                } else {
                    conversationId = ownerId + "|" + myId + "|100320-" + getIdleVo().goodsId;
                }

            }

            @Override
            public void onServerError(int code, String msg) {
                ((IdleDetailView) mView).showToast(msg);
                ((IdleDetailView) mView).onRefreshed();
            }

            @Override
            public void onFailed(int type, String errorMsg) {
                ((IdleDetailView) mView).showToast(errorMsg);
            }

            @Override
            public void onEmptyResult(String resp) {
            }
        });
    }


    @Override
    public void loadCommentList(final String pageNo) {
        // Unless both objType and the item id are set, no request is made and no loading indicator
        // is shown.
        if (TextUtils.isEmpty(getObjType()) || TextUtils.isEmpty(getIdleId())) {
            return;
        }
        ((IdleDetailView) mView).showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("objType", getObjType());
        map.put("objId", getIdleId());
        map.put("pageNo", pageNo);
        // Fixed page size of 10 comments per request.
        map.put("pageLimit", String.valueOf(10));
        ((IdleDetailModelImp) mModel).loadCommentList(map, new ObjectResultHandler<CommentInfo>() {
            @Override
            public void onRequestDone(IRequest req, IResponse resp) {
                super.onRequestDone(req, resp);
                ((IdleDetailView) mView).dismissLoading();
                // Picks the completion hook from the requested page string, so only the literal
                // "1" ends a pull-down refresh and any other value ends a pull-up.
                if ("1".equals(pageNo)) {
                    ((IdleDetailView) mView).onPullDownRefreshComplete();
                } else {
                    ((IdleDetailView) mView).onPullUpRefreshComplete();
                }
            }

            @Override
            public void onDataReceived(CommentInfo commentInfo) {
                pageInfo = new PageInfo();
                pageInfo.pageNo = commentInfo.pageNo;
                pageInfo.totalPage = commentInfo.totalPage;
                // Clearing depends on the page number the server returns, not the one requested:
                // page 1 with 10 comments leaves 10 entries, then page 2 with 4 more gives 14.
                if (1 == pageInfo.pageNo) {
                    parentComments.clear();
                }
                parentComments.addAll(commentInfo.commentList);
                // The empty view appears only when the accumulated list is empty, so an empty
                // later page keeps the earlier comments visible.
                if (parentComments.size() == 0) {
                    ((IdleDetailView) mView).showEmptyView();
                } else ((IdleDetailView) mView).hideEmptyView();
                ((IdleDetailView) mView).onCommentsLoaded();
            }

            @Override
            public void onEmptyResult(String resp) {
                ((IdleDetailView) mView).showEmptyView();
            }

            @Override
            public void onServerError(int code, String msg) {
                ((IdleDetailView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int type, String errorMsg) {
                ((IdleDetailView) mView).showToast(errorMsg);
            }
        });
    }

    @Override
    public void addComment(String commentContent) {
        Map map = new HashMap<>();
        map.put("objId", getIdleId());
        map.put("objType", getObjType());
        map.put("commentContent", commentContent);
        map.put("userId", userInfo.userId);
        // Uses nickName and falls back to accountName when nickName is empty.
        map.put("creator", TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName);
        // A fixed prefix followed by the city and community name separated by a space, e.g. city
        // "A" and community "B" give the prefix then "A B".
        map.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);
        map.put("communityId", userInfo.communityId);
        map.put("objSendUserId", String.valueOf(userInfo.userId));

        // The reply branch applies when a review target with a non-empty byReviewId exists.
        // Otherwise the item image, title and owner are attached only if the category equals the
        // IDLE type value and the item has loaded, and if neither holds none of these fields are
        // sent. byReviewVo is only replaced by setReviewTarget, so the last target stays in effect
        // for later calls.
        if (null != getReviewTarget() && !TextUtils.isEmpty(getReviewTarget().byReviewId)) {//回复的是一条帖子的父评论
            map.put("sourceCommentId", getReviewTarget().sourceCommentId);
            map.put("byReviewId", getReviewTarget().byReviewId);
            map.put("byReviewNick", getReviewTarget().byReviewNick);
            map.put("byReviewUserId", getReviewTarget().byReviewUserId);
            map.put("objTitleForMsg", getReviewTarget().byReviewContent);
        } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getCategory()) && getIdleVo() != null) {
            map.put("objPicUrlForMsg", getIdleVo().img);
            map.put("objTitleForMsg", getIdleVo().title);
            map.put("byReviewUserId", String.valueOf(getIdleVo().userId));
        }

        // The parent object is the current item for both top-level comments and replies.
        map.put("parentObjId", getIdleId());
        map.put("parentObjType", getObjType());
        map.put("operationType", getCategory());
        // isTopLevelComment() returns the flag: true sends "1" (a top-level comment) and false
        // sends "2" (a reply).
        map.put("isParent", isTopLevelComment() ? "1" : "2");//1评论 2回复

        IdleDetailModelImp imp = ((IdleDetailModelImp) mModel);
        imp.addCommentForIdle(map, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
            @Override
            public void onRequestDone(IRequest req, IResponse response) {
                super.onRequestDone(req, response);
                // On result code 0 the view is told first, and then page 1 is reloaded, which
                // clears and refills the comment list.
                if(response.getResultCode() == 0){
                    ((IdleDetailView) mView).onCommentAdded();
                    loadCommentList("1");
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                ((IdleDetailView) mView).showToast(msg);
                // On code -5, a top-level comment triggers onRefreshed, while a reply triggers
                // onCommentAdded and a reload. Code 1001 also reloads, and then shows the
                // sensitive-words message. Note the toast above also runs, so a message can show
                // twice.
                if (-5 == code) {
                    if (isTopLevelComment()) {
                        ((IdleDetailView) mView).onRefreshed();
                    } else {
                        ((IdleDetailView) mView).onCommentAdded();
                        loadCommentList("1");
                    }
                }else  if (code == 1001){
                    ((IdleDetailView) mView).onCommentAdded();
                    loadCommentList("1");
                    ((IdleDetailView) mView).showToast(R.string.have_sensitive_words);
                }else {
                    ((IdleDetailView) mView).showToast(msg);
                }
            }

            @Override
            public void onFailed(int type, String errorMsg) {
                ((IdleDetailView) mView).showToast(errorMsg);
            }

            @Override
            public void onDataReceived(Object t) {

            }

            @Override
            public void onEmptyResult(String msg) {
            }
        });
    }

    @Override
    public void deleteComment() {
        if (null != getReviewTarget() && !TextUtils.isEmpty(getObjType())) {
            ((IdleDetailView) mView).showLoading();
            Map<String, String> map = new HashMap<>();
            // The comment to delete is identified by the review target's byReviewId, so
            // setReviewTarget must have been called for that comment.
            map.put("objId", getReviewTarget().byReviewId);
            map.put("objType", getObjType());

            ((IdleDetailModelImp) mModel).deleteComment(map, new IntegralGrant<Object>(mView) {
                @Override
                public void onRequestDone(IRequest req, IResponse response) {
                    super.onRequestDone(req, response);
                    ((IdleDetailView) mView).dismissLoading();
                    // Only result code 0 reloads page 1; this override dismisses the loading
                    // indicator in either case.
                    if (response.getResultCode() == 0) {
                        loadCommentList("1");
                    }
                }

                @Override
                public void onServerError(int code, String msg) {
                    ((IdleDetailView) mView).showToast(msg);
                }

                @Override
                public void onDataReceived(Object objects) {

                }

                @Override
                public void onEmptyResult(String msg) {
                }

                @Override
                public void onFailed(int type, String msg) {
                    ((IdleDetailView) mView).showToast(msg);
                }
            });
        }
    }

    @Override
    public void likeIdle() {
        // Requires the id, objType and operationType, and does nothing until getIdleVo() is
        // loaded.
        if (TextUtils.isEmpty(getIdleId()) || TextUtils.isEmpty(getObjType()) || TextUtils.isEmpty(getCategory()) || getIdleVo() == null) {
            return;
        }

        // An isLike above zero counts as liked, so this call toggles: it cancels when the item is
        // liked and praises otherwise.
        if (getIdleVo().isLike > 0) {
            cancelPraise();
        } else {
            praise(getIdleVo().img, getIdleVo().title, String.valueOf(getIdleVo().userId));
        }
    }

    private void praise(final String byReviewUserImg, final String byReviewTitle, String byReviewUserId) {
        // For a topic-type item, objType is sent as the QUESTION business value, while
        // parentObjType below keeps the original type; other types pass through unchanged.
        String objType = getObjType().equals(String.valueOf(UGCTypeEnums.TOPIC.value()))
                ? String.valueOf(BbsBussEnums.QUESTION.value())
                : getObjType();

        Map map = new HashMap<>();
        map.put("objId", getIdleId());
        map.put("objType", objType);
        map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        map.put("userId", userInfo.userId);
        map.put("objPicUrlForMsg", byReviewUserImg);
        map.put("objTitleForMsg", byReviewTitle);
        map.put("byReviewUserId", byReviewUserId);
        map.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);
        map.put("parentObjId", getIdleId());
        // creator here is nickName alone, without the accountName fallback that addComment uses.
        map.put("creator", userInfo.nickName);
        map.put("parentObjType", getObjType());
        map.put("operationType", getCategory());
        map.put("isParent", "1");//1评论 2回复

        IdleDetailModelImp imp = ((IdleDetailModelImp) mModel);
        imp.addPraise(map, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
            @Override
            public void onRequestDone(IRequest req, IResponse response) {
                super.onRequestDone(req, response);
                if(response.getResultCode() == 0){
                    // The local counts are only updated after the server succeeds. onLikeChanged
                    // receives 1 for liked and 0 for unliked, plus the new count.
                    idleVo.isLike = 1;
                    idleVo.attenCount += 1;
                    ((IdleDetailView) mView).onLikeChanged(1, getIdleVo().attenCount);
                    // praised follows the last successful toggle and is what isLiked reports.
                    praised = true;
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                ((IdleDetailView) mView).showToast(msg);
                // On code -5 the view is also refreshed after the toast.
                if (-5 == code) {
                    ((IdleDetailView) mView).onRefreshed();
                }
            }

            @Override
            public void onDataReceived(Object objects) {

            }

            @Override
            public void onEmptyResult(String msg) {
            }

            @Override
            public void onFailed(int type, String msg) {
                ((IdleDetailView) mView).showToast(msg);
            }
        });
    }

    private void cancelPraise() {
        Map<String, String> map = new HashMap<>();
        map.put("objId", getIdleId());
        // Sends getObjType() unchanged, without the topic mapping that praise applies.
        map.put("objType", getObjType());
        map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        map.put("userId", userInfo.userId);
        ((IdleDetailModelImp) mModel).cancelPraise(map, new IntegralGrant<Object>(mView) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                if(response.getResultCode() == 0) {
                    idleVo.isLike = 0;
                    // For example, attenCount 5 becomes 4 and the view receives onLikeChanged(0,
                    // 4).
                    idleVo.attenCount -= 1;
                    ((IdleDetailView) mView).onLikeChanged(0, getIdleVo().attenCount);
                    praised = false;
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                ((IdleDetailView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int type, String msg) {
                ((IdleDetailView) mView).showToast(msg);
            }

            @Override
            public void onDataReceived(Object t) {

            }

            @Override
            public void onEmptyResult(String msg) {
            }
        });
    }

    @Override
    public void deleteIdle() {
        // Requires the category, id and objType, then hands off to updateIdleStatus with status
        // "3".
        if (TextUtils.isEmpty(getCategory()) || TextUtils.isEmpty(getIdleId()) || TextUtils.isEmpty(getObjType())) {
            return;
        }

        updateIdleStatus("3");
    }

    @Override
    public void updateIdleStatus(final String status) {
        // Needs the loaded item, because the goodsId sent is taken from IdleVo rather than from
        // getIdleId.
        if(getIdleVo() == null){
            return;
        }
        ((IdleDetailView) mView).showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", String.valueOf(getIdleVo().goodsId));
        map.put("status", status);

        ((IdleDetailModelImp) mModel).updateIdleStatus(map,getObjType(), new IntegralGrant<Object>(mView) {
            @Override
            public void onRequestDone(IRequest req, IResponse response) {
                super.onRequestDone(req, response);
                ((IdleDetailView) mView).dismissLoading();
                if(response.getResultCode() == 0) {
                    // On success, the server's description is shown as a toast for any non-empty
                    // status except "3".
                    if (status != null && !TextUtils.isEmpty(status) && !"3".equals(status)) {
                        ((IdleDetailView) mView).showToast(response.getResultDesc());
                    }
                    // Status "2" leads to onFollowChanged and "3" to onIdleDeleted; other statuses
                    // only get the toast.
                    if ("2".equals(status)) {
                        ((IdleDetailView) mView).onFollowChanged();
                    } else if ("3".equals(status)) {
                        ((IdleDetailView) mView).onIdleDeleted();
                    }
                }

            }

            @Override
            public void onServerError(int code, String msg) {
                ((IdleDetailView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int type, String errorMsg) {
                ((IdleDetailView) mView).showToast(errorMsg);
            }

            @Override
            public void onDataReceived(Object t) {

            }

            @Override
            public void onEmptyResult(String msg) {
            }
        });
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Uses the set item id and type as objId and objType; a zero result code ends in
     * onIdleDeleted, the same hook as a status "3" update.
     */
    private void clearJoinHistory() {
        ((IdleDetailView) mView).showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("objId", getIdleId());
        map.put("objType", getObjType());

        ((IdleDetailModelImp) mModel).deleteJoinHistory(map, new IntegralGrant<Object>(mView) {
            @Override
            public void onRequestDone(IRequest req, IResponse response) {
                super.onRequestDone(req, response);
                ((IdleDetailView) mView).dismissLoading();
                if(response.getResultCode() == 0) {
                    ((IdleDetailView) mView).onIdleDeleted();
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                ((IdleDetailView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int type, String errorMsg) {
                ((IdleDetailView) mView).showToast(errorMsg);
            }

            @Override
            public void onDataReceived(Object t) {

            }

            @Override
            public void onEmptyResult(String msg) {
            }
        });
    }

    @Override
    public void grantShareIntegral() {
        // Delegates to IntegralGrant's static helper with the SHARE business key and the
        // neighborhood module code.
        IntegralGrant.grantIntegralWithKey(mView, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());

    }

    @Override
    public boolean isLiked() {
        // Set only by the like and unlike success callbacks, not from the loaded IdleVo.isLike, so
        // it stays false until a toggle succeeds in this presenter.
        return praised;
    }

    @Override
    public void setIdleId(String id) {
        this.goodsId = id;
    }

    @Override
    public String getIdleId() {
        return goodsId;
    }

    @Override
    public void setObjType(String type) {
        this.objType = type;
    }

    @Override
    public String getObjType() {
        return objType;
    }

    @Override
    public void setPublishTime(String time) {
        // The publish time is stored in extraId and returned unchanged by getPublishTime.
        this.extraId = time;
    }

    @Override
    public String getPublishTime() {
        return extraId;
    }

    @Override
    public void setCategory(String operationType) {
        // Held in operationType and sent under that key by addComment, praise and getShareUrl.
        this.operationType = operationType;
    }

    @Override
    public String getCategory() {
        return operationType;
    }

    @Override
    public String getShareUrl() {
        // Only null counts as missing, so empty strings still produce a URL; id "5", type "2" and
        // category "7" give BASE_URL plus the h5 ugc route ending in
        // "objId=5&objType=2&operationType=7".
        if (getIdleId() == null || getObjType() == null || getCategory() == null) {
            return "";
        }
        return AppConfig.BASE_URL + "h5/home-page-remould/index.html#/ugc?objId=" + getIdleId() + "&objType=" + getObjType() + "&operationType=" + getCategory();
    }

    @Override
    public void setIdleVo(IdleVo idleVo) {
        this.idleVo = idleVo;
    }

    @Override
    public IdleVo getIdleVo() {
        return idleVo;
    }

    @Override
    public void setReviewTarget(String byReviewIdLevel1, final String nick, String byReviewUserId, String byReviewTitle, String sourceCommentId) {
        // Each call builds a new ByReviewVo that replaces any earlier target, which addComment and
        // deleteComment then read.
        byReviewVo = new ByReviewVo();
        byReviewVo.byReviewId = byReviewIdLevel1;
        byReviewVo.byReviewNick = nick;
        byReviewVo.byReviewUserId = byReviewUserId;
        byReviewVo.byReviewContent = byReviewTitle;
        byReviewVo.sourceCommentId = sourceCommentId;
    }

    @Override
    public ByReviewVo getReviewTarget() {
        return byReviewVo;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public ArrayList<ParentComment> getComments() {
        // Returns the live list rather than a copy, so the view sees the clears and appends made
        // by loadCommentList.
        return parentComments;
    }

    @Override
    public int getCommentCount() {
        return 0;
    }

    private String goodsId;
    private String objType;
    private String extraId;
    private String operationType;
    /**
     * Defaults to true, meaning a top-level comment, until setTopLevelComment changes it.
     */
    private boolean topLevelComment = true;
    private boolean praised = false;
    /**
     * Read from preferences once, when the presenter is created, and every request uses this same
     * reference.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();


    @Override
    public void setTopLevelComment(boolean value) {
        this.topLevelComment = value;
    }

    @Override
    public boolean isTopLevelComment() {
        return topLevelComment;
    }

    @Override
    public String getShareImage() {
        return shareImage;
    }

    @Override
    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }
}
