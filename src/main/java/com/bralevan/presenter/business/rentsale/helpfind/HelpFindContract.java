/*
 * Pairs a loading-capable view with a presenter whose single operation submits what the user is
 * looking for, together with a contact name and phone number.
 */
package com.bralevan.presenter.business.rentsale.helpfind;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

public interface HelpFindContract {

    public static class HelpFindView extends ViewDelegate{
        public HelpFindView(LoadingView loadView){
            super(loadView);
        }
    }

    public interface IHelpFindPresenter extends IBasePresenter {

        void submitHelpFind(String findContent, String contactName, String contactTel);
    }

}
