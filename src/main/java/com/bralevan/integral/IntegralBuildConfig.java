/*
 * Fixed build constants for the integral module: a release, non-debug build of the sampleco
 * flavor, with the application id repeated in a deprecated legacy field.
 */
package com.bralevan.integral;

public final class IntegralBuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.bralevan.integral";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "sampleco";

    public static final int VERSION_CODE = -1;

    public static final String VERSION_NAME = "";

    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.bralevan.integral";

}
