/*
 * Stand-in for xUtils3's build flags (the library is not served): a release build.
 */
package org.xutils;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
