/*
 * Holds compile-time constants for this build (debug switch, identifiers, build type and flavor)
 * plus shared sentinels for a missing number and an empty string.
 */
package com.bralevan.common;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bralevan.common";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "bralevan";
    public static final int NO_VALUE = -1;
    public static final String EMPTY_STRING = "";
	@Deprecated
	public static final String LEGACY_APPLICATION_ID = "com.bralevan.common";
}
