/*
 * Loads a paged list of user posts into one shared itemList and handles comments, praises,
 * deletion, reporting, sharing, publish menus and ad slots for the view. Each list loader
 * (loadUgcList, loadTypeList, loadScopeList) replaces itemList on page 1, appends later pages and
 * records paging in pageInfo. The loadNext* methods step that shared pageInfo forward. replyToItem
 * or replyComment must run before submitComment or deleteComment, because those read the reply
 * target they store. The presenter registers for push events in its constructor, drops reported,
 * deleted or sold-out posts when onRaised receives those actions, and unregisters in onDestroy.
 */
package com.bralevan.presenter.social.module.ugc.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.config.ShareChanel;
import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.utils.ScreenshotUtils;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.base.notice.PushEventListener;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.advert.logic.TxAdConfigManager;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.bralevan.model.basic.advert.model.TxAdListItemInfo;
import com.bralevan.model.common.enums.BbsOperationEnums;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.PushScopeInfo;
import com.bralevan.model.common.model.UgcFilterInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.base.model.AddTypeDialogInfo;
import com.bralevan.model.social.module.ugc.enums.AddUGCTypeEnums;
import com.bralevan.model.social.module.ugc.imp.UgcListFragmentRequestModel;
import com.bralevan.model.social.module.ugc.model.ChildComment;
import com.bralevan.model.social.module.ugc.model.SendReportInfo;
import com.bralevan.model.social.module.ugc.model.UGCInfo;
import com.bralevan.model.social.module.ugc.model.UGCItemInfo;
import com.bralevan.model.social.module.ugc.model.UGCModelInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.ugc.contract.UgcListFragmentContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcListFragmentPresenter extends BasePresenter<UgcListFragmentRequestModel, UgcListFragmentContract.UgcListFragmentView> implements PushEventListener, UgcListFragmentContract.UgcListFragmentPresenterApi {

    /**
     * The reply* and sourceCommentId fields describe the current reply target. replyToItem and
     * replyComment set them, and submitComment reads them when the comment is sent.
     */
    private String replyId;

    private String replyUserId;
    private String replyContent;
    private String replyNick;
    private String sourceCommentId;
    /**
     * The post picked by replyToItem or replyComment. submitComment returns early while it is
     * null, and the comment callbacks reload this post's comments after a send or a delete.
     */
    private UGCItemInfo selectedItem = null;
    /**
     * Null until loadAdConfig runs. While it is null, insertAds adds nothing to the pages that
     * loadUgcList receives.
     */
    private TxAdConfigInfo adConfig;
    /**
     * True when the comment goes to the post itself, false when it answers another comment. This
     * decides isParent ("1" or "2") in submitComment.
     */
    private boolean replyingToItem = false;
    /**
     * The single backing list that getItems hands out. The loaders, refreshSelectedItem and
     * removeMatchingItem all change this same instance, and the view sees the changes after
     * notifyDataChanged.
     */
    private ArrayList<UGCItemInfo> itemList = new ArrayList<>();
    /**
     * Paging state shared by the main, type and scope loaders. Whichever of those requests
     * finished last decides which page the next loadNext* call asks for.
     */
    PageInfo pageInfo = new PageInfo();

    /**
     * A response whose pageNo equals this replaces itemList instead of adding to it.
     */
    private static final int FIRST_PAGE = 1;
    private static final int REPLY_LEVEL = 2;
    /**
     * Sent as scopeId only by loadUgcList. loadTypeList and loadScopeList send their own
     * currentTypeId argument instead.
     */
    public String scopeId = "3";
    /**
     * onRaised and onRemove call onCollectChanged only when the tag equals "tab_ugc_list", so with
     * this default that step is skipped.
     */
    protected String tag = "ugc_list";
    /**
     * An empty value falls back to the current user's community in getCommunityId, and that
     * fallback is then stored here.
     */
    protected String communityId;
    protected String communityName;
    /**
     * refreshPushScope rebuilds this list in place, and getPushScopes returns this same instance.
     */
    private ArrayList<com.bralevan.model.common.model.PushScopeInfo> pushScopes = new ArrayList<>();
    /**
     * Index in itemList that refreshSelectedItem replaces or removes. setSelectedPosition sets it, and -1 means
     * nothing is selected.
     */
    public int selectedPosition = -1;

    /**
     * Optional object filter that loadScopeList sends only while it is non-empty. It is emptied as
     * soon as that request returns data.
     */
    private String pendingObjType;
    private String pendingObjId;

    private UserInfo currentUser;


    @Override
    protected UgcListFragmentRequestModel createModel() {
        return createRequestModel();
    }


    /**
     * Registers this presenter with PushEventListenerManager, and onDestroy must run to remove it
     * again. mView.getActivity() must already return an activity here, because its intent is read.
     */
    public UgcListFragmentPresenter(UgcListFragmentContract.UgcListFragmentView view) {
        super(view);
        PushEventListenerManager.addListener(this);
        // Cached once here. getCurrentUser reloads it only if it is null, while praiseItem and
        // cancelPraiseItem read it from preferences again on every call.
        currentUser = UserInfoPreferences.getInstance().getUserInfo();
        if (mView.getActivity().getIntent() != null) {
            // The extras are read here but their values are not kept
            mView.getActivity().getIntent().getStringExtra("obj_id");
            mView.getActivity().getIntent().getStringExtra("obj_type");
        }
    }

    /**
     * Default request model. It is kept separate so that createModel stays the single place the
     * base class asks for a model.
     */
    protected UgcListFragmentRequestModel createRequestModel() {
        return new UgcListFragmentRequestModel();
    }


    @Override
    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    /**
     * An empty scopeId is reset to "3", the same value the field
     * starts with.
     */
    @Override
    public String getScopeId() {
        if (TextUtils.isEmpty(scopeId)) {
            scopeId = "3";
        }
        return scopeId;
    }

    @Override
    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    /**
     * Stores the community name that getCommunityName returns.
     */
    @Override
    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    @Override
    public String getCommunityName() {
        if (TextUtils.isEmpty(communityName)) {
            communityName = currentUser.communityName;
        }
        return communityName;
    }

    /**
     * Same fallback as getCommunityName, but for the id. Both list loaders that send communityId
     * call this method, so an unset id becomes the user's community.
     */
    public String getCommunityId() {
        if (TextUtils.isEmpty(communityId)) {
            communityId = currentUser.communityId;
        }
        return communityId;
    }

    @Override
    public List<UGCItemInfo> getItems() {
        return itemList;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public UserInfo getCurrentUser() {
        if (null == currentUser) {
            currentUser = UserInfoPreferences.getInstance().getUserInfo();
        }
        return currentUser;
    }


    /**
     * Targets the post itself. The reply and source ids are emptied so submitComment takes its "no
     * replyId" branch, which adds the post title, first picture and author id.
     */
    @Override
    public void replyToItem(UGCItemInfo item) {
        selectedItem = item;
        replyingToItem = true;
        sourceCommentId = "";
        replyId = "";
        // The post author becomes the reply target, and replyContent holds the post's share text.
        // submitComment does not send these in the post branch, where replyId is empty.
        replyNick = selectedItem.user.nickName;
        replyUserId = selectedItem.user.userId;
        replyContent = selectedItem.model.shareContent;
    }

    @Override
    public void replyComment(int posion, ChildComment item) {
        selectedItem = getItems().get(posion);
        replyingToItem = false;
        if (item.comment.byReviewId == null ||
                "0".equals(item.comment.byReviewId) ||
                TextUtils.isEmpty(item.comment.byReviewId)) {
            sourceCommentId = item.comment.id;
        } else {
            sourceCommentId = item.comment.byReviewId;
        }

        replyId = item.comment.id;
        replyNick = item.user.nickName;
        replyUserId = item.user.userId;
        replyContent = item.comment.content;
    }

    /**
     * Loads page pageNo (a page number as a string, "1" for the first page) of the main list, 20
     * items per page.
     */
    @Override
    public void loadUgcList(String pageNo) {
        // The stored top-line object is sent as objId/objType only while each value is non-empty.
        // A successful response clears both values, so they are sent with at most one successful
        // load.
        String objId = UHomeCommonPreferences.getInstance().getTopLineObjId();
        String objType = UHomeCommonPreferences.getInstance().getTopLineObjType();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("scopeId", scopeId);
        parameters.put("communityId", getCommunityId());
        parameters.put("moduleId", "2");
        parameters.put("pageNo", pageNo);
        parameters.put("pageLimit", "20");
        if (objId != null && !TextUtils.isEmpty(objId)) {
            parameters.put("objId", objId);
        }
        if (objType != null && !TextUtils.isEmpty(objType)) {
            parameters.put("objType", objType);
        }
        // The data and empty callbacks are unused here. All result handling happens in
        // onRequestDone, which ends the refresh for any result code and does the rest only for
        // result code 0.
        mModel.loadUgcListData(parameters, new ObjectResultHandler<UGCInfo>() {

            @Override
            public void onDataReceived(UGCInfo object) {
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                mView.onListRefreshed();
                if (response.getResultCode() == 0) {
                    mView.onLoadSuccess();
                    UHomeCommonPreferences.getInstance().setTopLineObjId("");
                    UHomeCommonPreferences.getInstance().setTopLineObjType("");
                    if (response.getResultData() instanceof UGCInfo) {
                        UGCInfo streetResultInfo = (UGCInfo) response.getResultData();
                        pageInfo.pageNo = streetResultInfo.pageNo;
                        pageInfo.totalPage = streetResultInfo.totalPage;
                        // Page 1 replaces the list. For example, pageNo 1 clears itemList and
                        // resets the empty and like state in the view before the new items go in,
                        // while pageNo 2 just adds to what is there.
                        if (FIRST_PAGE == streetResultInfo.pageNo) {
                            itemList.clear();
                            mView.onDataEmpty();
                            mView.onLikeChanged();
                        }
                        // Ads are inserted into the page's own items before those items are
                        // appended, so slot positions are counted within each page and not across
                        // the whole list.
                        insertAds(streetResultInfo.neighborhood, adConfig);
                        itemList.addAll(streetResultInfo.neighborhood);
                        // This check runs on the whole list after appending, so an empty later
                        // page still leaves the earlier content showing.
                        if (itemList.size() == 0) {
                            mView.onLoginRequired();
                        } else {
                            mView.showListContent();
                        }
                        mView.notifyDataChanged();
                        mView.onShareCancel();
                        // When the server flags new data with "1", the red-point key is saved and
                        // the view is told through onCollectChanged.
                        if (streetResultInfo.isHasNewDate.equals("1")) {
                            RedPointSharedPreferences.getInstance().saveKey("RES_NEIGHBOR");
                            mView.onCollectChanged();
                        }
                    }
                }
            }

            @Override
            public void onServerError(int sysCode, String msg) {
                mView.showToast(msg);
                mView.onLoadFailed();
            }

            @Override
            public void onFailed(int sysCode, String msg) {
                mView.showToast(msg);
            }
        });
    }

    /**
     * Only reads the UGC list ad config and tells the view when ads should show. loadUgcList uses
     * the stored adConfig when it inserts ads into later pages.
     */
    @Override
    public void loadAdConfig() {
        adConfig = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_UGC_LIST);
        // The view is told to show ads only when a config exists, is switched on and is not closed
        // for now. insertAds checks the same three conditions again for each page.
        if (adConfig != null && adConfig.isShow() && !adConfig.isCurrentClosed()) {
            mView.onAdEnabled();
        }
    }

    // Inserts an ad placeholder item into the list at the positions given by the ad group settings
    private void insertAds(List<UGCItemInfo> itemList, TxAdConfigInfo adConfig) {
        if (itemList == null || itemList.size() == 0 || adConfig == null || !adConfig.isShow() || adConfig.isCurrentClosed()) {
            return;
        }
        int count = itemList.size();
        // A page shorter than one group, or a group size of zero or less, gets no ads. A positive
        // groupCount also keeps the modulo below from dividing by zero.
        if (adConfig.groupCount <= 0 || count < adConfig.groupCount) {
            return;
        }
        int k = 0;
        // count is the page size before any insertion, so the loop visits only the original
        // positions. Example: 10 items, groupCount 5, showAdvCount 0: i=4 inserts at index 4 and k
        // becomes 1, then i=9 inserts at index 10. The page grows to 12, with ads right before
        // original items 4 and 9. With showAdvCount 2 instead, the ads go in at 1 and 7.
        for (int i = 0; i < count; i++) {
            if ((i + 1 - adConfig.showAdvCount) % adConfig.groupCount == 0) {
                // Caps the number of ads at count / groupCount using the size before insertion.
                // For example, 12 items with groupCount 5 allow at most 2 ads.
                if (count >= adConfig.groupCount * (k + 1)) {
                    UGCItemInfo model = new UGCItemInfo();
                    TxAdListItemInfo txAdInfo = new TxAdListItemInfo();
                    txAdInfo.closedAd = false;
                    txAdInfo.type = TxAdvertConfig.AD_ID_UGC_LIST.getApiCode();
                    model.txAdListItemInfo = txAdInfo;
                    // i + k moves the index past the ads already added, so each ad lands directly
                    // before original item i.
                    itemList.add(i + k, model);
                    k++;
                }
            }
        }

    }

    /**
     * Loads the next page of the main list through loadUgcList. On the last page it only ends the
     * refresh state.
     */
    @Override
    public void loadNextPage() {
        if (pageInfo.pageNo < pageInfo.totalPage) {
            // Example: pageNo 2 of totalPage 3 requests page "3". At pageNo 3 of 3, only
            // onListRefreshed runs.
            String currentPage = String.valueOf(pageInfo.pageNo + 1);
            loadUgcList(currentPage);
        } else {
            mView.onListRefreshed();
        }
    }

    /**
     * Same paging rule as loadNextPage, but it loads through loadTypeList with type as the scope id.
     */
    @Override
    public void loadNextTypePage(String type) {
        if (pageInfo.pageNo < pageInfo.totalPage) {
            String currentPage = String.valueOf(pageInfo.pageNo + 1);
            loadTypeList(currentPage, type);
        } else {
            mView.onListRefreshed();
        }

    }

    @Override
    public void loadItemComments(final String objIds, String byReviewId) {
        mView.buildLoading(true, R.string.loading);
        Map<String, String> parames = new HashMap<>();
        parames.put("objId", objIds);
        parames.put("objType", byReviewId);
        mModel.loadItemMoreComment(parames, new ObjectResultHandler<ArrayList<ChildComment>>() {
            @Override
            public void onDataReceived(ArrayList<ChildComment> object) {
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                mView.dismissLoading();
                if (response.getResultCode() == 0) {
                    for (int j = 0; j < itemList.size(); j++) {
                        UGCItemInfo item = itemList.get(j);

                        if (null != item.model) {
                            UGCModelInfo model = item.model;
                            if (objIds.equals(model.objId)) {
                                item.comment = (ArrayList<ChildComment>) response.getResultData();
                                model.commentCount = String.valueOf(item.comment.size());
                                // more is 2 when the item is already expanded. Otherwise it
                                // becomes 1 only for more than 3 comments: 5 comments give 1, and
                                // 3 comments give 2.
                                if (item.isOpenMore) {
                                    item.more = 2;
                                } else {
                                    if (item.comment.size() > 3) {
                                        item.more = 1;
                                    } else {
                                        item.more = 2;
                                    }
                                }
                                mView.notifyDataChanged();
                            }
                        }
                    }


                }
            }

            @Override
            public void onServerError(int sysCode, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onFailed(int sysCode, String msg) {
                mView.showToast(msg);
            }
        });

    }

    @Override
    public void deleteComment() {
        // Sends replyId as the comment to delete, so replyComment must have chosen that comment
        // first. After replyToItem, the id is the empty string. Without a selected post, nothing
        // is sent.
        if (null!=selectedItem) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("objId", replyId);
            parameters.put("objType", selectedItem.model.objType);
            mModel.deleteMySelfComment(parameters, new IntegralGrant(mView) {

                @Override
                public void onDataReceived(Object object) {
                    // A successful or empty response reloads the selected post's comments, so the
                    // deleted entry and the count refresh from the server.
                    if (selectedItem != null) {
                        loadItemComments(selectedItem.model.objId, selectedItem.model.objType);
                    }
                }

                @Override
                public void onEmptyResult(String message) {
                    if (selectedItem != null) {
                        loadItemComments(selectedItem.model.objId, selectedItem.model.objType);
                    }
                }

                @Override
                public void onServerError(int sysCode, String msg) {
                    mView.showToast(msg);
                }

                @Override
                public void onFailed(int sysCode, String msg) {
                    mView.showToast(msg);
                }

            });
        }
    }


    @Override
    public void deleteItem(final int postion) {
        UGCItemInfo item = itemList.get(postion);
        if (null != item) {
            final UGCModelInfo model = item.model;
            if (null != model) {
                mView.buildLoading(true, R.string.creating);
                // Items whose operationType matches IDLE use the idle-goods call, with goodsId and
                // status "3". Every other type uses the generic UGC delete with objId and objType.
                if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(model.operationType)) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("goodsId", model.objId);
                    parameters.put("status", "3");
                    mModel.deleteMyselfIdle(parameters, model.objType, new IntegralGrant(mView) {
                        @Override
                        public void onDataReceived(Object object) {
                        }

                        @Override
                        public void onEmptyResult(String message) {
                        }

                        @Override
                        public void onRequestDone(IRequest request, IResponse response) {
                            // Each branch closes the loading dialog only in onRequestDone. Its
                            // error callbacks show only the message.
                            mView.dismissLoading();
                        }

                        @Override
                        public void onServerError(int sysCode, String msg) {
                            mView.showToast(msg);
                        }

                        @Override
                        public void onFailed(int sysCode, String msg) {
                            mView.showToast(msg);
                        }

                    });

                } else {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("objId", model.objId);
                    parameters.put("objType", model.objType);
                    mModel.deleteMySelfUgc(parameters, new IntegralGrant(mView) {
                        @Override
                        public void onDataReceived(Object object) {
                        }

                        @Override
                        public void onEmptyResult(String message) {
                        }

                        @Override
                        public void onRequestDone(IRequest request, IResponse response) {
                            mView.dismissLoading();
                        }

                        @Override
                        public void onServerError(int sysCode, String msg) {
                            mView.showToast(msg);
                        }

                        @Override
                        public void onFailed(int sysCode, String msg) {
                            mView.showToast(msg);
                        }

                    });
                }
            }
        }
    }

    @Override
    public void submitComment(String content) {
        // Only PGCSHARE, HELP and TOPIC posts are sent. For any other operationType the method
        // does nothing and does not even show the loading dialog. The post's objId is sent as both
        // quizId and parentObjId.
        if (null == selectedItem) {
            return;
        }
        final UGCModelInfo model = selectedItem.model;
        String operationType = model.operationType;
        String objId = model.objId;
        String objType = model.objType;
        String isParent = replyingToItem ? "1" : "2";// 回复
        String creatorName;
        // Display text built from a fixed prefix, the user's city name, a space and the community
        // name. It reads the cached currentUser, not fresh preferences.
        String communityName = "来自" + currentUser.cityName + " " + currentUser.communityName;
        // The creator falls back to the account name when the user has no nickname.
        if (TextUtils.isEmpty(currentUser.nickName)) {
            creatorName = currentUser.accountName;
        } else {
            creatorName = currentUser.nickName;
        }
        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)
                || String.valueOf(UGCTypeEnums.HELP.value()).equals(operationType)
                || String.valueOf(UGCTypeEnums.TOPIC.value()).equals(operationType)) {
            Map<String, String> parames = new HashMap<String, String>();
            parames.put("quizId", objId);// 当前操作的id
            parames.put("answContent", content);// 评论内容
            parames.put("userId", currentUser.userId);
            parames.put("creator", creatorName);
            parames.put("communityName", communityName);
            parames.put("communityId", currentUser.communityId);
            // With an empty replyId, the comment targets the post. The title, first picture (or an
            // empty string) and author id are added only when replyingToItem is true. A non-empty
            // replyId sends the full comment target that replyComment stored.
            if (TextUtils.isEmpty(replyId)) {
                if (replyingToItem) {
                    parames.put("objTitleForMsg", model.content);
                    if (model.picture.size() > 0) {
                        parames.put("objPicUrlForMsg", model.picture.get(0));
                    } else {
                        parames.put("objPicUrlForMsg", "");
                    }
                    parames.put("byReviewUserId", selectedItem.user.userId);
                }
            } else {
                parames.put("sourceCommentId", sourceCommentId);// 源评论ID
                parames.put("byReviewId", replyId);// 被回复id
                parames.put("byReviewNick", replyNick);// 被回复人名称
                parames.put("byReviewUserId", replyUserId);// 被回复的人用户
                parames.put("objTitleForMsg", replyContent);// 被回复的内容
            }
            parames.put("objType", objType);// 对象类型
            parames.put("parentObjId", objId);// 父对象ID
            parames.put("parentObjType", objType);// 父对象类型
            parames.put("operationType", operationType);// 操作大类型
            parames.put("isParent", isParent);
            mView.buildLoading(false, R.string.creating);
            // Sending uses IntegralGrant with the NEIGHBORHOODCIRCLE module code. A data or empty
            // response both reload the post's comments and then tell the view the comment was
            // sent.
            mModel.commitComment(parames, new IntegralGrant(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
                @Override
                public void onDataReceived(Object object) {
                    if (selectedItem != null) {
                        loadItemComments(selectedItem.model.objId, selectedItem.model.objType);
                    }
                    mView.onCommentSent();
                }

                @Override
                public void onEmptyResult(String message) {
                    if (selectedItem != null) {
                        loadItemComments(selectedItem.model.objId, selectedItem.model.objType);
                    }
                    mView.onCommentSent();
                }

                @Override
                public void onServerError(int sysCode, String msg) {
                    mView.showToast(msg);
                    // sysCode -5 reloads the post's comments only for replies to comments. 1001
                    // shows the sensitive-words message and reloads too. Every path ends with
                    // onCommentSent, as success does.
                    if (-5 == sysCode && !replyingToItem) {
                        loadItemComments(selectedItem.model.objId, selectedItem.model.objType);
                        mView.showToast(msg);
                    } else if (1001 == sysCode) {
                        mView.showToast(R.string.have_sensitive_words);
                        if (selectedItem != null) {
                            loadItemComments(selectedItem.model.objId, selectedItem.model.objType);
                        }
                    } else {
                        mView.showToast(msg);
                    }
                    mView.onCommentSent();
                }

                @Override
                public void onFailed(int sysCode, String msg) {
                    mView.showToast(msg);
                }

                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    mView.dismissLoading();// 关闭提示框
                }
            });
        }
    }

    @Override
    public void praiseItem(final UGCItemInfo item) {
        UserInfo user = item.user;
        final UGCModelInfo model = item.model;
        if (TextUtils.isEmpty(String.valueOf(model.objId))) {
            return;
        }
        // Reads the user from preferences again on every call. The creator is the nickname only,
        // without the account-name fallback that submitComment uses.
        UserInfo currentUser = UserInfoPreferences.getInstance().getUserInfo();
        String communityName = "来自" + currentUser.cityName + " " + currentUser.communityName;

        Map<String, String> parames = new HashMap<>();
        parames.put("objId", String.valueOf(model.objId));// 当前操作的id
        parames.put("objType", model.objType.equals(String.valueOf(UGCTypeEnums.TOPIC.value())) ? String.valueOf(BbsBussEnums.QUESTION.value()) : model.objType);
        parames.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        parames.put("userId", currentUser.userId);
        // The first picture is added only when one exists. Unlike submitComment, no empty
        // placeholder is sent when there is none.
        if (model.picture.size() > 0) {
            parames.put("objPicUrlForMsg", model.picture.get(0));// 被赞或回复的对象的图片
        }
        parames.put("objTitleForMsg", model.content);// 被赞或回复的对象的内容
        parames.put("byReviewUserId", user.userId);// 被赞或回复人用户ID
        parames.put("communityName", communityName);
        parames.put("parentObjId", model.objId);
        parames.put("creator", currentUser.nickName);
        parames.put("parentObjType", model.objType);
        parames.put("operationType", model.operationType);
        parames.put("isParent", "1");
        mModel.commitPraise(parames, new IntegralGrant(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

            @Override
            public void onServerError(int sysCode, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = mView.getActivity().getString(R.string.praise_fail);
                }
                mView.showToast(msg);
            }

            @Override
            public void onFailed(int sysCode, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onDataReceived(Object object) {

                UGCModelInfo model = item.model;
                // The model changes only after the server accepts the praise. The isPraise guard
                // keeps a repeated success from counting twice: isPraise "0" with praiseCount 4
                // becomes "1" with 5, and a second success leaves it at 5.
                if (!"1".equals(model.isPraise)) {
                    model.isPraise = "1";
                    model.praiseCount += 1;
                    mView.notifyDataChanged();
                }
            }

            @Override
            public void onEmptyResult(String message) {
                UGCModelInfo model = item.model;
                if (!"1".equals(model.isPraise)) {
                    model.isPraise = "1";
                    model.praiseCount += 1;
                    mView.notifyDataChanged();
                }
            }
        });
    }

    /**
     * Cancels the current user's praise. It has the same TOPIC to QUESTION mapping and the same
     * null-objId behaviour as praiseItem.
     */
    @Override
    public void cancelPraiseItem(final UGCItemInfo item) {
        UGCModelInfo model = item.model;
        if (TextUtils.isEmpty(model.objId)) {
            return;
        }
        UserInfo currentUser = UserInfoPreferences.getInstance().getUserInfo();
        Map<String, String> parames = new HashMap<>();
        parames.put("objId", String.valueOf(model.objId));// 当前操作的id
        parames.put("objType", model.objType.equals(String.valueOf(UGCTypeEnums.TOPIC.value())) ? String.valueOf(BbsBussEnums.QUESTION.value()) : model.objType);
        parames.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        parames.put("userId", currentUser.userId);
        // The cancel request uses IntegralGrant without the module code that praiseItem passes.
        mModel.cancelPraise(parames, new IntegralGrant(mView) {

            @Override
            public void onServerError(int sysCode, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = mView.getActivity().getString(R.string.cancel_fail);
                }
                mView.showToast(msg);
            }

            @Override
            public void onFailed(int sysCode, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onDataReceived(Object object) {
                UGCModelInfo model = item.model;
                // Mirror of praiseItem: "1" with 5 becomes "0" with 4, and only the first success
                // makes that change.
                if (!"0".equals(model.isPraise)) {
                    model.isPraise = "0";
                    model.praiseCount -= 1;
                    mView.notifyDataChanged();
                }
            }

            @Override
            public void onEmptyResult(String message) {
                UGCModelInfo model = item.model;
                if (!"0".equals(model.isPraise)) {
                    model.isPraise = "0";
                    model.praiseCount -= 1;
                    mView.notifyDataChanged();
                }
            }
        });
    }

    @Override
    public Intent buildAddIntent(int operationType, String communityId) {
        Intent intent = new Intent();

        if (AddUGCTypeEnums.SECONDE_HAND.value() == operationType) {
            intent.setAction("com.bralevan.smartestate.action.ADD_SECOND_HAND");
            intent.putExtra("entrance_type", communityId);
        } else if (AddUGCTypeEnums.LEND.value() == operationType) {
            intent.setAction("com.bralevan.smartestate.action.ADD_RENT");
            intent.putExtra("entrance_type", communityId);
        } else if (AddUGCTypeEnums.SMALLBUS.value() == operationType) {
            intent.setAction("com.bralevan.smartestate.action.ADD_SMALL_BUS");
            intent.putExtra("entrance_type", communityId);
        } else if (AddUGCTypeEnums.GIFT.value() == operationType) {
            intent.setAction("com.bralevan.smartestate.action.ADD_GIFT");
            intent.putExtra("entrance_type", communityId);
        } else if (AddUGCTypeEnums.HELP.value() == operationType) {
            intent.setAction("com.bralevan.smartestate.action.ADD_HELP");
        } else if (AddUGCTypeEnums.CHAT.value() == operationType) {
            intent.setAction("com.bralevan.smartestate.action.ADD_CHAT");
        } else if (AddUGCTypeEnums.JOIN_TOPIC.value()== operationType) {
            intent.setAction("com.bralevan.smartestate.action.PUBLISH_TOPIC");
        }
        return intent;
    }

    @Override
    public SendReportInfo buildReportInfo(UGCItemInfo item) {
        UserInfo user = item.user;
        UGCModelInfo model = item.model;
        final String operationType = model.operationType;
        final String objId = model.objId;
        final String objType = model.objType;
        SendReportInfo reportInfo = new SendReportInfo();
        String reportContent;
        // IDLE posts report their title and content joined by a full-width comma. Every other type
        // reports the content alone.
        reportContent = String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType) ? (model.title + "，" + model.content) : model.content;
        String photos = "";
        if (null != model.picture && model.picture.size() > 0) {
            // List.toString gives "[a.jpg, b.jpg]". Removing the brackets leaves "a.jpg, b.jpg",
            // so the images are joined by a comma and a space. With no pictures, photos stays
            // empty.
            photos = model.picture.toString().replace("[", "");
            photos = photos.replace("]", "");
        }
        reportInfo.informantId = getCurrentUser().userId;
        reportInfo.informantNickname = getCurrentUser().nickName;
        reportInfo.byReportedId = user.userId;
        reportInfo.byReportedNickname = user.nickName;
        reportInfo.byReportedContId = objId;
        reportInfo.byReportedContTypeCode = objType;
        reportInfo.byReportedContDetails = reportContent;
        reportInfo.byReportedContImages = photos;
        return reportInfo;
    }

    @Override
    public List<AddTypeDialogInfo> getAddTypes() {
        List<AddTypeDialogInfo> typeDialogInfos = new ArrayList<>();
        typeDialogInfos.add(new AddTypeDialogInfo(R.drawable.icon_release_canyuhuati, AddUGCTypeEnums.JOIN_TOPIC.tagName(),Integer.toString(AddUGCTypeEnums.JOIN_TOPIC.value())));
        typeDialogInfos.add(new AddTypeDialogInfo(R.drawable.icon_release_huzhu, AddUGCTypeEnums.HELP.tagName(), Integer.toString(AddUGCTypeEnums.HELP.value())));
        typeDialogInfos.add(new AddTypeDialogInfo(R.drawable.icon_release_ershou, AddUGCTypeEnums.SECONDE_HAND.tagName(), Integer.toString(AddUGCTypeEnums.SECONDE_HAND.value())));
        typeDialogInfos.add(new AddTypeDialogInfo(R.drawable.icon_release_zujie, AddUGCTypeEnums.LEND.tagName(), Integer.toString(AddUGCTypeEnums.LEND.value())));
        typeDialogInfos.add(new AddTypeDialogInfo(R.drawable.icon_release_xiaoshengyi, AddUGCTypeEnums.SMALLBUS.tagName(), Integer.toString(AddUGCTypeEnums.SMALLBUS.value())));
        typeDialogInfos.add(new AddTypeDialogInfo(R.drawable.icon_release_zengsong, AddUGCTypeEnums.GIFT.tagName(), Integer.toString(AddUGCTypeEnums.GIFT.value())));
        typeDialogInfos.add(new AddTypeDialogInfo(R.drawable.icon_release_liaotian, AddUGCTypeEnums.CHAT.tagName(), Integer.toString(AddUGCTypeEnums.CHAT.value())));
        return typeDialogInfos;
    }

    @Override
    public Bitmap getShareImage() {
        return ScreenshotUtils.captureFullScreen(mView.getActivity());
    }

    @Override
    public void shareItem(int position, String defaultImage) {
        UGCItemInfo item = getItems().get(position);
        if (null != item && (null == item.ugcRecommend)) {
            UserInfo user = item.user;
            UGCModelInfo model = item.model;
            String operationType = model.operationType;
            String objId = model.objId;
            String objType = model.objType;
            ShareChanel[] shareChanel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT,
                    ShareChanel.SHARE_CHANEL_PYQ,
                    ShareChanel.SHARE_CHANEL_QQ};
            String shareImage = defaultImage;
            String imageUrl = null;
            // When the post has a picture, its first path is prefixed with a fixed image host and
            // used as both shareImage and imageUrl. Otherwise the caller's defaultImage is shared
            // and imageUrl stays null.
            if (model.picture != null && model.picture.size() > 0) {
                shareImage = "https://images.example" + model.picture.get(0);
                imageUrl =  "https://images.example" + model.picture.get(0);
            }

            String shareText = model.content;
            // HELP posts with isBroadCast above 0 go to the channel picker with only an optional
            // imageUrl parameter, which leaves an empty map when there is no picture. All other
            // posts open the full share dialog with text and ids.
            if (String.valueOf(UGCTypeEnums.HELP.value()).equals(operationType) && model.isBroadCast > 0) {
                Map<String,String> parames = new HashMap();
                if (null!=imageUrl&&!TextUtils.isEmpty(imageUrl)){
                    parames.put("imageUrl", imageUrl);
                }
                mView.showShareChannels(model,parames,shareChanel);
            } else {
                mView.showShareDialog(model, user, shareText, shareImage,
                        shareChanel, objId, objType, operationType);
            }
        }
    }

    @Override
    public void shareUgc(String shareType, UGCModelInfo info, ShareChanel shareChanel, String title, String subTitle) {
    }

    @Override
    public void grantShareIntegral() {
        IntegralGrant.grantIntegralWithKey(mView, IntegralBussEnums.SHARE.value()
                , IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());
    }

    //删除、举报、售完成功后通知刷新
    @Override
    public void onRaised(final String action, final Object data) {
        // The log line records the calling thread. The work below runs on the activity's UI
        // thread, where itemList and the view are changed.
        Log.e("UGC", "onRaised: 线程 = " + Thread.currentThread().getName());
        mView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only these three actions remove a post, and only when data is a UgcFilterInfo.
                // The "tab_ugc_list" check below runs for every action, including others.
                if ("ugc_report_success".equals(action) || "ugc_delete_success".equals(action) || "ugc_sellout_success".equals(action)) {
                    if (data instanceof UgcFilterInfo) {
                        UgcFilterInfo info = (UgcFilterInfo) data;
                        removeMatchingItem(info);
                    }
                }
                if (getTag().equals("tab_ugc_list")) {
                    mView.onCollectChanged();
                }
            }
        });

    }

    @Override
    public void onRemove() {
        // On the UI thread, a "tab_ugc_list" presenter calls onCollectChanged. No items are
        // removed here.
        mView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getTag().equals("tab_ugc_list")) {
                    mView.onCollectChanged();
                }
            }
        });
    }

    /**
     * Removes only the first item whose objId and objType both match, then notifies the view; any
     * later duplicate stays. Items with no model are skipped.
     */
    private void removeMatchingItem(UgcFilterInfo tag) {
        List<UGCItemInfo> dataSource = getItems();
        if (dataSource == null || dataSource.size() <= 0) {
            return;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            UGCItemInfo item = dataSource.get(i);
            if (item != null && item.model != null && item.model.objId.equals(tag.objId) && item.model.objType.equals(tag.objType)) {
                dataSource.remove(i);
                mView.notifyDataChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        PushEventListenerManager.removeListener(this);
        super.onDestroy(owner);
    }

    @Override
    public ArrayList<PushScopeInfo> getPushScopes() {
        return pushScopes;
    }

    @Override
    public void refreshPushScope() {
        mModel.loadPushScope(new ResultHandler<List<PushScopeInfo>>() {
            @Override
            public void onDataReceived(List<PushScopeInfo> object, String source) {
                if (null == object) {
                    return;
                }
                pushScopes.clear();
                if (object.size() > 0) {
                    for (PushScopeInfo pushScopeInfo : object) {
                        if ("3".equals(pushScopeInfo.scopeType)) {
                            pushScopeInfo.isChosed = true;
                            mView.showScopeDesc(pushScopeInfo.scopeDesc);
                        }
                        pushScopes.add(pushScopeInfo);
                    }
                }
            }

            @Override
            public void onServerError(int sysCode, String msg) {

            }

            @Override
            public void onFailed(int sysCode, String msg) {

            }
        });
    }

    @Override
    public void refreshSelectedItem(String objId, String objType) {
        Map<String, String> parames = new HashMap<>();
        if (!TextUtils.isEmpty(objId)) {
            parames.put("objId", objId);
        }
        if (!TextUtils.isEmpty(objType)) {
            parames.put("objType", objType);
        }
        mModel.loadSingleUgc(parames, new ResultHandler<UGCItemInfo>() {
            @Override
            public void onDataReceived(UGCItemInfo object, String source) {
                if (null != object) {
                    // A returned item with an objId replaces the entry. One without an objId is
                    // treated as missing: a toast is shown and the entry is removed. When
                    // selectedPosition is -1 or past the end, neither happens.
                    if (object.model != null && !TextUtils.isEmpty(object.model.objId)) {
                        if (selectedPosition != -1 && itemList.size() > selectedPosition) {
                            itemList.set(selectedPosition, object);
                            mView.notifyDataChanged();
                        }
                    } else {
                        if (selectedPosition != -1 && itemList.size() > selectedPosition) {
                            mView.showToast("该条数据不存在!");
                            itemList.remove(selectedPosition);
                            mView.notifyDataChanged();
                        }
                    }
                }
            }

            @Override
            public void onServerError(int sysCode, String msg) {

            }

            @Override
            public void onFailed(int sysCode, String msg) {

            }
        });
    }

    @Override
    public void loadScopeList(String pageNo, String currentTypeId) {
        Map<String, String> parames = new HashMap<>();
        parames.put("scopeId", currentTypeId);
        parames.put("cityId", UserInfoPreferences.getInstance().getUserInfo().cityId);
        parames.put("pageNo", pageNo);
        parames.put("pageLimit", String.valueOf(10));
        if (null != pendingObjId && !TextUtils.isEmpty(pendingObjId)) {
            parames.put("objId", pendingObjId);
        }
        if (null != pendingObjType && !TextUtils.isEmpty(pendingObjType)) {
            parames.put("objType", pendingObjType);
        }

        mModel.loadHLBUgcListDataByScope(parames, new ResultHandler<UGCInfo>() {
            @Override
            public void onDataReceived(UGCInfo object, String source) {
                pendingObjId = "";
                pendingObjType = "";
                // A null result still clears the pending ids but leaves the list and paging
                // unchanged.
                if (null != object) {
                    pageInfo.pageNo = object.pageNo;
                    pageInfo.totalPage = object.totalPage;
                    if (FIRST_PAGE == pageInfo.pageNo) {
                        itemList.clear();
                    }
                    itemList.addAll(object.neighborhood);
                    // An empty list shows the empty state. A non-empty list passes the server's
                    // tips to onError.
                    if (itemList.size() == 0) {
                        mView.onLoginRequired();
                    } else {
                        mView.onError(object.tips);
                    }
                }
            }

            @Override
            public void onServerError(int sysCode, String msg) {
                mView.onLoadFailed();
                mView.showToast(msg);
                // An error shows the empty state only when nothing is loaded yet, so a failed
                // later page keeps the earlier items.
                if (itemList.size() == 0) {
                    mView.onLoginRequired();
                }
            }

            @Override
            public void onFailed(int sysCode, String msg) {
                mView.showToast(msg);
                if (itemList.size() == 0) {
                    mView.onLoginRequired();
                }
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Ends both the pull-up and pull-down refresh states once the request finishes.
                mView.onPullUpRefreshComplete();
                mView.onPullDownRefreshComplete();
            }
        });
    }

    /**
     * Next page of the scoped list, with the same pageNo < totalPage rule as loadNextPage.
     */
    @Override
    public void loadNextScopePage(String currentTypeId) {
        if (pageInfo.pageNo < pageInfo.totalPage) {
            String currentPage = String.valueOf(pageInfo.pageNo + 1);
            loadScopeList(currentPage, currentTypeId);
        } else {
            mView.onListRefreshed();
        }
    }

    /**
     * Only remembers the position for refreshSelectedItem.
     */
    @Override
    public void setSelectedPosition(int posion) {
        this.selectedPosition = posion;
    }

    @Override
    public void loadAddTypes() {
        mView.showLoading();
        Map<String,String> parameters = new HashMap<>();
        parameters.put("code", "ugc_type");
        mModel.loadIdleTypeData(parameters,new ResultHandler<List<AddTypeDialogInfo>>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                mView.onReportSuccess();
            }

            @Override
            public void onDataReceived(List<AddTypeDialogInfo> object, String source) {
                if (object != null) {
                    mView.showAddTypeDialog(object);
                }
            }

            @Override
            public void onServerError(int sysCode, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onFailed(int sysCode, String msg) {
                mView.showToast(msg);
            }
        });

    }

    /**
     * Loads the main list at 10 per page with the given scope. Unlike loadUgcList, no ads are
     * inserted and no top-line object is sent, but the stored top-line values are still cleared on
     * success.
     */
    @Override
    public void loadTypeList(String pageNo, String currentTypeId) {
        Map<String, String> parames = new HashMap<>();
        parames.put("scopeId", currentTypeId);
        parames.put("communityId", getCommunityId());
        parames.put("moduleId", "2");
        parames.put("pageNo", pageNo);
        parames.put("pageLimit", String.valueOf(10));

        mModel.loadUgcListData(parames, new ObjectResultHandler<UGCInfo>() {
            // An empty result shows the empty state directly. Errors call onFollowChanged after
            // the toast.
            @Override
            public void onEmptyResult(String message) {
                mView.onLoginRequired();
            }

            @Override
            public void onDataReceived(UGCInfo streetResultInfo) {
                mView.onLoadSuccess();
                UHomeCommonPreferences.getInstance().setTopLineObjId("");
                UHomeCommonPreferences.getInstance().setTopLineObjType("");
                pageInfo.pageNo = streetResultInfo.pageNo;
                pageInfo.totalPage = streetResultInfo.totalPage;
                // Same page-1 rule as loadUgcList, but without resetting the view's empty and like
                // state and without the new-data red point.
                if (FIRST_PAGE == streetResultInfo.pageNo) {
                    itemList.clear();
                }
                itemList.addAll(streetResultInfo.neighborhood);
                if (itemList.size() == 0) {
                    mView.onLoginRequired();
                } else {
                    mView.showListContent();
                }
                mView.notifyDataChanged();
            }

            @Override
            public void onServerError(int sysCode, String msg) {
                mView.showToast(msg);
                mView.onFollowChanged();

            }

            @Override
            public void onFailed(int sysCode, String msg) {
                mView.showToast(msg);
                mView.onFollowChanged();

            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                mView.onListRefreshed();
            }

        });
    }

    @Override
    public void setItemLiked(int posion, boolean running) {
        final UGCModelInfo model = itemList.get(posion).model;
        if (null != model) {
            if (running) {
                if (!"1".equals(model.isPraise)) {
                    model.isPraise = "1";
                    model.praiseCount += 1;
                }
            } else {
                if (!"0".equals(model.isPraise)) {
                    model.isPraise = "0";
                    model.praiseCount -= 1;
                }
            }
            mView.notifyDataChanged();
        }
    }

}
