/*
 * Defines the contract between the elevator screen and its presenter. The view side extends the
 * door-control view and adds hooks for the elevator list, a QR code image address, a QR code
 * failure and open status; each hook does nothing unless a subclass overrides it. The presenter
 * side loads elevators, sets up the hardware, calls an elevator to a floor and requests a QR code
 * for a floor.
 */
package com.bralevan.presenter.hardware.elevator;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.raltero.door.status.OpenStatus;

import java.util.List;

public interface ElevatorControlContract {
    /**
     * Extending DoorControlView lets the presenter pass this same view to the door controller as
     * its DoorControlView.
     */
    abstract class ElevatorControlView extends DoorControlView{

        public ElevatorControlView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * 电梯组列表
         */
        public void showElevatorList(List<ElevatorInfo> data){

        }

        /**
         * 二维码
         */
        public void showQrCode(String imgUrl){

        }

        public void showQrCodeError(){

        }

        public void onOpenStatus(OpenStatus openStatus){

        }
    }

    interface ElevatorControlPresenterApi extends IBasePresenter {

        /**
         * 电梯组设备列表
         */
        void loadElevators();

        /**
         * 初始化梯控
         */
        void initHardware();

        /**
         * 梯控
         * @param orgCode 单元编码
         */
        void controlElevator(String orgCode,ElevatorInfo.Elevtor elevator,String floor);

        /**
         * Builds a QR code request for one floor of one elevator; the view hears back only through
         * showQrCode or showQrCodeError.
         */
        void requestQrCode(ElevatorInfo.Elevtor.Floors floor,ElevatorInfo.Elevtor elevator);
    }
}
