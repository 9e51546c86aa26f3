package com.bralevan.basic.start;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.start.activity.AppStartupActivity;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.stub.server.ApiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import java.net.URI;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTraceTest {
    @Test
    public void trace() throws Exception {
        ShadowLog.stream = System.err;
        ApiServer server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
        Application app = RuntimeEnvironment.getApplication();
        UHomeCommonPreferences.getInstance().setPrivacyVersionCode("1");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity a = Robolectric.buildActivity(AppStartupActivity.class, launch).setup().get();
        System.err.println("TRACE finishing=" + a.isFinishing());
        Intent got = null;
        for (int i = 0; i < 300 && got == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            got = shadowOf(app).getNextStartedActivity();
        }
        System.err.println("TRACE got=" + got + " finishing=" + a.isFinishing());
        server.shutdown();
    }
}
