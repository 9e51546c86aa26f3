/*
 * Defines the contract for reporting content: the presenter loads report types, keeps the type the
 * user selects and the SendReportInfo to send, and submitReport sends them, while UGCReportView
 * gets empty hooks for types loaded and report succeeded.
 */
package com.bralevan.presenter.social.module.ugc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.social.module.ugc.model.SendReportInfo;

import java.util.ArrayList;

public interface UGCReportViewContract {
	
	public static class UGCReportView extends ViewDelegate {
		public UGCReportView(LoadingView loadingView) {
			super(loadingView);
		}
		
		public void onReportTypesLoaded() {}
		
		public void onReportSucceeded() {}
	}
	
	public static interface UGCReportPresenterApi extends IBasePresenter {
		void loadReportTypes();
		
		void setSelectedType(ViewDataInfo selectedTypeInfo);
		
		void submitReport();
		
		ArrayList<ViewDataInfo> getReportTypes();

        SendReportInfo getReportInfo();

        void setReportInfo(SendReportInfo reportInfo);

        ViewDataInfo getSelectedType();
    }
}
