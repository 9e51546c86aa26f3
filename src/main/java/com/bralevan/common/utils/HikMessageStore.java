/*
 * Saves and restores one HikMessageEntity through PreferenceStore under the name "cfl" and key
 * "hikMessageEntity", always via the application context; load casts whatever object is stored
 * there.
 */
package com.bralevan.common.utils;

import android.content.Context;

import com.bralevan.model.hardware.door.model.HikMessageEntity;

/**
 * @ClassName: HikMessageStore
 * @Description: 海康消息实体的本地存取
 */
public class HikMessageStore {

    public static void save(Context context, HikMessageEntity entity) {
        PreferenceStore.getInstance().saveObject(context.getApplicationContext(), "cfl", "hikMessageEntity", entity);
    }

    public static HikMessageEntity load(Context context) {
        return (HikMessageEntity) PreferenceStore.getInstance().loadObject(context.getApplicationContext(), "cfl", "hikMessageEntity");
    }
}
