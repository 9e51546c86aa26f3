package com.bralevan.presenter.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.model.GrowthInfo;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.topic.contract.PublishTopicViewContract;
import com.bralevan.presenter.social.module.topic.presenter.PublishTopicPresenter;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Growth points for what the user does, and posting to a topic, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialPresentersTest {

    private static ApiServer server;

    private final List<Object> shown = new ArrayList<>();

    /** A screen that records the growth it is asked to show. */
    private final LoadingView screen = (LoadingView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{LoadingView.class}, (proxy, method, args) -> {
                if (method.getName().equals("showIntegralDialog")) {
                    shown.add(args[0]);
                }
                return method.getName().equals("getActivity") ? Robolectric.buildActivity(Activity.class).get() : null;
            });

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void grantIntegralShowsTheGrowthTheServerAwards() throws Exception {
        Sessions.login(server);
        IntegralGrant.grantIntegral(screen, IntegralBussEnums.OPENDOOR.value());
        Sessions.await(() -> !shown.isEmpty());
        GrowthInfo growth = (GrowthInfo) shown.get(0);
        assertEquals("1", growth.isShow);
        assertEquals("开门 成长值+1", growth.showName);
    }

    @Test
    public void postingToATopicPublishesItAndEarnsTopicGrowth() throws Exception {
        Sessions.login(server);
        boolean[] published = new boolean[1];
        PublishTopicPresenter presenter = new PublishTopicPresenter(new PublishTopicViewContract.PublishTopicView(screen) {
            @Override
            public void onTopicPublished() {
                published[0] = true;
            }
        });
        TalkSquareItemInfo topic = new TalkSquareItemInfo();
        topic.objId = "t1";
        topic.objType = String.valueOf(BbsBussEnums.ACTIVITY.value());
        presenter.setSelectedTopic(topic);
        presenter.publishTopic("周末一起打球", null);
        Sessions.await(() -> published[0] && !shown.isEmpty());
        assertEquals("参与话题 成长值+5", ((GrowthInfo) shown.get(0)).showName);
        assertTrue(published[0]);
    }
}
