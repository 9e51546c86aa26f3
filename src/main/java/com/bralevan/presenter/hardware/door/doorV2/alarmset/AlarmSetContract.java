/*
 * Declares the two open-door sound settings a presenter must offer, plus a view base that adds
 * nothing to ViewDelegate's loading support.
 */
package com.bralevan.presenter.hardware.door.doorV2.alarmset;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

public interface AlarmSetContract {

    interface AlarmSetContractApi extends IBasePresenter {
        void setOpenDoorSound(int sound);

        void setOpenDoorSoundEnabled(boolean enabled);
    }

    abstract class AlarmSetView extends ViewDelegate {

        public AlarmSetView(LoadingView loadingView) {
            super(loadingView);
        }
    }
}
