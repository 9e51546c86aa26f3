// Stand-in for JVerification one-tap login (not served): it initialises, but one-tap login is
// never available, so callers take their password-login path.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    private static boolean debug;
    private static boolean inited;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context, Object callback) {
        // Unlike JVerification, the callback never gets the init result.
        inited = true;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, Object listener) {
    }
}
