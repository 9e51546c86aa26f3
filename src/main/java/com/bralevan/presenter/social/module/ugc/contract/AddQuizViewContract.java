package com.bralevan.presenter.social.module.ugc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.social.module.ugc.model.HelpCardInfo;
import com.bralevan.model.social.module.ugc.model.HelpTypeInfo;
import com.bralevan.model.social.module.ugc.model.SendQuizInfo;

import java.util.List;

/**
 * Pairs the view callbacks and the presenter operations for creating a quiz post.
 */
public interface AddQuizViewContract {
	
	/**
	 * Each callback is an empty default, so a view overrides only the events it handles.
	 */
	public static class AddQuizView extends ViewDelegate {
		public AddQuizView(LoadingView loadingView) {
			super(loadingView);
		}
		
		public void onSubmitSuccess() {}
		
		public void onLoadingChanged(boolean isLoading) {}

		public void onSubmitFailed() {}

        public void onFinish(){}
    }
	
	/**
	 * The setters gather the post's fields one at a time; submitQuiz and submitQuizDetail take the
	 * remaining values as arguments.
	 */
	public static interface AddQuizViewPresenterApi extends IBasePresenter {
		void setHelpType(HelpTypeInfo helpType);
		
		void setTitle(String title);
		
		public HelpCardInfo getHelpCard();
		
		void setHelpCardNo(String cardNo);

		public String getContactName();
		
		public String getQuizContent();

        public void setSendQuizInfo(SendQuizInfo mSendQuiz);

        void setPicPaths(List<String> picPaths);

        void setContactName(String contactName);

        void setContactPhone(String contactPhone);

        void setAddress(String address);

        void setQuizContent(String content);

        HelpTypeInfo getHelpType();

        void submitQuiz(String title, String content, String contactName);

        /**
         * selectedIds is passed as one string, not a list.
         */
        void submitQuizDetail(String title, String content, String selectedIds,String contactName, String phoneNo);

        SendQuizInfo getSendQuizInfo();
	}
}
