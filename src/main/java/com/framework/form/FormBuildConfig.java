/*
 * Fixed build constants for the form library: release build type, debugging off, empty flavor,
 * version code -1 and empty version name.
 */
package com.framework.form;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class FormBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.framework.form";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.framework.form";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
