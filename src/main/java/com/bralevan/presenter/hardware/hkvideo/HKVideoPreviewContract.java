/*
 * Defines the contract for video preview. The presenter takes a device code through setCode, and
 * startPreview fetches that device's stream address. The view's showVideoAddress hook does nothing
 * unless overridden.
 */
package com.bralevan.presenter.hardware.hkvideo;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

public interface HKVideoPreviewContract {

    abstract class HKVideoPreviewView extends ViewDelegate{

        public HKVideoPreviewView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * 视频地址
         */
        public void showVideoAddress(String uri){

        }
    }

    interface HKVideoPreviewPresenterApi extends IBasePresenter {

        /**
         * 设置视频预览的code码
         */
        void setCode(String code);

        /**
         * 获取视频地址
         */
        void startPreview();
    }
}
