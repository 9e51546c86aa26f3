/*
 * Backs the message center screen with two loading chains and a native ad. Menus are requested
 * from the network first and read from local storage after a server error or failure; either
 * result goes through handleMenus and the red point refresh before the view is told the menus
 * loaded. Messages follow a fixed order: the service number request, then the network message
 * list, then the local message list, which fills messages and, when non-empty, loads one ad. Push
 * events restart the message chain and update events reload only the local list.
 */
package com.bralevan.presenter.basic.message;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.customer.notice.enums.TypeAndResCodeEnum;
import com.bralevan.base.event.UpdateMessageListEvent;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.utils.NativeAdLoader;
import com.bralevan.model.base.notice.PushEventListener;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.base.preferences.MenuPreferences;
import com.bralevan.model.base.preferences.ServiceNumberPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.advert.logic.TxAdConfigManager;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.basic.message.provider.MessageDbAdapter;
import com.bralevan.model.basic.message.request.MessageCenterRequestModel;
import com.bralevan.model.basic.property.model.ServiceNumberInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.utils.AppInfoUtils;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心 - P类
 */

public class MessageCenterPresenter extends BasePresenter implements PushEventListener, MessageCenterContract.MessageCenterPresenterApi {
    /**
     * Holds at most one loaded ad; while it is non-null, loadMessageCenterAd does not request
     * another.
     */
    private NativeUnifiedADData adData;
    private ArrayList<NewMenuInfo> menuList = new ArrayList<>();
    private ArrayList<MessageInfo> messages = new ArrayList<>();
    /**
     * Guards against a second ad request while one is in flight; it is cleared in both loader
     * callbacks.
     */
    private boolean adLoading = false;

    public MessageCenterPresenter(MessageCenterContract.MessageCenterView messageView) {
        super(messageView);

        // Both registrations are undone in onDestroy; without that, EventBus would keep this
        // presenter as a subscriber after the screen is gone.
        PushEventListenerManager.addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected BaseModel createModel() {
        return this.createRequestModel();
    }

    @Override
    public void loadNetMenu() {
        Map<String, String> data = new HashMap<>();
        // Same parameters as loadLocalMenu, so the network and local requests ask for the same
        // TAB_MESSAGE menu.
        data.put("menuVersion", "1");
        data.put("menuSid", MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_MESSAGE"));
        data.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_MESSAGE"));
        data.put("appCode", "cflife");
        ((MessageCenterRequestModel) this.mModel).loadNetMessageMenu(data, new ObjectResultHandler<List<MenuInfoGroupParent>>() {

            @Override
            public void onDataReceived(List<MenuInfoGroupParent> result) {
                MessageCenterPresenter.this.handleMenus(result);
                MessageCenterPresenter.this.refreshRedPoints();
                MessageCenterPresenter.this.updateRedPointState();
                ((MessageCenterContract.MessageCenterView)MessageCenterPresenter.this.mView).showMenuLoaded();
            }

            @Override
            public void onEmptyResult(String message) {
                ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).showEmptyView4();
            }

            @Override
            public void onServerError(int code, String message) {
                // A server error or a failure falls back to the locally stored menu; an empty
                // result does not, and shows the empty view instead.
                MessageCenterPresenter.this.loadLocalMenu();
            }

            @Override
            public void onFailed(int code, String message) {
                MessageCenterPresenter.this.loadLocalMenu();
            }

        });
    }

    @Override
    public void loadLocalMenu() {
        Map<String, String> data = new HashMap<>();
        data.put("menuVersion", "1");
        data.put("menuSid", MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_MESSAGE"));
        data.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_MESSAGE"));
        data.put("appCode", "cflife");
        ((MessageCenterRequestModel) this.mModel).loadLocalMessageMenu(data, new ObjectResultHandler<List<MenuInfoGroupParent>>() {

            @Override
            public void onDataReceived(List<MenuInfoGroupParent> result) {
                MessageCenterPresenter.this.handleMenus(result);
                MessageCenterPresenter.this.refreshRedPoints();
                MessageCenterPresenter.this.updateRedPointState();
                ((MessageCenterContract.MessageCenterView)MessageCenterPresenter.this.mView).showMenuLoaded();
            }

            @Override
            public void onEmptyResult(String message) {
                ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).showEmptyView4();
            }

            // Unlike the network path, every non-success outcome here ends in the empty view,
            // since there is nothing further to fall back to.
            @Override
            public void onServerError(int code, String message) {
                ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).showEmptyView4();
            }

            @Override
            public void onFailed(int code, String message) {
                ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).showEmptyView4();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {}
        });
    }

    @Override
    public void loadNetMessages() {
        // The community's service number comes first: the local list pins its conversation.
        Map<String, String> community = new HashMap<>();
        community.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((MessageCenterRequestModel) this.mModel).loadServiceNumberInfo(community, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object result) {}

            @Override
            public void onEmptyResult(String message) {}

            @Override
            public void onServerError(int code, String message) {}

            @Override
            public void onFailed(int code, String message) {}

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // The next step is started only from onRequestDone; the result callbacks are left
                // empty, so none of them changes the flow.
                MessageCenterPresenter.this.loadNetMessageList();
            }
        });
    }

    private void loadNetMessageList() {
        UserInfo info = UserInfoPreferences.getInstance().getUserInfo();

        Map<String, String> data = new HashMap<>();
        // The request is keyed by the stored user's province and city, not by community.
        data.put("provinceId", info.provinceId);
        data.put("cityId", info.cityId);

        ((MessageCenterRequestModel) this.mModel).loadNetMessageListData(data, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object result) {}

            @Override
            public void onEmptyResult(String message) {}

            @Override
            public void onServerError(int code, String message) {}

            @Override
            public void onFailed(int code, String message) {
                // Only a failed network load triggers the red point cleanup, which then relies on
                // the unread state already in the local database.
                MessageCenterPresenter.this.clearRedPointIfRead();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // The local list is reloaded from onRequestDone, so the screen shows what is
                // stored locally once the network request ends.
                MessageCenterPresenter.this.loadLocalMessages();
            }
        });
    }

    @Override
    public void loadLocalMessages() {
        ServiceNumberInfo serviceNumberInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
        if (serviceNumberInfo != null) {
            if ("1".equals(serviceNumberInfo.status)) {
            }
        }

        HashMap<String, String> params = new HashMap<>();
        // isHaveProperty is sent as the constant "1" on every call.
        params.put("isHaveProperty", "1");

        ((MessageCenterRequestModel) this.mModel).loadLocalMessageListData(params, new ObjectResultHandler<ArrayList<MessageInfo>>() {
            @Override
            public void onDataReceived(ArrayList<MessageInfo> result) {
                // Clearing and refilling keeps the same list object that getMessages hands to the
                // view.
                MessageCenterPresenter.this.messages.clear();
                MessageCenterPresenter.this.messages.addAll(result);

                if (MessageCenterPresenter.this.messages.size() > 0) {
                    ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).showMessageList();
                    // The ad is requested only when there are messages to show it with.
                    MessageCenterPresenter.this.loadMessageCenterAd();
                }
                else {
                    if (MessageCenterPresenter.this.adData != null) {
                        // With no messages, any loaded ad is destroyed before the empty view is
                        // shown.
                        MessageCenterPresenter.this.adData.destroy();
                    }

                    ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).showEmptyView();
                }
            }

            @Override
            public void onServerError(int code, String message) {
                ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).showEmptyView();
            }

            @Override
            public void onEmptyResult(String message) {
                if (MessageCenterPresenter.this.adData != null) {
                    MessageCenterPresenter.this.adData.destroy();
                }

                ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).showEmptyView();
            }

            @Override
            public void onFailed(int code, String message) {}

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).hideRedPoint();
            }
        });
    }

    private void loadMessageCenterAd() {
        if (!AppConfig.TX_AD_ENABLED) {
            // 广点通广告未开启时不加载广告
            return;
        }

        TxAdConfigInfo adConfig = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_MESSAGE_CENTER);
        // A missing or closed config hides the ad area and returns before any loader is created.
        if (adConfig == null || adConfig.isCurrentClosed()) {
            if (this.mView != null) {
                ((MessageCenterContract.MessageCenterView) this.mView).setAdVisible(false);
            }

            return;
        }

        // At most one ad is kept: an existing ad or a request already in flight ends the call.
        if (this.adData != null || this.adLoading) {
            return;
        }

        this.adLoading = true;
        // Requests a single ad (count 1) for the message center id; adLoading is set just before,
        // so list reloads during the request do not start another one.
        new NativeAdLoader().loadAd(((MessageCenterContract.MessageCenterView) this.mView).getActivity(), TxAdvertConfig.AD_ID_MESSAGE_CENTER, 1, new NativeAdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(List<NativeUnifiedADData> adList) {
                // adLoading is reset first, so an empty result still allows a later ad load.
                MessageCenterPresenter.this.adLoading = false;
                if (adList == null || adList.size() <= 0) {
                    return;
                }

                // Only the first ad of the returned list is kept.
                MessageCenterPresenter.this.adData = adList.get(0);
                if (MessageCenterPresenter.this.mView != null) {
                    ((MessageCenterContract.MessageCenterView) MessageCenterPresenter.this.mView).setAdVisible(true);
                }
            }

            @Override
            public void onAdFailed(AdError adError) {
                MessageCenterPresenter.this.adLoading = false;
            }
        });
    }

    private void handleMenus(List<MenuInfoGroupParent> result) {
        // For a non-empty result, the parents go to the view and each non-null group's menu items
        // are appended to menuList, skipping null parents and groups.
        if (result != null && result.size() > 0) {
            ((MessageCenterContract.MessageCenterView) this.mView).showMenus((ArrayList<MenuInfoGroupParent>) result);
            for (MenuInfoGroupParent parent : result) {
                if (parent == null) {
                    continue;
                }

                if (parent.menuInfoGroups.size() > 0) {
                    for (MenuInfoGroup group : parent.menuInfoGroups) {
                        if (group == null) {
                            continue;
                        }

                        this.menuList.addAll(group.menuInfos);
                    }
                }
            }
        }

        // menuList decides between the flat menu list and the empty view; with a null or empty
        // result, it still holds whatever was appended before.
        if (this.menuList.size() > 0) {
            ((MessageCenterContract.MessageCenterView) this.mView).showMenuList();
            this.refreshRedPoints();
        }
        else {
            ((MessageCenterContract.MessageCenterView) this.mView).showEmptyView4();
        }
    }

    private void refreshRedPoints() {
        RedPointSharedPreferences.getInstance().refreshMenuResCode();
        // menuList is replaced by the list the red point preferences return, so callers must read
        // it through getMenuList after this point rather than keep an old reference.
        this.menuList = RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupListNew(this.menuList);
    }

    private void updateRedPointState() {
        if (this.menuList == null || this.menuList.size() <= 0) {
            return;
        }

        // The first item with isShowRedPoint "1" turns the red point on and ends the loop; if none
        // match, it is turned off. An empty list returns early and leaves the red point unchanged.
        for (NewMenuInfo menuInfo : this.menuList) {
            if ("1".equals(menuInfo.isShowRedPoint)) {
                ((MessageCenterContract.MessageCenterView) this.mView).setRedPointVisible(true);
                return;
            }
        }

        ((MessageCenterContract.MessageCenterView) this.mView).setRedPointVisible(false);
    }

    protected MessageCenterRequestModel createRequestModel() {
        return new MessageCenterRequestModel();
    }

    @Override
    public ArrayList<NewMenuInfo> getMenuList() {
        return this.menuList;
    }

    @Override
    public ArrayList<MessageInfo> getMessages() {
        return this.messages;
    }

    @Override
    public NativeUnifiedADData getAdData() {
        return this.adData;
    }

    @Override
    public void resumeAd() {
        if (this.adData != null) {
            this.adData.resume();
        }
    }

    /**
     * 没有未读消息时，清除消息菜单的小红点
     */
    private void clearRedPointIfRead() {
        // The red point is cleared only when queryMessageNotRead returns false.
        if (!MessageDbAdapter.getInstance().queryMessageNotRead()) {
            String resCode = "RES_MESSAGE";
            // Splitting the single code by comma yields a one-element array, the form that
            // removeMenuSettingsIdByResCode takes.
            String[] resArray = resCode.split(",");
            RedPointSharedPreferences.getInstance().removeMenuSettingsIdByResCode(resArray);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Unregistering comes before the ad is destroyed and before super.onDestroy, so later
        // EventBus events no longer reach this presenter.
        EventBus.getDefault().unregister(this);
        PushEventListenerManager.removeListener(this);

        if (this.adData != null) {
            this.adData.destroy();
        }

        super.onDestroy(owner);
    }

    /**
     * 消息中心 - 处理推送事件
     */
    @Override
    public void onRaised(String sType, Object obj) {
        // Only push types whose tag name contains RES_MESSAGE reload the message center.
        String tagName = TypeAndResCodeEnum.toTagName(sType);
        if (!tagName.contains("RES_MESSAGE")) {
            return;
        }

        // 这几种推送类型在这两个站点下不刷新消息列表
        if ("101800".equals(sType) || "100320".equals(sType) || "100888".equals(sType)) {
            // The three listed types are skipped only while the current site is 100888 or 101800;
            // on other sites they reload like any other message type.
            if ("100888".equals(AppInfoUtils.sNowSite) || "101800".equals(AppInfoUtils.sNowSite)) {
                return;
            }
        }

        // A push reloads through the full network chain, not just the local list.
        this.loadNetMessages();
    }

    /**
     * 消息中心 - 收到消息列表更新事件后刷新本地消息列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(UpdateMessageListEvent event) {
        // A bus event with no view attached is ignored, since loadLocalMessages ends in view
        // calls.
        if (this.mView == null) {
            return;
        }

        // Unlike a push, an update event reloads only the local list, without contacting the
        // network.
        this.loadLocalMessages();
    }

    @Override
    public void onRemove() {
    }

}
