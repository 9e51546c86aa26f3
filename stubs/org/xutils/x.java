/*
 * Stand-in for xUtils3's entry class org.xutils.x (the library is not served): Ext keeps the
 * application and the debug flag that the splash screen hands it.
 */
package org.xutils;

import android.app.Application;

public final class x {

    private x() {
    }

    public static final class Ext {
        private static Application app;
        private static boolean debug;

        private Ext() {
        }

        /**
         * Only stores the application; xUtils3 also registers its task controller.
         */
        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
