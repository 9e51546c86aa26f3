/*
 * Couples the detail view callbacks, all empty so a subclass overrides only what it handles, with
 * presenter calls for loading a detail by int id in two ways, joining, listing members, applying,
 * saving and refreshing. ActDetailPresenter keeps the last loaded activity as current, and join,
 * apply, save and refresh all act on it.
 */
package com.bralevan.presenter.activities.act.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.basic.im.model.ContactInfo;

import java.util.ArrayList;

/**
 * 活动详情契约。
 */
public interface ActDetailContract {
    class ActDetailView extends ViewDelegate {

        public ActDetailView(LoadingView view) {
            super(view);
        }

        public void showActivity(ActivityInfo info) {
        }

        public void showMembers(ArrayList<ContactInfo> data) {
        }

        public void showResultDesc(String msg) {
        }

        public void setSubmitEnabled(boolean enable) {
        }

        //加入成功
        public void onJoinSuccess() {
        }

        //报名成功
        public void onSaveSuccess() {
        }
    }

    interface ActDetailIPresenter extends IBasePresenter {
        void loadActivityDetail(int id);

        void loadActivityDetailFromDb(int id);

        //加入活动
        void joinActivity();

        //获得参与成员
        void loadMembers(int activityid);

        //检测报名成功与否
        void applyForActivity(String applydesc);

        //保存报名
        void saveApplication(String applydesc);

        /**
         * Does nothing until a detail has been received, because it reloads by the current
         * activity's serviceId.
         */
        void refreshDetail();

        //获取当前活动
        ActivityInfo getCurrentActivity();
    }
}
