/*
 * Contract for sending an invitation. The presenter sends to user ids given as one String and
 * exposes a LineInvitationInfo. The view's showInvitation takes no arguments.
 */
package com.bralevan.presenter.activities.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.actmanage.model.LineInvitationInfo;

public interface LineInvitContract {
    class LineInvitView extends ViewDelegate {

        public LineInvitView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showInvitation(){

        }
    }

    interface LineInvitIPresenter extends IBasePresenter {
        void sendInvitation(String userids);

        LineInvitationInfo getInvitationInfo();

    }
}
