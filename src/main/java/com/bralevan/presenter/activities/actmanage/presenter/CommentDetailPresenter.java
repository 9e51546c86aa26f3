/*
 * Drives a question's detail screen. refreshData fetches the question and, once it arrives,
 * requests the first page of answers, which loadAnswerPage collects into a shared list with paging
 * state. The praise toggles for the question, and for the answer chosen through setPraiseAnswer,
 * pick add or cancel from the current flag and change the local counts only after result code 0.
 * submitComment posts an answer addressed either to the reply target stored by setReplyTarget or
 * to the question itself. Most operations return early until refreshData has stored the question,
 * and each change reaches the view through its callbacks.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.actmanage.imp.CommentDetailModelImp;
import com.bralevan.model.activities.actmanage.model.AnswerInfo;
import com.bralevan.model.activities.actmanage.model.AnswerListInfo;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.enums.BbsOperationEnums;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.base.model.ByReviewVo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.activities.actmanage.contract.CommentDetailViewContract;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动回复详情
 */
public class CommentDetailPresenter extends BasePresenter implements CommentDetailViewContract.CommentDetailPresenterApi {
    /**
     * Question detail from the last successful refreshData. It is null until then, and praiseQuiz,
     * addQuizPraise, addAnswerPraise, cancelQuizPraise and submitComment return early while it is
     * null.
     */
    private QuizDetailInfo quizDetail;
    /**
     * The answer that the answer-praise methods act on. It is set by setPraiseAnswer and kept
     * until it is replaced.
     */
    private AnswerInfo selectedAnswer;

    /**
     * Paging state of the most recent answer page received. It is null before the first page and
     * rebuilt for every page.
     */
    private PageInfo pageInfo;
    /**
     * Answers shown by the view, and the same instance that getAnswerList returns. Page 1 replaces
     * its contents and later pages append to it.
     */
    private ArrayList<AnswerInfo> answers = new ArrayList<>();
    private String quizId;
    /**
     * Holds the last question praise action that succeeded, 1 or 2, as written by setPraiseAction;
     * 0 until the first one succeeds.
     */
    private int lastAction = 0; //1表示点赞，2表示取消赞
    /**
     * Reply target from setReplyTarget. When it is set, submitComment addresses the answer to it
     * instead of the question; this class never clears it.
     */
    private ByReviewVo byReview;//发表评论参数
    /**
     * Current user, captured once when the presenter is created. Most requests read the id,
     * nickname and location from it, while the two cancel methods read the user id from the
     * preferences again.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    @Override
    protected BaseModel createModel() {
        // Delegates to createDetailModel so a subclass can supply the model. Every request casts
        // mModel to CommentDetailModelImp, so the model must be that type.
        return createDetailModel();
    }

    public CommentDetailPresenter(CommentDetailViewContract.CommentDetailView commentDetailView) {
        super(commentDetailView);
    }

    protected CommentDetailModelImp createDetailModel() {
        return new CommentDetailModelImp();
    }

    @Override
    public void setQuizId(String questionId) {
        // Sent as the question id by refreshData, loadAnswerPage and the praise requests.
        quizId = questionId;
    }

    @Override
    public String getQuizId() {
        return quizId;
    }

    @Override
    public void refreshData() {
        ((CommentDetailViewContract.CommentDetailView) mView).buildLoading(true, R.string.loading);

        // The detail request carries the question id and the current user id. The loading
        // indicator shown just above is hidden again in onRequestDone.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("quizId", getQuizId());
        reqMap.put("userId", userInfo.userId);

        ((CommentDetailModelImp) mModel).loadDetail(reqMap, new ObjectResultHandler<QuizDetailInfo>() {
            @Override
            public void onDataReceived(QuizDetailInfo data) {
                // The first answer page is requested before the detail is stored and the view is
                // notified; that page clears the answer list when it arrives.
                loadAnswerPage("1");

                quizDetail = data;

                ((CommentDetailViewContract.CommentDetailView) mView).onQuizLoaded();
            }

            @Override
            public void onServerError(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onFailed(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            // An empty result shows nothing and leaves the previous detail in place; the loading
            // indicator is hidden in onRequestDone.
            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((CommentDetailViewContract.CommentDetailView) mView).dismissLoading();
            }
        });
    }

    @Override
    public QuizDetailInfo getQuizDetail() {
        return quizDetail;
    }

    /**
     * 加载回答列表
     */
    @Override
    public void loadAnswerPage(final String pageNo) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("quizId", getQuizId());
        reqMap.put("userId", userInfo.userId);
        reqMap.put("pageNo", pageNo);
        // Page size is fixed at 10. pageNo is passed through as given, for example "1" for a
        // refresh or a higher number when loading more.
        reqMap.put("pageSize", String.valueOf(10));

        ((CommentDetailModelImp) mModel).loadAnswerList(reqMap, new ObjectResultHandler<AnswerListInfo>() {
            @Override
            public void onDataReceived(AnswerListInfo data) {
                // A fresh PageInfo is built from each response, so getPageInfo reflects only the
                // latest page.
                pageInfo = new PageInfo();
                pageInfo.pageNo = data.pageNo;
                pageInfo.totalPage = data.totalPage;

                //清除旧数据
                if (1 == pageInfo.pageNo) {
                    // Page 1 replaces the list. For example, refreshing after pages 1 and 2 gave
                    // 20 answers leaves only the 10 new ones.
                    answers.clear();
                }

                // Pages other than 1 are appended in the order they arrive, with no check for
                // duplicates.
                answers.addAll(data.answerInfoList);

                ((CommentDetailViewContract.CommentDetailView) mView).onAnswersChanged();
            }

            @Override
            public void onServerError(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onFailed(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // The refresh indicator to end is chosen from the requested page string rather
                // than from the response.
                if ("1".equals(pageNo)) {
                    ((CommentDetailViewContract.CommentDetailView) mView).onPullDownRefreshComplete();
                } else {
                    ((CommentDetailViewContract.CommentDetailView) mView).onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    public ArrayList<AnswerInfo> getAnswerList() {
        // Returns the live list itself, so later page loads and praise count changes show up for
        // anyone holding it.
        return answers;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * 问题点赞或取消点赞
     */
    @Override
    public void praiseQuiz() {
        if (null == getQuizDetail()) return;

        // A positive isParise means the question is already praised, so this call cancels;
        // otherwise it adds.
        if (getQuizDetail().isParise > 0) {
            cancelQuizPraise();
        } else {
            addQuizPraise();
        }
    }

    @Override
    public void praiseAnswer() {
        // Acts on the answer chosen by setPraiseAnswer. An isPraise above 0 means it is praised,
        // so this call cancels.
        if (null == getAnswerInfo()) return;

        if (getAnswerInfo().isPraise > 0) {
            cancelAnswerPraise();
        } else {
            addAnswerPraise();
        }
    }

    /**
     * 点赞，加1
     */
    @Override
    public void addQuizPraise() {
        if (null == getQuizDetail()) return;
        String creator = userInfo.nickName;

        String communityName = "来自" +
                userInfo.cityName + " " + userInfo.communityName;
        // The parent type falls back to the question type when the detail has no objType.
        String parentObjType = TextUtils.isEmpty(getQuizDetail().objType) ? String.valueOf(BbsBussEnums.QUESTION.value()) : getQuizDetail().objType;

        Map<String, String> reqMap = new HashMap<>();
        // The praised object is the question itself. The message title and picture come from its
        // content and picture, and its author is the one praised.
        reqMap.put("objId", String.valueOf(getQuizDetail().quizId));
        reqMap.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        reqMap.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        reqMap.put("userId", userInfo.userId);
        reqMap.put("objPicUrlForMsg", getQuizDetail().quizPic);
        reqMap.put("objTitleForMsg", getQuizDetail().quizContent);
        reqMap.put("byReviewUserId", getQuizDetail().userId);//被点赞人id
        reqMap.put("communityName", communityName);//社区说明  eg:来自X城 X社区
        reqMap.put("parentObjId", getQuizId());
        reqMap.put("creator", creator);
        reqMap.put("parentObjType", parentObjType);
        ((CommentDetailModelImp) mModel).addPraise(reqMap, new IntegralGrant<Object>(mView) {
            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onFailed(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // Counts change only on result code 0 and only if the question is not already
                // marked praised, so it adds at most 1. For example, praiseTotal 5 with isParise 0
                // becomes 6 with 1, and action 1 is recorded.
                if (response.getResultCode() == 0 && 1 != getQuizDetail().isParise) {
                    getQuizDetail().praiseTotal += 1;
                    getQuizDetail().isParise = 1;
                    setPraiseAction(1);
                    ((CommentDetailViewContract.CommentDetailView) mView).onQuizPraiseChanged();
                }
            }
        });
    }

    /**
     * 点赞 回答+1
     */
    @Override
    public void addAnswerPraise() {
        // Needs both the chosen answer and the loaded question, because the question's objType
        // sets the parent type.
        if (null == getAnswerInfo() || null == getQuizDetail()) return;

        String creator = userInfo.nickName;
        String communityName = "来自" +
                userInfo.cityName + " " + userInfo.communityName;

        String parentObjType = TextUtils.isEmpty(getQuizDetail().objType) ? String.valueOf(BbsBussEnums.QUESTION.value()) : getQuizDetail().objType;
        Map<String, String> reqMap = new HashMap<>();
        // The praised object is the answer, with the question as its parent. An empty picture is
        // sent, and the answer text becomes the message title.
        reqMap.put("objId", String.valueOf(getAnswerInfo().answId));
        reqMap.put("objType", String.valueOf(BbsBussEnums.QUEST_ANSWER.value()));
        reqMap.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        reqMap.put("userId", userInfo.userId);
        reqMap.put("objPicUrlForMsg", "");
        reqMap.put("objTitleForMsg", getAnswerInfo().answContent);
        reqMap.put("byReviewUserId", String.valueOf(selectedAnswer.userId));//被点赞人id
        reqMap.put("communityName", communityName);//社区说明  eg:来自X城 X社区
        reqMap.put("parentObjId", getQuizId());
        reqMap.put("creator", creator);
        reqMap.put("parentObjType", parentObjType);
        ((CommentDetailModelImp) mModel).addPraise(reqMap, new IntegralGrant<Object>(mView) {
            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onFailed(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // Uses the same guard as the question praise, but onAnswersChanged is called on
                // every completion, whether or not the counts changed.
                if (response.getResultCode() == 0 && 1 != getAnswerInfo().isPraise) {
                    getAnswerInfo().praiseTotal += 1;
                    getAnswerInfo().isPraise = 1;
                }

                ((CommentDetailViewContract.CommentDetailView) mView).onAnswersChanged();
            }

        });
    }

    /**
     * 设置当前选中的回答
     */
    @Override
    public void setPraiseAnswer(AnswerInfo answerInfo) {
        // The object is not checked against the list. If it comes from getAnswerList, the count
        // changes made by the praise callbacks appear in that list.
        selectedAnswer = answerInfo;
    }

    @Override
    public AnswerInfo getAnswerInfo() {
        return selectedAnswer;
    }

    /**
     * 取消点赞，减1
     */
    @Override
    public void cancelQuizPraise() {
        if (null == getQuizDetail()) return;

        // A cancel sends only the object, type, operation and user id, without the message fields
        // used when adding.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("objId", String.valueOf(getQuizDetail().quizId));
        reqMap.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        reqMap.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        reqMap.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        ((CommentDetailModelImp) mModel).cancelPraise(reqMap, new IntegralGrant<Object>(mView) {
            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onFailed(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // Counts change only on success and only if the question is still marked praised.
                // For example, praiseTotal 6 with isParise 1 becomes 5 with 0, then action 2 is
                // recorded for getPraiseAction.
                if (response.getResultCode() == 0 && 0 != getQuizDetail().isParise) {
                    getQuizDetail().praiseTotal -= 1;
                    getQuizDetail().isParise = 0;
                    setPraiseAction(2);

                    ((CommentDetailViewContract.CommentDetailView) mView).onQuizPraiseChanged();
                }
            }

        });
    }

    /**
     * 回答取消赞 回答-1
     */
    @Override
    public void cancelAnswerPraise() {
        // Unlike addAnswerPraise, this does not need the question detail.
        if (null == getAnswerInfo()) return;

        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("objId", String.valueOf(getAnswerInfo().answId));
        reqMap.put("objType", String.valueOf(BbsBussEnums.QUEST_ANSWER.value()));
        reqMap.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        reqMap.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        ((CommentDetailModelImp) mModel).cancelPraise(reqMap, new IntegralGrant<Object>(mView) {
            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onFailed(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // Unlike the add path, the view is told of answer changes only on result code 0.
                if (response.getResultCode() == 0) {
                    if (0 != getAnswerInfo().isPraise) {
                        getAnswerInfo().praiseTotal -= 1;
                        getAnswerInfo().isPraise = 0;
                    }
                    ((CommentDetailViewContract.CommentDetailView) mView).onAnswersChanged();
                }
            }

        });
    }
    /**
     * 1表示点赞，2表示取消赞
     */
    @Override
    public void setPraiseAction(int action) {
        // Called only by the question praise callbacks after a success; answer praise leaves it
        // unchanged.
        lastAction = action;
    }

    @Override
    public int getPraiseAction() {
        return lastAction;
    }

    /**
     * 发表回答
     */
    @Override
    public void submitComment(String content) {
        // Nothing is sent before the detail is loaded, because its id and type build the request.
        if (null == getQuizDetail()) return;

        ((CommentDetailViewContract.CommentDetailView) mView).showLoading();
        String communityName = "来自" +
                userInfo.cityName + " " + userInfo.communityName;

        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("quizId", String.valueOf(getQuizDetail().quizId));
        reqMap.put("answContent", content);
        reqMap.put("userId", userInfo.userId);
        // The creator falls back to the account name when the nickname is empty.
        reqMap.put("creator", TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName);
        reqMap.put("communityName", communityName);
        reqMap.put("communityId", userInfo.communityId);

        // With a reply target, the answer is addressed to that review and its author, with the
        // review content as the message title. Otherwise it goes to the question's author, with
        // the question text and picture.
        if (null != getReviewVo() && !TextUtils.isEmpty(String.valueOf(getReviewVo().byReviewId))) {
            reqMap.put("byReviewId", String.valueOf(getReviewVo().byReviewId));
            reqMap.put("byReviewNick", getReviewVo().byReviewNick);
            reqMap.put("byReviewUserId", getReviewVo().byReviewUserId);
            reqMap.put("objTitleForMsg", getReviewVo().byReviewContent);
        } else {
            reqMap.put("objTitleForMsg", getQuizDetail().quizContent);
            reqMap.put("objPicUrlForMsg", getQuizDetail().quizPic);
            reqMap.put("byReviewUserId", getQuizDetail().userId);
        }

        // One type serves as both objType and parentObjType and defaults to the question type;
        // parentObjId is the question id.
        String objType = TextUtils.isEmpty(getQuizDetail().objType) ? String.valueOf(BbsBussEnums.QUESTION.value()) : getQuizDetail().objType;

        reqMap.put("objType", objType);
        reqMap.put("parentObjId", String.valueOf(getQuizDetail().quizId));

        reqMap.put("parentObjType", objType);

        ((CommentDetailModelImp) mModel).addComment(reqMap, new IntegralGrant<Object>(mView) {
            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onServerError(int code, String message) {
                // Code 1001 shows the sensitive-words message and still calls onCommentSent. Other
                // server errors show the server's own text.
                if (1001 == code) {
                    ((CommentDetailViewContract.CommentDetailView) mView).showToast(R.string.have_sensitive_words);
                    ((CommentDetailViewContract.CommentDetailView) mView).onCommentSent();
                } else {
                    ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                ((CommentDetailViewContract.CommentDetailView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {

            }
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((CommentDetailViewContract.CommentDetailView) mView).dismissLoading();
                // The loading indicator is hidden on any completion, but onCommentSent fires only
                // on result code 0.
                if (response.getResultCode() == 0) {
                    ((CommentDetailViewContract.CommentDetailView) mView).onCommentSent();
                }
            }

        });
    }

    @Override
    public void setReplyTarget(String id, String nickName, String userId, String reviewContent) {
        // Each call replaces the target with a new object, and the values are stored unchecked.
        byReview = new ByReviewVo();
        byReview.byReviewId = id;
        byReview.byReviewNick = nickName;
        byReview.byReviewUserId = userId;
        byReview.byReviewContent = reviewContent;
    }

    @Override
    public ByReviewVo getReviewVo() {
        return byReview;
    }
}
