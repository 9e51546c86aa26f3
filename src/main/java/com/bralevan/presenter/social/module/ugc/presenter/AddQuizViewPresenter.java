/*
 * Sends new quiz posts from the ask screen. An optional image upload stores a server path in
 * quizPic. One of five submit methods then builds a string map from user info, the chosen help
 * type or the saved SendQuizInfo, and passes it to the model's addQuiz. Each submit that goes
 * ahead shows a loading state and reports to the view on success, on server code 1001 and on other
 * errors. The state set through the setters (send info, help type, image path, help card) must be
 * in place before the submit that reads it.
 */
package com.bralevan.presenter.social.module.ugc.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.module.ugc.enums.NeiHelpQuizTypeEnums;
import com.bralevan.model.social.module.ugc.imp.AddQuizModelImp;
import com.bralevan.model.social.module.ugc.model.HelpCardInfo;
import com.bralevan.model.social.module.ugc.model.HelpTypeInfo;
import com.bralevan.model.social.module.ugc.model.SendQuizInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.ugc.contract.AddQuizViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提问界面controller
 */
public class AddQuizViewPresenter extends BasePresenter implements AddQuizViewContract.AddQuizViewPresenterApi {
    /**
     * Null until setHelpType is called; submitQuiz reads its labelId, so it must be set before
     * submitQuiz runs.
     */
    private HelpTypeInfo helpTypeInfo;
    private SendQuizInfo sendQuizInfo;           //有求必应底部发ugc保存数据
    private HelpCardInfo helpCardInfo;           //有求必应卡片信息
    /**
     * Holds the uploaded image path from uploadPics. It starts empty so a quiz with no image
     * sends an empty quizPic instead of null.
     */
    private String quizPic = "";                   // 发话题图片
    /**
     * Read once when the presenter is built. getCommunityName and the four fixed-type submits use
     * the user info as it was at construction, while submitWithSendQuizInfo reads it again.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    public AddQuizViewPresenter(AddQuizViewContract.AddQuizView view) {
        super(view);
    }

    /**
     * createModel delegates here, and every request method casts mModel back to AddQuizModelImp,
     * so an override must return that type or a subclass.
     */
    protected AddQuizModelImp createAddQuizModel() {
        return new AddQuizModelImp();
    }

    @Override
    protected BaseModel createModel() {
        return createAddQuizModel();
    }

    @Override
    public void uploadPics(List<String> paths) {
        // Loading is shown before the upload and dismissed in onRequestDone after the base handler
        // runs.
        mView.showLoading();
        ((AddQuizModelImp) mModel).submitQuizPic(paths, new ObjectResultHandler() {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();
            }

            @Override
            public void onDataReceived(Object data) {
                // The result is cast to String, so the model must deliver the uploaded path as a
                // String; any other type throws ClassCastException here.
                onPicUploaded((String) data);
            }

            public void onPicUploaded(String picPath) {
                // The uploaded path is stored through setQuizPic, which writes quizPic. Later
                // submits read it back through getQuizPic.
                setQuizPic(picPath);

                ((AddQuizViewContract.AddQuizView) mView).onPicUploaded();
            }

            @Override
            public void onEmptyResult(String resultMsg) {
                // An empty result leaves quizPic unchanged and shows the topic_img_tip string
                // instead.
                mView.showToast(mView.getActivity().getResources().getString(R.string.topic_img_tip));
            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                // A blank server message falls back to a fixed local text; otherwise the server's
                // message is shown as is. onFailed below does the same.
                mView.showToast(TextUtils.isEmpty(resultMsg) ? "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20" : resultMsg);
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {
                mView.showToast(TextUtils.isEmpty(resultMsg) ? "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20" : resultMsg);
            }
        });


    }

    @Override
    public void submitQuiz(String quizContent, String contact, String contactTel) {
        mView.showLoading();
        Map<String, String> param = new HashMap<String, String>();

        // Builds a reward-type question: quizTypeId comes from NeiHelpQuizTypeEnums.REWARD,
        // labelId from the help type chosen through setHelpType, and contact and contactTel are
        // passed through unchanged.
        param.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        param.put("quizContent", quizContent);
        param.put("userId", userInfo.userId);
        param.put("quizTypeId", NeiHelpQuizTypeEnums.REWARD.value());
        param.put("regionId", userInfo.cityId);
        param.put("organId", userInfo.communityId);
        // The label is a fixed prefix, then city and community name joined by one space; for
        // cityName A and communityName B the part after the prefix is "A B".
        param.put("communityName", "\u6765\u81ea" + userInfo.cityName + " " + userInfo.communityName);
        param.put("communityId", userInfo.communityId);
        param.put("quizRangeId", "3");
        // Empty unless uploadPics succeeded or setQuizPic was called.
        param.put("quizPic", getQuizPic());
        param.put("isBroadCast", "1");
        param.put("labelId", String.valueOf(getHelpType().labelId));
        param.put("contact", contact);
        param.put("contactTel", contactTel);

        ((AddQuizModelImp) mModel).addQuiz(param, new IntegralGrant<Object>(mView,
                IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

            // Success is not handled here; it is decided in onRequestDone from the response code.
            @Override
            public void onDataReceived(Object data) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();

                // Result code 0 marks success. The response data becomes the new quiz id through
                // String.valueOf, so null data gives the text "null". The id is stored on the help
                // card before the view is told.
                if (response.getResultCode() == 0) {

                    String quizId = String.valueOf(response.getResultData());

                    setHelpCardQuizId(quizId);
                    ((AddQuizViewContract.AddQuizView) mView).onSubmitSuccess();
                }
            }

            @Override
            public void onEmptyResult(String resultMsg) {
            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                // Code 1001 clears any quiz id on the help card, closes the screen through
                // onFinish and shows the have_sensitive_words string; other codes show the server
                // message.
                if (resultCode == 1001) {
                    setHelpCardQuizId("");
                    ((AddQuizViewContract.AddQuizView) mView).onFinish();
                    mView.showToast(R.string.have_sensitive_words);
                } else {
                    mView.showToast(resultMsg);

                }
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }
        });

    }

    @Override
    public void submitPictorialQuiz(String quizContent) {
        // Returns before showing loading, so a missing SendQuizInfo sends nothing, leaves no
        // spinner and gives the view no feedback.
        if (null == getSendQuizInfo()) {
            return;
        }
        mView.showLoading();
        Map<String, String> param = new HashMap<String, String>();

        SendQuizInfo info = getSendQuizInfo();
        param.put("objId", info.objId);
        // Posts as PICTORIAL, taking objId, quizTypeId and the link fields from the saved
        // SendQuizInfo; unlike submitQuiz it sends no labelId, contact or isBroadCast.
        param.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        param.put("quizContent", quizContent);
        param.put("userId", userInfo.userId);
        param.put("quizTypeId", info.quizTypeId);
        param.put("linkTitle", info.linkTitle);
        param.put("linkUrl", info.linkUrl);
        param.put("regionId", userInfo.cityId);
        param.put("organId", userInfo.communityId);
        param.put("communityName", "\u6765\u81ea" + userInfo.cityName + " " + userInfo.communityName);
        param.put("communityId", userInfo.communityId);
        param.put("quizRangeId", "3");
        param.put("quizPic", getQuizPic());

        ((AddQuizModelImp) mModel).addQuiz(param, new IntegralGrant<Object>(mView,
                IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {
            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                // Here 1001 closes the screen and shows the same string but leaves the help card
                // untouched.
                if (resultCode == 1001) {
                    ((AddQuizViewContract.AddQuizView) mView).onFinish();
                    mView.showToast(R.string.have_sensitive_words);
                } else {
                    mView.showToast(resultMsg);

                }
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();

                // Success is again read from result code 0 in onRequestDone, but no quiz id is
                // recorded.
                if (response.getResultCode() == 0) {
                    ((AddQuizViewContract.AddQuizView) mView).onSubmitSuccess();
                }
            }
        });
    }

    @Override
    public void submitChatQuiz(String quizContent) {
        // Needs no saved SendQuizInfo or help type: only the CHAT quiz type, user info and the
        // current quizPic are sent.
        mView.showLoading();
        Map<String, String> param = new HashMap<String, String>();

        param.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        param.put("quizContent", quizContent);
        param.put("userId", userInfo.userId);
        param.put("quizTypeId", NeiHelpQuizTypeEnums.CHAT.value());
        param.put("regionId", userInfo.cityId);
        param.put("organId", userInfo.communityId);
        param.put("communityName", "\u6765\u81ea" + userInfo.cityName + " " + userInfo.communityName);
        param.put("communityId", userInfo.communityId);
        param.put("quizRangeId", "3");
        param.put("quizPic", getQuizPic());

        ((AddQuizModelImp) mModel).addQuiz(param, new IntegralGrant<Object>(mView,
                IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

            @Override
            public void onDataReceived(Object data) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();

                if (response.getResultCode() == 0) {
                    ((AddQuizViewContract.AddQuizView) mView).onSubmitSuccess();
                }
            }

            @Override
            public void onEmptyResult(String resultMsg) {
            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                if (resultCode == 1001) {
                    mView.showToast(R.string.have_sensitive_words);
                    ((AddQuizViewContract.AddQuizView) mView).onFinish();
                } else {
                    mView.showToast(resultMsg);

                }
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }
        });

    }

    @Override
    public void submitTopicQuiz(String quizContent) {
        if (null == getSendQuizInfo()) {
            return;
        }
        mView.showLoading();
        Map<String, String> param = new HashMap<String, String>();

        SendQuizInfo info = getSendQuizInfo();
        param.put("objId", info.objId);
        // Same fields as submitPictorialQuiz but posted as ACTIVITY.
        param.put("objType", String.valueOf(BbsBussEnums.ACTIVITY.value()));
        param.put("quizContent", quizContent);
        param.put("userId", userInfo.userId);
        param.put("quizTypeId", info.quizTypeId);
        param.put("linkTitle", info.linkTitle);
        param.put("linkUrl", info.linkUrl);
        param.put("regionId", userInfo.cityId);
        param.put("organId", userInfo.communityId);
        param.put("communityName", "\u6765\u81ea" + userInfo.cityName + " " + userInfo.communityName);
        param.put("communityId", userInfo.communityId);
        param.put("quizRangeId", "3");
        // The request below passes the TOPICDETAIL module code and the saved objId to
        // IntegralGrant, where the other submits pass NEIGHBORHOODCIRCLE alone.
        param.put("quizPic", getQuizPic());
        ((AddQuizModelImp) mModel).addQuiz(param, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.TOPICDETAIL.value(), getSendQuizInfo().objId) {

            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onEmptyResult(String resultMsg) {
            }

            @Override
            public void onServerError(int resultCode, String resultMsg) {
                if (resultCode == 1001) {
                    mView.showToast(R.string.have_sensitive_words);
                    ((AddQuizViewContract.AddQuizView) mView).onFinish();
                } else {
                    mView.showToast(resultMsg);

                }
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {
                mView.showToast(resultMsg);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                mView.dismissLoading();

                if (response.getResultCode() == 0) {
                    ((AddQuizViewContract.AddQuizView) mView).onSubmitSuccess();
                }
            }

        });
    }

    @Override
    public void submitWithSendQuizInfo(String quizContent) {
        // Blank content is rejected with a toast before any loading or request.
        if (TextUtils.isEmpty(quizContent)) {
            mView.showToast(R.string.please_input_quiz_content);
            return;
        }

        // Uses buildLoading with false and the creating string rather than showLoading;
        // onRequestDone answers with onLoadingChanged(true), not dismissLoading.
        mView.buildLoading(false, R.string.creating);

        // Shadows the field and rereads the stored user, so a user change since construction is
        // picked up here.
        final UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        Map<String, String> param = new HashMap<String, String>();

        // This method reads sendQuizInfo directly, with no null check, unlike submitPictorialQuiz and
        // submitTopicQuiz. Call setSendQuizInfo before this method.
        param.put("objId", TextUtils.isEmpty(sendQuizInfo.objId) ? "" : sendQuizInfo.objId);
        // Each optional SendQuizInfo field falls back when empty: objType defaults to the QUESTION
        // value and the others to an empty string. For example, an info with only ugcType set
        // sends objId "" and the QUESTION objType.
        param.put("objType", TextUtils.isEmpty(sendQuizInfo.objType) ? String.valueOf(BbsBussEnums.QUESTION.value()) : sendQuizInfo.objType);
        param.put("quizContent", quizContent);
        param.put("userId", userInfo.userId);
        param.put("quizTypeId", TextUtils.isEmpty(sendQuizInfo.quizTypeId) ? "" : sendQuizInfo.quizTypeId);
        param.put("linkTitle", TextUtils.isEmpty(sendQuizInfo.linkTitle) ? "" : sendQuizInfo.linkTitle);
        param.put("linkUrl", TextUtils.isEmpty(sendQuizInfo.linkUrl) ? "" : sendQuizInfo.linkUrl);
        param.put("regionId", userInfo.cityId);
        param.put("organId", userInfo.communityId);
        param.put("communityName", "\u6765\u81ea" + userInfo.cityName + " " + userInfo.communityName);
        param.put("communityId", userInfo.communityId);
        param.put("quizRangeId", "3");
        param.put("quizPic", TextUtils.isEmpty(quizPic)? "" : quizPic);
        // isBroadCast is added only when ugcType equals the HELP value as a string; for any other
        // or null ugcType the key is absent.
        if (String.valueOf(UGCTypeEnums.HELP.value()).equals(sendQuizInfo.ugcType)) {
            param.put("isBroadCast", "1");
        }

        ((AddQuizModelImp) mModel).addQuiz(param, new ResultHandler<Object>() {

            // Unlike the other submits, success is reported from onDataReceived rather than from
            // result code 0 in onRequestDone.
            @Override
            public void onDataReceived(Object data, String resultMsg) {
                ((AddQuizViewContract.AddQuizView) mView).onSubmitSuccess();
            }


            @Override
            public void onServerError(int resultCode, String resultMsg) {
                // 1001 closes the screen and shows have_sensitive_words, as in submitQuiz, but
                // does not touch the help card.
                if (resultCode == 1001) {
                    ((AddQuizViewContract.AddQuizView) mView).onFinish();
                    mView.showToast(R.string.have_sensitive_words);
                } else {
                    mView.showToast(resultMsg);

                }
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((AddQuizViewContract.AddQuizView) mView).onLoadingChanged(true);
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {

            }
        });
    }


    @Override
    public void setSendQuizInfo(SendQuizInfo sendQuizInfo) {
        // Stored as given, including null; submitPictorialQuiz and submitTopicQuiz then return
        // early.
        this.sendQuizInfo = sendQuizInfo;
    }

    @Override
    public SendQuizInfo getSendQuizInfo() {
        return sendQuizInfo;
    }

    @Override
    public String getCommunityName() {
        // Falls back to an empty string when no user was stored at construction.
        String communityName = "";
        if (userInfo != null) {
            communityName = userInfo.communityName;
        }

        return communityName;
    }

    @Override
    public void setHelpType(HelpTypeInfo info) {
        this.helpTypeInfo = info;
    }

    @Override
    public HelpTypeInfo getHelpType() {
        return helpTypeInfo;
    }

    @Override
    public void setQuizPic(String picPath) {
        // Overwrites any uploaded path. The four fixed-type submits send this value as given,
        // while submitWithSendQuizInfo maps null or empty to an empty string.
        this.quizPic = picPath;
    }

    @Override
    public String getQuizPic() {
        return this.quizPic;
    }

    /**
     * 有求必应卡片信息
     *
     * @param imgUrl      需求图片
     * @param content     内容
     * @param labelName   类型
     * @param contactName 联系人
     * @param contact     电话
     */
    @Override
    public void setHelpCard(String imgUrl, String content, String labelName, String contactName, String contact) {
        // Each call builds a new card that replaces the old one, so any quizId a submit set on the
        // previous card is lost.
        helpCardInfo = new HelpCardInfo();
        helpCardInfo.imgUrl = imgUrl;
        helpCardInfo.content = content;
        helpCardInfo.labelName = labelName;
        helpCardInfo.contactName = contactName;
        helpCardInfo.contact = contact;
    }

    @Override
    public HelpCardInfo getHelpCard() {
        // Null until setHelpCard runs.
        return helpCardInfo;
    }

    @Override
    public void setHelpCardQuizId(String quizId) {
        // With no card built yet by setHelpCard, the id is dropped silently.
        if (helpCardInfo != null) {
            helpCardInfo.quizId = quizId;
        }
    }
}
