/*
 * Fixed build constants for the crop package: debug off, release build type, no flavor, version
 * code -1 and an empty version name.
 */
package com.framework.view.crop;

public final class CropConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.framework.view.crop";
    @Deprecated
    public static final String LIBRARY_PACKAGE = "com.framework.view.crop";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
