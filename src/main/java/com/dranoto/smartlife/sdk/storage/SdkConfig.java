/*
 * Holds SDK settings backed by preferences: a static initialized flag, plus a session and oid on
 * the singleton that are cached in fields after the first read. Setters update the field and
 * preferences together, and getters read preferences only while the field is null. The storage
 * hooks inherited from BaseDao do nothing and report success, with version 0.
 */
package com.dranoto.smartlife.sdk.storage;

import com.dranoto.smartlife.sdk.storage.db.BaseDao;

public class SdkConfig extends BaseDao {
    private static SdkConfig instance;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    private SdkConfig() {}
    private String session;
    private String oid;

    /** 设置SDK是否已初始化 */
    public static void setSdkInitialized(boolean initialized) {
        PreferenceStore.getInstance();
        PreferenceStore.putBoolean("sdk_init", initialized);
    }

    /** SDK是否已初始化 */
    public static boolean isSdkInitialized() {
        PreferenceStore.getInstance();
        return PreferenceStore.getBoolean("sdk_init");
    }

    public final void setSession(String session) {
        this.session = session;
        PreferenceStore.getInstance();
        // A null session removes the key, since putString with null acts as remove.
        PreferenceStore.putString("sdk_session", session);
    }

    public final String getSession() {
        // If no value is stored either, the field stays null and preferences are read again on
        // every call.
        if (session == null) {
            PreferenceStore.getInstance();
            session = PreferenceStore.getString("sdk_session", null);
        }
        return session;
    }

    public final void setOid(String oid) {
        this.oid = oid;
        PreferenceStore.getInstance();
        PreferenceStore.putString("sdk_oid", oid);
    }

    public final String getOid() {
        if (oid == null) {
            PreferenceStore.getInstance();
            oid = PreferenceStore.getString("sdk_oid", null);
        }
        return oid;
    }

    @Override
    public final boolean load() {
        return true;
    }

    @Override
    public final boolean save() {
        return true;
    }

    @Override
    public final boolean clear() {
        return true;
    }

    @Override
    public final int getVersion() {
        return 0;
    }

}
