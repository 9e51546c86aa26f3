/*
 * Defines the contract for a group message screen: the presenter API loads that group's messages
 * and its ad config and exposes the tag type and list, while the view base class offers empty
 * display hooks that subclasses override.
 */
package com.bralevan.presenter.basic.message;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.message.model.MessageInfo;

import java.util.List;

public interface ActMessageManageContract {
	interface ActMessageManagePresenterApi extends IBasePresenter {
		void loadMessages();

		void loadAdConfig();

		String getTagType();
		List<MessageInfo> getMessages();
	}

	abstract class ActMessageManageView extends ViewDelegate {
		public ActMessageManageView(LoadingView loadingView) {
			super(loadingView);
		}

		public void showMessageList() {
		}

		public void showAd() {
		}
	}
}
