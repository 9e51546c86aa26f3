/*
 * Hosts a single tab fragment in a bare FragmentActivity and checks what it shows after
 * Sessions.login against the class-wide ApiServer. The local await alternates advancing the main
 * looper's clock with short sleeps. This is because the fragment's requests are answered on other
 * threads, and their results are posted back to the main looper.
 */
package com.bralevan.basic.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralevan.basic.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;

/**
 * The MAIN activity's tab fragments, each hosted alone, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TabFragmentsTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void mineTabShowsTheSignedInUsersName() throws Exception {
        Sessions.login(server);
        // The name view is fetched once and its text is rechecked by await as it changes.
        TextView name = host(new MineFragment()).findViewById(R.id.home_mine_tv_name);
        await(() -> "张三".contentEquals(name.getText()));
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist by the time host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private interface Condition {
        boolean met();
    }

    /** Runs the main looper while the app's requests are answered on their own threads. */
    private static void await(Condition condition) throws InterruptedException {
        // The loop ends when the condition holds or after Sessions.WAIT nanoseconds.
        for (long end = System.nanoTime() + Sessions.WAIT; !condition.met() && System.nanoTime() < end; ) {
            // idleFor moves the main looper's clock forward by 10 ms, running the posted and
            // delayed tasks that fall due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checking the condition again after the loop turns a timeout into a failed assertion.
        assertTrue(condition.met());
    }
}
