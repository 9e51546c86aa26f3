package com.bralevan.basic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralevan.basic.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.basic.message.ui.MessageCenterDIYFragment;
import com.bralevan.model.basic.account.LoginRequestModel;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.stub.server.ApiServer;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.security.RsaStringUtils;
import com.framework.view.refresh.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;
import java.util.HashMap;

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
        signIn();
        TextView name = host(new MineFragment()).findViewById(R.id.home_mine_tv_name);
        await(() -> "张三".contentEquals(name.getText()));
    }

    @Test
    public void messageTabListsThePropertyServiceNumberWhenTheServerHasNoMessages() throws Exception {
        PullToRefreshListView refresh = host(new MessageCenterDIYFragment()).findViewById(R.id.refresh_list);
        ListView list = refresh.getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("暂无消息", ((MessageInfo) list.getAdapter().getItem(0)).title);
    }

    /** Signs in as the data file's user through the app's own login request. */
    private static void signIn() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", "13800138000");
        params.put("password", RsaStringUtils.encryptByPublicKey("uhome123", server.publicKey()));
        boolean[] done = new boolean[1];
        new LoginRequestModel().login(params, new ObjectResultHandler() {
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
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private interface Condition {
        boolean met();
    }

    /** Runs the main looper while the app's requests are answered on their own threads. */
    private static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.met());
    }
}
