/*
 * Covers two menu screens against the stub API server. On the service hotline, the house's steward
 * is shown in a pager, and calling goes through a confirm dialog to an ACTION_CALL intent. On the
 * water order screen, the form is refused until brand, quantity and delivery time are chosen
 * through wheel, date and time pickers; it is then sent, and the order is found in the order list.
 * Screens start by resolving their actions through ServiceOrdersTest.start, and Sessions.await
 * polls for server answers.
 */
package com.bralevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.hotline.ServiceHotlineActivityV2;
import com.bralevan.basic.nativewater.OrderListActivity;
import com.bralevan.basic.nativewater.OrderWaterActivity;
import com.bralevan.basic.nativewater.RespOrderVO;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Calendar;

/** The service hotline and bottled water ordering, from the home page's menus. */
@RunWith(RobolectricTestRunner.class)
public class HotlineWaterTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // Clearing cookies after shutdown keeps this class's session from reaching later test
        // classes in the same process.
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void hotlineShowsTheHousesStewardAndCallsHim() throws Exception {
        Sessions.login(server);
        // Granted before the screen starts, because the call path ends in an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity hotline = ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.SERVICE_HOTLINE"), ServiceHotlineActivityV2.class);
        ViewPager pager = hotline.findViewById(R.id.housekeeper_vp_v2);
        // The count guard requires exactly one page, so a pager holding other stewards cannot pass
        // just by containing the expected name.
        Sessions.await(() -> pager.getAdapter().getCount() == 1 && ServiceOrdersTest.texts(pager).contains("李管家"));
        // This is checked after the wait, so the other name's absence means it was left out, not
        // that it had not loaded yet.
        assertFalse(ServiceOrdersTest.texts(pager).contains("王管家"));
        pager.findViewById(R.id.call_img_v2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The call intent is started only through the dialog's confirm button, so it is read after
        // this click.
        dialog.findViewById(R.id.alert_rbtn).performClick();
        Intent call = shadowOf(hotline).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912340001", call.getDataString());
    }

    @Test
    public void waterOrderIsCheckedSentAndListed() throws Exception {
        Sessions.login(server);
        OrderWaterActivity water = (OrderWaterActivity) ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.ORDER_WATER"), OrderWaterActivity.class);
        // Waits for the two brands from the server; the wheel picks among them below.
        Sessions.await(() -> water.getListWater().size() == 2);
        water.findViewById(R.id.tv_commit).performClick();
        // Committing before anything is chosen must only raise the quantity prompt.
        assertEquals("请选择数量", ShadowToast.getTextOfLatestToast());

        water.findViewById(R.id.rl_pinpai).performClick();
        // With two brands, the last wheel item is the second one, the brand asserted next.
        pickLast(ShadowDialog.getLatestDialog());
        assertEquals("怡宝", ((TextView) water.findViewById(R.id.tv_water_pinpai)).getText().toString());
        water.findViewById(R.id.rl_number).performClick();
        pickLast(ShadowDialog.getLatestDialog());
        // The quantity wheel's last item is expected to be 5.
        assertEquals("5", ((TextView) water.findViewById(R.id.tv_water_number)).getText().toString());
        water.findViewById(R.id.rl_time).performClick();
        // Tomorrow keeps the delivery time in the future whatever day the test runs on.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date dialog's callback, which opens the time dialog read
        // next.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the time suffix is compared, because the date part depends on the run day.
        assertTrue(((TextView) water.findViewById(R.id.tv_time)).getText().toString().endsWith(" 09:30:00"));

        // Retrofit answers on its own thread on the JVM (on the main thread on a device), so the
        // screen's toast and close after the order are not seen here: the order list shows it
        water.findViewById(R.id.tv_commit).performClick();
        // The latest dialog is the sending dialog, and its closing marks the server's answer.
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        Sessions.await(() -> !sending.isShowing());
        // The title bar's right button opens the order list.
        water.findViewById(R.id.RButton).performClick();
        OrderListActivity orders = ServiceOrdersTest.startNext(water, OrderListActivity.class);
        Sessions.await(() -> orders.getList().size() == 1);
        RespOrderVO order = orders.getList().get(0);
        // Amount, product name and address come back from the order list response, showing that
        // the submitted order reached the server.
        assertEquals("112.5", order.getAmount());
        assertEquals("怡宝", order.getDetailBoList().get(0).getProductName());
        assertEquals("1栋1单元101", order.getAddress());
    }

    /** Drags the picker's single wheel to its last item and confirms. */
    private static void pickLast(Dialog picker) {
        View wheel = picker.findViewById(R.id.wheel_picker_left);
        long t = SystemClock.uptimeMillis();
        // Moving from y=2000 to y=0 gives a 2000-pixel upward drag, far longer than a short list,
        // so the wheel ends on its last item. Timestamps 10 ms apart keep the events ordered.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 0, 0));
        // Confirming through the right text button writes the chosen item into the form.
        picker.findViewById(R.id.tv_wheel_right).performClick();
    }
}
