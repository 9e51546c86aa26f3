/*
 * Holds only constants; the private constructor keeps the class from being instantiated.
 */
package com.bralevan.base.config;

/**
 * Server addresses and feature switches read across the app.
 * <p>
 * BASE_URL and API_BASE_URL come from the system property "uhome.api.url" (read once, when this
 * class loads); without it they point at the API server on this machine. Both end with "/", as
 * callers append relative paths directly.
 */
public final class AppConfig {

    /** The setting that names the API server. */
    public static final String API_URL_PROPERTY = "uhome.api.url";

    /**
     * Built by a method call, so the value is fixed when the class initializes and is not inlined
     * into callers. A value ending in "8080" gets "/" appended, while one already ending in "/" is
     * kept as it is.
     */
    public static final String BASE_URL = withSlash(System.getProperty(API_URL_PROPERTY, "http://127.0.0.1:8080/"));

    public static final String API_BASE_URL = BASE_URL;

    /** Splash advert before the first page. */
    public static final boolean SPLASH_ADVERT_ENABLED = true;

    /** Tencent ads (splash, native, banner). */
    public static final boolean TX_ADVERT_ENABLED = true;

    /**
     * These three follow TX_ADVERT_ENABLED. As compile-time constants they are inlined into
     * callers, which must be recompiled after a change.
     */
    public static final boolean TX_AD_ENABLED = TX_ADVERT_ENABLED;

    public static final boolean NATIVE_AD_ENABLED = TX_ADVERT_ENABLED;

    public static final boolean AD_ENABLED = TX_ADVERT_ENABLED;

    /** Real-time task pushes open the task pop-up. */
    public static final boolean ENABLED = true;

    /** Back and home keys are swallowed on the start page. */
    public static final boolean BLOCK_BACK_KEY = false;

    private AppConfig() {
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
