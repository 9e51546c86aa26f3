/*
 * Contract for a touch lottery whose presenter loads lottery info, draws and resets. Both view
 * callbacks get the raw IResponse, so the view reads result codes and data itself.
 */
package com.bralevan.presenter.activities.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.framework.lib.net.model.IResponse;

public interface TouchLotteryContract {
    class TouchLotteryView extends ViewDelegate {

        public TouchLotteryView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showLotteryInfo(IResponse response) {

        }

        public void showDrawResult(IResponse response) {

        }


    }

    interface TouchLotteryIPresenter extends IBasePresenter {
        void loadLotteryInfo();

        void drawLottery();

        void resetTouchLottery();
    }
}
