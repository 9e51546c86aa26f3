package com.melsatra.jnisdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the intercom platform behind the native client library (no server or door station
 * is reachable here): it keeps the library's init, its users and the accounts they sign in with
 * (an account's password is set at its first sign-in), and lets a door station call a signed-in
 * account, which raises the user's alarm callback as the platform does. The one call's state
 * follows what the app asks for: ringing, talking once the audio channel (1) is asked for, ended
 * once its view or setup is stopped. While talking, the app's door output opens the calling
 * station's door; the stations opened are kept.
 */
public final class IntercomPlatform {
    private static String appId;
    private static long lastHandle;
    private static final Map<Long, IMobUser> users = new HashMap<>();
    private static final Map<String, Long> signedIn = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static String callState = "";
    private static int callStation;
    private static final List<Integer> opened = new ArrayList<>();

    private IntercomPlatform() {
    }

    static synchronized boolean init(String app) {
        appId = app;
        return app != null && !app.isEmpty();
    }

    static synchronized long createUser(IMobUser owner) {
        if (appId == null) {
            return 0;
        }
        users.put(++lastHandle, owner);
        return lastHandle;
    }

    /** A view or setup of a user or view: a new handle, none without its parent. */
    static synchronized long handle(long parent) {
        return parent == 0 ? 0 : ++lastHandle;
    }

    static int login(long handle, String account, String password) {
        IMobUser user;
        synchronized (IntercomPlatform.class) {
            user = users.get(handle);
            if (user == null || account == null || account.isEmpty()
                    || !password.equals(passwords.getOrDefault(account, password))) {
                return -1;
            }
            passwords.put(account, password);
            signedIn.put(account, handle);
        }
        user.onAuthenticate(user, new InfoUser((int) handle, account, password.getBytes(), ""));
        return 0;
    }

    /** A door station calls the account; false when the account is not signed in. */
    public static boolean call(String account, int stationId, String stationName) {
        IMobUser user;
        synchronized (IntercomPlatform.class) {
            Long handle = signedIn.get(account);
            user = handle == null ? null : users.get(handle);
            if (user == null) {
                return false;
            }
            callState = "ringing";
            callStation = stationId;
        }
        ArrayList<InfoDevice> stations = new ArrayList<>();
        stations.add(new InfoDevice(stationId, true, stationName, "DS" + stationId));
        user.onAlarm(user, stations);
        return true;
    }

    /** The call's state: ringing, talking, ended, or "" before any call. */
    public static synchronized String callState() {
        return callState;
    }

    static synchronized int channel(long handle, int channel) {
        if (handle == 0) {
            return -1;
        }
        if (channel == 1 && "ringing".equals(callState)) {
            callState = "talking";
        }
        return 0;
    }

    /** Opens the door of the station in a talking call; -1 without one. */
    static synchronized int doorOutput(long handle) {
        if (handle == 0 || !"talking".equals(callState)) {
            return -1;
        }
        opened.add(callStation);
        return 0;
    }

    /** The stations whose doors were opened, in order. */
    public static synchronized List<Integer> openedStations() {
        return new ArrayList<>(opened);
    }

    static synchronized int stop(long handle) {
        if (handle == 0) {
            return -1;
        }
        if (!callState.isEmpty()) {
            callState = "ended";
        }
        return 0;
    }
}
