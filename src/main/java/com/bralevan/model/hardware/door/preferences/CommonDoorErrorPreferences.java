/*
 * Counts repeated open-door failures of three kinds (network, server and open), each in its own
 * private preferences file named per user and community. Each file remembers only one door: its
 * id, a failure count and the start of a one-hour window. The save methods bump or reset that
 * count, the isNeedShow methods report true once that door has failed more than three times, and
 * clearAllError wipes all three files.
 */
package com.bralevan.model.hardware.door.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UserInfo;

/**
 * 门禁开门错误次数记录
 *
 */
public final class CommonDoorErrorPreferences {

	/**
	 * Prefixes of the three file names; userId and communityId are appended in the constructor.
	 */
	private static final String NETWORK_ERROR_TIMES = "network_door_error";
    private static final String SERVER_ERROR_TIMES = "server_error_times";
	private static final String OPEN_ERROR_TIMES = "open_error_times";
	/**
	 * Keys used inside every file: the tracked door, its failure count and the window start in
	 * milliseconds.
	 */
	public static final String ERROR_DOOR_ID = "error_door_id";
	public static final String ERROR_NUMBER ="error_number";
	public static final String ERROR_TIME = "error_time";

	private SharedPreferences network_error_spf;
    private SharedPreferences server_error_spf;
	private SharedPreferences open_error_spf;
	private static CommonDoorErrorPreferences servicePreferences;

	private CommonDoorErrorPreferences() {
		UserInfo mUserInfo = UserInfoPreferences.getInstance().getUserInfo();
		network_error_spf = UHomeInitializer.getContext().getSharedPreferences(NETWORK_ERROR_TIMES + mUserInfo.userId + mUserInfo.communityId,
				Context.MODE_PRIVATE);
        server_error_spf = UHomeInitializer.getContext().getSharedPreferences(SERVER_ERROR_TIMES + mUserInfo.userId + mUserInfo.communityId,
                Context.MODE_PRIVATE);
        open_error_spf = UHomeInitializer.getContext().getSharedPreferences(OPEN_ERROR_TIMES + mUserInfo.userId + mUserInfo.communityId,
                Context.MODE_PRIVATE);
	}

	/**
	 * Builds a new instance on every call instead of reusing the cached field, so the file names
	 * follow whichever user and community are current at call time.
	 */
	public synchronized static CommonDoorErrorPreferences getInstance() {
		servicePreferences = new CommonDoorErrorPreferences();
		return servicePreferences;
	}

	/**
	 * Ids of zero or below are ignored, since 0 is also the default meaning no door is tracked.
	 * For the same door within an hour of the window start the count rises by one; after the hour
	 * it resets to 1 and a new window starts. Example: failures at 0, 20 and 40 minutes give 3,
	 * one at 50 gives 4, and one at 65 gives 1, because increments never move the window start.
	 */
	public void saveNetworkError(long door_id) {
	    if(door_id <= 0) return;
		long errorDoorId = network_error_spf.getLong(ERROR_DOOR_ID, 0);
		int errorNumber = network_error_spf.getInt(ERROR_NUMBER, 1);
		long currentErrorTime = System.currentTimeMillis();
		if(errorDoorId == door_id) {
            long doorErrorTime = network_error_spf.getLong(ERROR_TIME, 0);
			if(doorErrorTime + DateUtils.HOUR_IN_MILLIS < currentErrorTime) {
				network_error_spf.edit().putInt(ERROR_NUMBER, 1).putLong(ERROR_TIME,  currentErrorTime).commit();
			}else {
				network_error_spf.edit().putInt(ERROR_NUMBER, errorNumber + 1).commit();
			}
		}else{//不同门禁，重新计时
			//清空errorDoorId
		    network_error_spf.edit().clear().putLong(ERROR_DOOR_ID, door_id).putInt(ERROR_NUMBER, 1).putLong(ERROR_TIME, currentErrorTime).commit();
		}
	}

    /**
     * Same window rules as saveNetworkError, applied to the server-failure file.
     */
    public void saveServerError(long door_id) {
        if(door_id <= 0) return;
        long errorDoorId = server_error_spf.getLong(ERROR_DOOR_ID, 0);
        int errorNumber = server_error_spf.getInt(ERROR_NUMBER, 1);
        long currentErrorTime = System.currentTimeMillis();
        if(errorDoorId == door_id) {
            long doorErrorTime = server_error_spf.getLong(ERROR_TIME, 0);
            if(doorErrorTime + DateUtils.HOUR_IN_MILLIS < currentErrorTime) {
                server_error_spf.edit().putInt(ERROR_NUMBER, 1).putLong(ERROR_TIME,  currentErrorTime).commit();
            }else {
                server_error_spf.edit().putInt(ERROR_NUMBER, errorNumber + 1).commit();
            }
        }else{//不同门禁，重新计时
            //清空errorDoorId
            server_error_spf.edit().clear().putLong(ERROR_DOOR_ID, door_id).putInt(ERROR_NUMBER, 1).putLong(ERROR_TIME, currentErrorTime).commit();
        }
    }

    /**
     * Same window rules as saveNetworkError, applied to the open-failure file.
     */
    public void saveOpenError(long door_id) {
        if(door_id <= 0) return;
        long errorDoorId = open_error_spf.getLong(ERROR_DOOR_ID, 0);
        int errorNumber = open_error_spf.getInt(ERROR_NUMBER, 1);
        long currentErrorTime = System.currentTimeMillis();
        if(errorDoorId == door_id) {
            long doorErrorTime = open_error_spf.getLong(ERROR_TIME, 0);
            if(doorErrorTime + DateUtils.HOUR_IN_MILLIS < currentErrorTime) {
                open_error_spf.edit().putInt(ERROR_NUMBER, 1).putLong(ERROR_TIME,  currentErrorTime).commit();
            }else {
                open_error_spf.edit().putInt(ERROR_NUMBER, errorNumber + 1).commit();
            }
        }else{//不同门禁，重新计时
            //清空errorDoorId
            open_error_spf.edit().clear().putLong(ERROR_DOOR_ID, door_id).putInt(ERROR_NUMBER, 1).putLong(ERROR_TIME, currentErrorTime).commit();
        }
    }

	/**
	 * True only for the tracked door with a count above 3, that is from its fourth failure.
	 * Elapsed time is not checked here, so an old count stays until the next save or clear.
	 */
	public boolean isNeedShowNetworkErrorTips(long door_id) {
		long errorDoorId = network_error_spf.getLong(ERROR_DOOR_ID, 0);
		if(door_id == errorDoorId) {
			int errorNumber = network_error_spf.getInt(ERROR_NUMBER, 1);
			return errorNumber > 3;
		}
		return false;
	}

    public boolean isNeedShowServerErrorTips(long door_id) {
        long errorDoorId = server_error_spf.getLong(ERROR_DOOR_ID, 0);
        if(door_id == errorDoorId) {
            int errorNumber = server_error_spf.getInt(ERROR_NUMBER, 1);
            return errorNumber > 3;
        }
        return false;
    }

    public boolean isNeedShowOpenErrorTips(long door_id) {
        long errorDoorId = open_error_spf.getLong(ERROR_DOOR_ID, 0);
        if(door_id == errorDoorId) {
            int errorNumber = open_error_spf.getInt(ERROR_NUMBER, 1);
            return errorNumber > 3;
        }
        return false;
    }

    public void clearAllError() {
        network_error_spf.edit().clear().commit();
        server_error_spf.edit().clear().commit();
        open_error_spf.edit().clear().commit();
    }
}
