/*
 * Caches the elevator list JSON string in SharedPreferences, in a file named per user and
 * community. ElevatorProcessor writes it after a list load and reads it for the local action.
 */
package com.bralevan.model.hardware.elevator.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UserInfo;

/**
 * 电梯缓存信息
 */
public final class ElevatorInfoPreferences {

    private static final String SPF_NAME = "elevator_info_";

    public static final String ElevatorGroup_LIST = "elevator_ids";

    private static ElevatorInfoPreferences servicePreferences;

    private SharedPreferences mSharedPreferences;

    private ElevatorInfoPreferences() {
        UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
        // The file name joins the prefix, userId and communityId, so a different user or community
        // reads a different store.
        mSharedPreferences = UHomeInitializer.getContext().getSharedPreferences(SPF_NAME + user.userId + user.communityId, Context.MODE_PRIVATE);
    }

    public synchronized static ElevatorInfoPreferences getInstance() {
        // Builds a new instance on every call, so the file follows the current user; the static
        // field keeps only the last instance.
        servicePreferences = new ElevatorInfoPreferences();
        return servicePreferences;
    }

    public String getElevatorInfoListData() {
        return mSharedPreferences.getString(ElevatorGroup_LIST, "");
    }

    /**
     * 电梯信息的存储
     *
     * @param dataobj
     */
    public void saveElevatorInfo(String dataobj) {
        mSharedPreferences.edit().putString(ElevatorGroup_LIST, dataobj).commit();
    }

    public void clean() {
        servicePreferences = null;
    }
}
