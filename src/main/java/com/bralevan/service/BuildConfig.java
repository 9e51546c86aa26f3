package com.bralevan.service;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralevan.service";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.bralevan.service";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bralevan";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
