package com.bralevan.basic.housemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.basic.R;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.LeaseRoutes;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HouseListActivityTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(0);
        LeaseRoutes.register(server);
        System.setProperty("uhome.api.url", server.url());
        String urls = "[\"" + server.url() + "a.png\",\"" + server.url() + "b.png\",\"" + server.url() + "c.png\"]";
        LeaseRoutes.addHouse(server, JsonParser.parseString("{id:'r1',type:'1',communityName:'示例家园',houseTitle:'两室一厅',imageUrls:" + urls + "}"));
        LeaseRoutes.addHouse(server, JsonParser.parseString("{id:'s1',type:'2',communityName:'示例家园',houseTitle:'三室两厅',imageUrls:" + urls + "}"));
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void rentModeListsTheRentalsFromTheServer() throws Exception {
        Intent intent = new Intent().putExtra(Constant.controlType, 1);
        HouseListActivity activity = Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
        assertEquals("找租房", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.messagecontent_main_rv);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("两室一厅", ((TextView) list.getChildAt(0).findViewById(R.id.tv_v2)).getText().toString());
    }
}
