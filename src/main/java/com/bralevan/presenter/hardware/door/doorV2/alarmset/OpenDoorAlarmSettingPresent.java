/*
 * Stores the open-door sound choices in shared app preferences and plays a chosen sound once, as a
 * preview, before saving it. Both settings work on preferences alone, without a model.
 */
package com.bralevan.presenter.hardware.door.doorV2.alarmset;

import com.bralevan.base.base.BaseApplication2;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.utils.SoundUtils;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.hardware.door.Imp.DoorListModelImp;

public class OpenDoorAlarmSettingPresent extends BasePresenter implements AlarmSetContract.AlarmSetContractApi {

    @Override
    protected BaseModel createModel() {
        return createDoorListModel();
    }

    public OpenDoorAlarmSettingPresent(AlarmSetContract.AlarmSetView view) {
        super(view);
    }

    protected DoorListModelImp createDoorListModel() {
        // Returns null, so createModel hands the base presenter no model.
        return null;
    }

    @Override
    public void setOpenDoorSoundEnabled(boolean enable) {
        UHomeCommonPreferences.getInstance().setHasOpenDoorSound(enable);
    }

    @Override
    public void setOpenDoorSound(int sound) {
        // The preview plays first and then the choice is stored; DoorListPresenter reads this
        // stored sound back after a successful remote open.
        SoundUtils.playSound(BaseApplication2.getContext(), sound);
        UHomeCommonPreferences.getInstance().setOpenDoorSound(sound);
    }
}
