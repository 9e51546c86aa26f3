/*
 * Defines the contract for loading help types: HelpTypeView gets empty success and failure hooks
 * to override, and the presenter loads the types, holds a keyword and exposes two lists, the help
 * types and the provide-help types.
 */
package com.bralevan.presenter.social.module.ugc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.social.module.ugc.model.HelpTypeInfo;

import java.util.ArrayList;

public interface HelpTypeViewContract {

	public static class HelpTypeView extends ViewDelegate {
		public HelpTypeView(LoadingView loadingView) {
			super(loadingView);
		}
		
		public void onLoadSuccess() {}
		
		public void onLoadFailed() {}
	}
	
	public static interface HelpTypePresentApi extends IBasePresenter {
		void loadHelpTypes();
		
		void setKeyword(String keyword);
		
		ArrayList<HelpTypeInfo> getHelpTypes();
		
		ArrayList<HelpTypeInfo> getProvideHelpTypes();

		public String getKeyword();
	}
}
