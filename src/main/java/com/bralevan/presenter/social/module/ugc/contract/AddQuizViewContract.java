/*
 * Defines the view callbacks and presenter operations for writing and posting a quiz. AddQuizView
 * extends ViewDelegate with empty hooks for picture upload, loading changes, submit success and
 * finish. The presenter API keeps the draft's state through paired setters and getters and offers
 * several submit variants that each take the quiz text.
 */
package com.bralevan.presenter.social.module.ugc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.social.module.ugc.model.HelpCardInfo;
import com.bralevan.model.social.module.ugc.model.HelpTypeInfo;
import com.bralevan.model.social.module.ugc.model.SendQuizInfo;

import java.util.List;

public interface AddQuizViewContract {
	
	public static class AddQuizView extends ViewDelegate {
		public AddQuizView(LoadingView loadingView) {
			super(loadingView);
		}
		
		/**
		 * Empty bodies make every hook optional: a screen subclasses this view and overrides only
		 * the events it reacts to.
		 */
		public void onPicUploaded() {}
		
		public void onLoadingChanged(boolean isLoading) {}

		public void onSubmitSuccess() {}

        public void onFinish(){}
    }
	
	/**
	 * The setters hold the post's help type, picture and send info; each submit method posts one
	 * kind of quiz and setHelpCard builds the help card.
	 */
	public static interface AddQuizViewPresenterApi extends IBasePresenter {
		void setHelpType(HelpTypeInfo helpType);
		
		void submitPictorialQuiz(String quizContent);
		
		public HelpCardInfo getHelpCard();
		
		void setHelpCardQuizId(String quizId);

		public String getQuizPic();
		
		public String getCommunityName();

        public void setSendQuizInfo(SendQuizInfo mSendQuiz);

        void uploadPics(List<String> picPaths);

        void setQuizPic(String picPath);

        void submitTopicQuiz(String quizContent);

        void submitWithSendQuizInfo(String quizContent);

        void submitChatQuiz(String quizContent);

        HelpTypeInfo getHelpType();

        /**
         * The one submit variant that also takes contact details; the other four take only the
         * quiz text.
         */
        void submitQuiz(String quizContent, String contact, String contactTel);

        void setHelpCard(String imgUrl, String content, String labelName,String contactName, String contact);

        SendQuizInfo getSendQuizInfo();
	}
}
