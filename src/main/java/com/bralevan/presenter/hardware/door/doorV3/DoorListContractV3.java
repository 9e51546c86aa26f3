/*
 * Declares the contract for the door list screen. DoorListView implements the DoorControlView
 * callbacks by forwarding each one to a no-op hook with a different name, so a screen overrides
 * only the hooks it uses. The presenter API covers loading the list, fetching a QR code, opening a
 * door and stopping the door task.
 */
package com.bralevan.presenter.hardware.door.doorV3;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.presenter.hardware.door.DoorControlView;

import java.util.ArrayList;

public interface DoorListContractV3 {

    /**
     * The forwarding is fixed here. For example, showDoorError(msg) reaches onGiftAuthCode(msg),
     * showLoadingDoor reaches closePage and hideLoading reaches reportOpenDoor. A subclass that
     * overrides the DoorControlView method itself bypasses its hook.
     */
    abstract class DoorListView extends DoorControlView{

        public DoorListView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * 显示二维码
         * @param code
         */
        public void showQrCode(String code,int stateCode){}

        /**
         * 显示门禁列表
         */
        public void showDoorList(){}

        /**
         * 开门状态
         */
        @Override
        public void showOpenResult(String msg, String type){ showDoorTips(msg, type); }

        /**
         * 开门成功
         */
        @Override
        public void showOpenSuccess(){ onOpenDoorSuccess(); }

        /**
         * 开门错误
         * @param msg
         */
        @Override
        public void showDoorError(String msg){ onGiftAuthCode(msg); }

        /**
         * 设置开门状态
         */
        @Override
        public void setDoorOpen(String type, boolean voiceFlag){ showInviteDialog(type, voiceFlag); }

        /**
         * 正在加载门禁
         */
        @Override
        public void showLoadingDoor(){ closePage(); }

        /**
         * 显示Toast
         */
        @Override
        public void showMessage(String errCode, String msg){ showInviteCode(errCode, msg); }

        /**
         * 隐藏loading
         */
        @Override
        public void hideLoading(){ reportOpenDoor(); }

        /**
         * The AccessInfo is passed to showShutter unchanged.
         */
        @Override
        public void showAccessInfo(AccessInfo accessInfo){ showShutter(accessInfo); }

        /** The hooks a screen overrides for the door callbacks above. */
        public void showDoorTips(String doorName, String tips){}

        public void onOpenDoorSuccess(){}

        public void onGiftAuthCode(String giftAuthCode){}

        public void showInviteDialog(String doorName, boolean isSuccess){}

        public void closePage(){}

        public void showInviteCode(String code, String msg){}

        public void reportOpenDoor(){}

        public void showShutter(AccessInfo accessInfo){}

    }

    interface DoorListPresenterApi extends IBasePresenter{

        /**
         * 获取门禁列表
         */
        void loadDoorList();

        /**
         * DoorListPresenterV3 acts only when the argument is an AccessInfo and a controller
         * exists; anything else, including null, is ignored.
         */
        void openDoor(Object object);

        /**
         * The stateCode the presenter sends to showQrCode is STATE_CODE_READY only with a
         * non-empty code; with EMPTY or ERROR the code is an empty string.
         */
        void loadQrCode();

        void refreshDoorList();

        /**
         * The presenter shown posts an UpdateForbiddenInfoEvent on the default EventBus and does
         * not touch its own lists.
         */
        void notifyDoorsChanged();

        /**
         * 返回所有门禁
         * @return
         */
        ArrayList<AccessInfo> getDoors();

        /**
         * These are the doors set aside for the QR code; loadQrCode uses only the first of them.
         */
        ArrayList<AccessInfo> getSpecialDoors();

        void stopDoorTask();

    }

}
