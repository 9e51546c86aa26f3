/*
 * Drives a message list screen for one group. The constructor reads the group id and tag type from
 * the launching activity's intent, loadMessages fetches that group's messages through the request
 * model, and loadAdConfig picks an ad config by tag type. When messages arrive, they replace the
 * held list; if the ad config is loaded and not closed, an ad entry is inserted at index 1 before
 * the view is told to redraw. loadAdConfig must run before the messages arrive, or adConfig is
 * still null and no ad entry is added.
 */
package com.bralevan.presenter.basic.message;

import android.content.Intent;

import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.advert.logic.TxAdConfigManager;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.bralevan.model.basic.advert.model.TxAdListItemInfo;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.basic.message.request.ActMessageManageRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActMessageManagePresenter extends BasePresenter implements ActMessageManageContract.ActMessageManagePresenterApi {
    private String groupId;
    private String tagType;
    private TxAdConfigInfo adConfig;
    /**
     * Created once in the constructor and afterwards only cleared and refilled, so the list
     * returned by getMessages stays the same object the view holds.
     */
    private ArrayList<MessageInfo> messages;

    public ActMessageManagePresenter(ActMessageManageContract.ActMessageManageView messageView) {
        super(messageView);
        this.messages = new ArrayList<>();

        Intent intent = ((ActMessageManageContract.ActMessageManageView) this.mView).getActivity().getIntent();
        // Without an intent, groupId and tagType both stay null, and loadMessages then sends a
        // null groupId.
        if (intent == null) {
            return;
        }

        this.groupId = intent.getStringExtra("extra_data1");
        this.tagType = intent.getStringExtra("extra_data2");
    }

    @Override
    protected BaseModel createModel() {
        return this.createRequestModel();
    }

    protected ActMessageManageRequestModel createRequestModel() {
        return new ActMessageManageRequestModel();
    }

    @Override
    public void loadMessages() {
        Map<String, String> data = new HashMap<>();
        data.put("groupId", this.groupId);
        ((ActMessageManageRequestModel) this.mModel).loadLocalActMessageFromDb(data, new ObjectResultHandler<ArrayList<MessageInfo>>() {
            @Override
            public void onDataReceived(ArrayList<MessageInfo> result) {
                ActMessageManagePresenter.this.messages.clear();
                ActMessageManagePresenter.this.messages.addAll(result);

                // Runs after addAll so the ad entry lands among the fresh results; with messages
                // A, B, C the list becomes A, ad, B, C.
                ActMessageManagePresenter.this.insertAdItem(ActMessageManagePresenter.this.messages, ActMessageManagePresenter.this.adConfig);

                ((ActMessageManageContract.ActMessageManageView) ActMessageManagePresenter.this.mView).showMessageList();
            }

            @Override
            public void onServerError(int code, String message) {
                ((ActMessageManageContract.ActMessageManageView) ActMessageManagePresenter.this.mView).showEmptyView();
            }

            @Override
            public void onEmptyResult(String message) {
                ((ActMessageManageContract.ActMessageManageView) ActMessageManagePresenter.this.mView).showEmptyView();
            }

            @Override
            public void onFailed(int code, String message) {
                ((ActMessageManageContract.ActMessageManageView) ActMessageManagePresenter.this.mView).showEmptyView();
            }
        });
    }

    @Override
    public void loadAdConfig() {
        // Any tagType other than ACTIVITYTAG, including null, selects the recommendation ad id.
        this.adConfig = TxAdConfigManager.getInstance().getConfigByCode("ACTIVITYTAG".equals(this.tagType)
                ? TxAdvertConfig.AD_ID_MESSAGE_ACT : TxAdvertConfig.AD_ID_MESSAGE_RECOMMENDATION);
        if (this.adConfig != null && !this.adConfig.isCurrentClosed()) {
            ((ActMessageManageContract.ActMessageManageView) this.mView).showAd();
        }
    }

    private void insertAdItem(List<MessageInfo> messages, TxAdConfigInfo info) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        if (info == null || info.isCurrentClosed()) {
            return;
        }
        if (messages.size() <= 0) {
            return;
        }

        // The ad entry is a MessageInfo with no message fields set; only txInfo carries the ad
        // type, matching the code chosen in loadAdConfig.
        MessageInfo adInfo = new MessageInfo();
        TxAdListItemInfo itemInfo = new TxAdListItemInfo();
        itemInfo.closedAd = false;
        if ("ACTIVITYTAG".equals(this.tagType)) {
            itemInfo.type = TxAdvertConfig.AD_ID_MESSAGE_ACT.getApiCode();
        } else {
            itemInfo.type = TxAdvertConfig.AD_ID_MESSAGE_RECOMMENDATION.getApiCode();
        }
        adInfo.txInfo = itemInfo;

        // Index 1 is valid because the list holds at least one element here; with a single
        // message, the ad is appended after it.
        messages.add(1, adInfo);
    }

    @Override
    public String getTagType() {
        return this.tagType;
    }

    @Override
    public List<MessageInfo> getMessages() {
        return this.messages;
    }
}
