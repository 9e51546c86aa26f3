/*
 * Pairs the view and presenter for a property public-service screen: the presenter fetches
 * messages and menus, and the view receives them through refreshMessages, showMenus and
 * onPullDownRefreshComplete, whose bodies are empty here until a subclass overrides them.
 */
package com.bralevan.presenter.basic.property;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.message.model.MessageInfo;

import java.util.List;

public interface PropertyPublicServiceContract {

    // 物业公共服务 页面
    public abstract class PropertyPublicServiceView extends ViewDelegate {

        public PropertyPublicServiceView(LoadingView loadingView) {
            super(loadingView);
        }

        @Override
        public void onPullDownRefreshComplete() {
            
        }
        
        public void refreshMessages(){
            
        }
        
        public void showMenus(List<NewMenuInfo> menus){}
        
    }

    // 物业公共服务 Presenter
    public interface PropertyPublicServicePresenterApi extends IBasePresenter {
        public void loadMessagesFromNet();

        public void loadMessagesFromDb();

        /**
         * Gives the presenter's own message list, which the view reads after refreshMessages is
         * called.
         */
        public List<MessageInfo> getMessages();

        public void loadMenus();

    }
}
