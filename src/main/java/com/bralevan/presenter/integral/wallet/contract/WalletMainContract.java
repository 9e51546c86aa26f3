/*
 * Defines the wallet home contract. The view has no-op callbacks for the red bag list, its
 * refresh, a summed total and an untyped money result. The presenter loads the list and the money
 * info.
 */
package com.bralevan.presenter.integral.wallet.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.integral.wallet.model.RedBagInfo;

import java.util.ArrayList;

public interface WalletMainContract {

    public class WalletMainView extends ViewDelegate {

        public WalletMainView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showRedBagList(ArrayList<RedBagInfo> bagList) {

        }

        public void refreshRedBagList() {

        }

        public void showTotalAmount(int amount) {
        }


        public void showXcMoney(Object obj) {

        }

    }

    public interface WalletMainIPresenter extends IBasePresenter {

        void loadRedBagList();

        void loadXcMoney();

    }
}
