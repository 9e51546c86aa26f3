/*
 * Publishes a post under a previously selected topic, optionally after uploading images.
 * publishTopicWithImages sends the image paths to the model's upload call and, when an image URL
 * string comes back, passes that URL and the text to publishTopic. A caller can also call
 * publishTopic directly with an empty or null URL. publishTopic builds the request from topicItem
 * and the stored user profile, and on success tells the view through onTopicPublished. Each
 * request shows the loading indicator and dismisses it in its own onRequestDone.
 */
package com.bralevan.presenter.social.module.topic.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.module.topic.imp.PublishTopicModelImp;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.topic.contract.PublishTopicViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for posting a topic, with optional images. setSelectedTopic must be called first, or
 * publishTopic does nothing.
 */
public class PublishTopicPresenter extends BasePresenter implements PublishTopicViewContract.PublishTopicPresenterApi {
    /**
     * Supplies objId, objType, quizTypeId and title for the publish request.
     */
    private TalkSquareItemInfo topicItem;

    public PublishTopicPresenter(PublishTopicViewContract.PublishTopicView view) {
        super(view);
    }

    /**
     * Override to return a model instance.
     */
    @Override
    protected BaseModel createModel() {
        return createPublishModel();
    }

    protected PublishTopicModelImp createPublishModel() {
        return new PublishTopicModelImp();
    }


    @Override
    public void publishTopicWithImages(final String content, List<String> imageSelectedInfos) {
        ((PublishTopicViewContract.PublishTopicView) mView).showLoading();
        ((PublishTopicModelImp) mModel).publishTopicPic(imageSelectedInfos, new ObjectResultHandler<String>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Loading is dismissed here before the publish step runs. publishTopic shows it
                // again for its own request.
                super.onRequestDone(request, response);
                ((PublishTopicViewContract.PublishTopicView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(String imgUrl) {
                publishWithPic(imgUrl);
            }

            // Helper inside the upload callback; content is the captured final parameter, so the
            // text from the original call reaches publishTopic together with the uploaded URL.
            public void publishWithPic(String imgUrl) {
                publishTopic(content, imgUrl);
            }

            // When the server sends no message, a fixed fallback text is shown; onFailed uses the
            // same fallback.
            @Override
            public void onServerError(int resultCode, String message) {
                ((PublishTopicViewContract.PublishTopicView) mView).showToast(TextUtils.isEmpty(message) ? "图片上传失败，请重新上传" : message);
            }

            // An empty upload result does not go on to publishing. Instead it shows the
            // topic_img_tip string resource, read through the view's activity.
            @Override
            public void onEmptyResult(String message) {
                ((PublishTopicViewContract.PublishTopicView) mView).showToast(((PublishTopicViewContract.PublishTopicView)mView).getActivity().getResources().getString(R.string.topic_img_tip));
            }

            @Override
            public void onFailed(int status, String description) {
                ((PublishTopicViewContract.PublishTopicView) mView).showToast(TextUtils.isEmpty(description) ? "图片上传失败，请重新上传" : description);
            }
        });
    }

    @Override
    public void publishTopic(final String content, String imgUrl) {
        if (null == topicItem) {
            return;
        }
        // The profile is fetched on every call rather than kept in a field.
        UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
        // Loading is shown for both paths: the image path's upload callback has already
        // dismissed its own loading.
        ((PublishTopicViewContract.PublishTopicView) mView).showLoading();
        Map params = new HashMap<>();
        // TextUtils.isEmpty covers both null and "", so each of these keys is always sent, as an
        // empty string if the topic lacks the value. objType instead falls back to the QUESTION
        // enum value.
        params.put("objId", TextUtils.isEmpty(topicItem.objId) ? "" : topicItem.objId);
        params.put("objType", TextUtils.isEmpty(topicItem.objType) ? String.valueOf(BbsBussEnums.QUESTION.value()) : topicItem.objType);
        params.put("quizContent", content);
        params.put("userId", user.userId);
        params.put("quizTypeId", TextUtils.isEmpty(topicItem.quizTypeId) ? "" : topicItem.quizTypeId);
        params.put("linkTitle", TextUtils.isEmpty(topicItem.title) ? "" : topicItem.title);
        // linkUrl carries the topic's objId, not a separate URL field.
        params.put("linkUrl", TextUtils.isEmpty(topicItem.objId) ? "" : topicItem.objId);
        params.put("regionId", user.cityId);
        params.put("organId", user.communityId);
        // Joins the prefix text, city name, a space and community name. Through string
        // concatenation a null field appears as the text null.
        params.put("communityName", "来自" + user.cityName + " " + user.communityName);
        params.put("communityId", user.communityId);
        params.put("quizRangeId", "3");

        // A null or empty URL is sent as an empty quizPic, which is how a post without images goes
        // out.
        String picMsg = TextUtils.isEmpty(imgUrl) ? "" : imgUrl;
        params.put("quizPic", picMsg);
        ((PublishTopicModelImp) mModel).publishTopic(params, new IntegralGrant<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((PublishTopicViewContract.PublishTopicView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object data) {
                ((PublishTopicViewContract.PublishTopicView) mView).onTopicPublished();
            }

            @Override
            public void onServerError(int resultCode, String message) {
                // Result code 1001 shows the have_sensitive_words message and still calls
                // onTopicPublished, so the view goes on as after a success. Any other code shows
                // the server's message.
                if (resultCode == 1001) {
                    ((PublishTopicViewContract.PublishTopicView) mView).showToast(R.string.have_sensitive_words);
                    ((PublishTopicViewContract.PublishTopicView) mView).onTopicPublished();
                } else {
                    ((PublishTopicViewContract.PublishTopicView) mView).showToast(message);
                }
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onFailed(int status, String description) {
                ((PublishTopicViewContract.PublishTopicView) mView).showToast(description);
            }
        });
    }



    @Override
    public void setSelectedTopic(TalkSquareItemInfo topic) {
        // Stores the reference as given; passing null makes publishTopic return early again.
        this.topicItem = topic;
    }

    @Override
    public TalkSquareItemInfo getSelectedTopic() {
        return topicItem;
    }

}
