package com.bralevan.model.basic;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.bralevan.model.basic";
    public static final String LIBRARY_PACKAGE_NAME = "com.bralevan.model.basic";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "bralevan";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
