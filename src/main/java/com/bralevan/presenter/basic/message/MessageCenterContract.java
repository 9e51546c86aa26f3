/*
 * Declares the message center contract. The presenter API covers loading menus and messages from
 * the network or local storage, exposing the menu list, the message list and a native ad item, and
 * resuming that ad. The view base class supplies empty default hooks for menus, the message list,
 * the ad, red points and empty states, so subclasses override only what they render.
 */
package com.bralevan.presenter.basic.message;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;

/**
 * 消息中心 - 契约接口
 */

public interface MessageCenterContract {

    /**
     * 消息中心 - P接口
     */
    interface MessageCenterPresenterApi extends IBasePresenter {
        void loadNetMenu();

        void loadLocalMenu();

        ArrayList<NewMenuInfo> getMenuList();

        void loadNetMessages();

        void loadLocalMessages();

        ArrayList<MessageInfo> getMessages();

        NativeUnifiedADData getAdData();

        void resumeAd();

    }

    /**
     * 消息中心 - V接口
     */
    abstract class MessageCenterView extends ViewDelegate {

        public MessageCenterView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showMenus(ArrayList<MenuInfoGroupParent> menus) {
        }

        public void setAdVisible(boolean visible) {
        }

        public void hideRedPoint() {
        }

        public void setRedPointVisible(boolean visible) {
        }

        public void showMessageList() {
        }

        public void showMenuList() {
        }

        public void showEmptyView4() {
        }

        public void showMenuLoaded() {
        }
    }
}
