package com.bralevan.basic.housemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.LeaseRoutes;
import com.bralevan.stub.server.Sessions;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** The house-sale screens against the API stand-in: browsing listings and a listing's detail. */
@RunWith(RobolectricTestRunner.class)
public class HouseScreensTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void addHouse(String json) {
        LeaseRoutes.addHouse(server, JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void rentModeListsTheRentalsOfTheUsersCommunity() throws Exception {
        Sessions.login(server);
        Intent intent = new Intent().putExtra(Constant.controlType, 1);
        HouseListActivity activity = Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
        assertEquals("找租房", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.messagecontent_main_rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("两室一厅 南北通透", ((TextView) list.getChildAt(0).findViewById(R.id.tv_v2)).getText().toString());
    }

    @Test
    public void detailShowsTheListing() throws Exception {
        addHouse("{id:'d1',type:'2',communityName:'示例家园',houseTitle:'四室两厅',roomLabelInfos:[{name:'近地铁'},{name:'精装'}]}");
        Intent intent = new Intent().putExtra("id", "d1").putExtra("type", 1);
        HouseDetailActivity activity = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        ViewGroup tags = activity.findViewById(R.id.tagview);
        waitFor(() -> tags.getChildCount() > 0);
        assertEquals(2, tags.getChildCount());
        assertEquals("精装", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("四室两厅", ((TextView) activity.findViewById(R.id.title1)).getText().toString());
    }
}
