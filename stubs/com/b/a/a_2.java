package com.b.a;

/**
 * Stand-in for the statistics agent's version setting (not served): a(version) keeps the version.
 */
public final class a_2 {
    static String version;

    private a_2() {
    }

    public static void a(String value) {
        version = value;
    }
}
