/*
 * Compile-time constants for a release build of the library: debug off, its application id, empty
 * flavor and version name, and version code -1.
 */
package com.framework.lib;

public final class LibBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.framework.lib";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.framework.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
