/*
 * Signs a user in by running the app's LoginRequestModel against the ApiServer, then loads the
 * profile, waiting for each request before starting the next. await drives Robolectric's main
 * looper while answers arrive on other threads, and resetMainThreadState clears static click
 * guards between tests.
 */
package com.bralevan.stub.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.account.LoginRequestModel;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.security.RsaStringUtils;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Test helper: signs the data file's user in through the app's own login and profile requests. */
public final class Sessions {

    public static void login(ApiServer server) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", "13800138000");
        // The password is encrypted with the server's public key, as the app sends it.
        params.put("password", RsaStringUtils.encryptByPublicKey("uhome123", server.publicKey()));
        // One flag per request, set by its handler once that request is done.
        boolean[] done = new boolean[2];
        LoginRequestModel model = new LoginRequestModel();
        model.login(params, handler(done, 0));
        await(() -> done[0]);
        // Starts only after login has finished, so the two requests never overlap.
        model.loadUserProfile(handler(done, 1));
        await(() -> done[1]);
    }

    /**
     * Libraries keep main-thread state in statics that outlive a test, while each test runs on a
     * new main looper and a restarted clock: ButterKnife takes one click a looper turn and
     * re-enables clicks through a handler of an earlier test's looper, the login button's
     * one-a-second guard (FastClickUtils) holds an earlier test's last tap.
     */
    public static void resetMainThreadState() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A static field, so the receiver is null; true lets the next click through.
        enabled.setBoolean(null, true);
        java.lang.reflect.Field last = com.framework.lib.util.FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zero makes the first tap of this test look far from any earlier one.
        last.setLong(null, 0L);
    }

    /** How long a test waits at most for what the app does on its own threads (real time). */
    public static final long WAIT = java.util.concurrent.TimeUnit.SECONDS.toNanos(60);

    /**
     * Runs the main looper while the app's requests are answered on their own threads, until the
     * condition holds or {@link #WAIT} has passed.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the deadline, so one that already holds returns without
        // idling.
        for (long end = System.nanoTime() + WAIT; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            // Idling runs the main-thread callbacks the answers posted; the 10 ms sleep leaves
            // time for the request threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test on timeout instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    private static ObjectResultHandler handler(boolean[] done, int i) {
        return new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object response) {
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onServerError(int code, String message) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // The other callbacks ignore their input; only this flag is set.
                done[i] = true;
            }
        };
    }
}
