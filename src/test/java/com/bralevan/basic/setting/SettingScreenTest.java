package com.bralevan.basic.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.account.activity.LoginActivity;
import com.bralevan.basic.R;
import com.bralevan.stub.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** The Mine tab's menus, the settings screen they open (update check and download, logout). */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    private static ApiServer server;
    private final UserRun run = new UserRun();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void mineOpensSettingsWhichDownloadsTheNewVersionAndLogsOut() throws Exception {
        Activity main = run.loggedIn();
        View root = main.getWindow().getDecorView();
        // the home's permission menu shows once the login has loaded the user's menu rights
        UserRun.await(() -> UserRun.texts(root).contains("物业服务"));
        UserRun.await(() -> root.findViewWithTag("TAB_MINE") != null);
        root.findViewWithTag("TAB_MINE").performClick();
        UserRun.tap(root, "设置");
        Activity settings = run.next();
        View screen = settings.getWindow().getDecorView();
        UserRun.await(() -> UserRun.texts(screen).contains("有新版本"));

        settings.findViewById(R.id.setting_check_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        Intent install = run.nextIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipFile zip = new ZipFile(downloaded(install))) {
            String record = new String(zip.getInputStream(zip.getEntry("version.json")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(record.contains("1.1.0"));
        }

        settings.findViewById(R.id.setting_logout).performClick();
        assertTrue(run.next() instanceof LoginActivity);
    }

    private static File downloaded(Intent install) {
        String path = install.getData().getPath();
        return new File(com.framework.lib.storage.AppStorage.getDownloadDir(), new File(path).getName());
    }
}
