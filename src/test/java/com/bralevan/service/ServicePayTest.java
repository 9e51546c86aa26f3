/*
 * Drives a whole fee payment through Robolectric against an ApiServer bound to the port of
 * AppConfig.BASE_URL. The first test goes from the order detail to the fee screen, the pay method
 * screen, the signature screen and the success screen. It then reopens the detail to read its
 * status and track, and rates the service. Robolectric does not launch started activities, so each
 * screen is built by hand from the intent the previous one recorded. Both tests log in first. The
 * server is shared by the class and shut down once, and the cookie cache is cleared so later test
 * classes start without this session.
 */
package com.bralevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.service.module.service.ui.CommonPaySuccessActivity;
import com.bralevan.service.module.service.ui.GoodPraiseActivity;
import com.bralevan.service.module.service.ui.HandlerServiceOrderActivity;
import com.bralevan.service.module.service.ui.ServiceDetailActivity;
import com.bralevan.service.module.service.ui.ServiceFeeItemDetailActivity;
import com.bralevan.service.module.service.ui.ServiceOrderPayMethodActivity;
import com.bralevan.service.module.service.ui.ServicePaySignatureActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Paying an order's fee from its detail: a pay SDK leaves it unpaid; signing the bill is recorded; a five-star evaluation is posted as a praise. */
@RunWith(RobolectricTestRunner.class)
public class ServicePayTest {

    /**
     * One server for both tests, started before either runs; it listens on the port of BASE_URL so
     * the app's requests reach it.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // CookieCache is reached through getInstance, so it outlives this class; clearing it keeps
        // the login cookies out of other test classes.
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void aFeePaidThroughThePaySdkStaysUnpaidASignedBillIsRecordedAndFiveStarsPostAPraise() throws Exception {
        // Logging in before any screen opens means the screens' requests go out with the session.
        Sessions.login(server);
        Activity detail = openOrder();
        ViewGroup actions = detail.findViewById(R.id.handler_order_view);
        // The action row and the status fill in after the order loads, so both are awaited; a
        // click before the button exists would find nothing to click.
        Sessions.await(() -> ServiceOrdersTest.texts(actions).contains("去付款"));
        Sessions.await(() -> "待付款".equals(((TextView) detail.findViewById(R.id.status)).getText().toString()));
        ServiceOrdersTest.click(actions, "去付款");

        // The fee screen is the next activity the detail started.
        Activity fee = ServiceOrdersTest.startNext(detail, ServiceFeeItemDetailActivity.class);
        // The fee total (55.00) must reappear as the amount on the pay screen, so the amount
        // travels through the intent to it.
        Sessions.await(() -> "合计：55.00元".equals(((TextView) fee.findViewById(R.id.total_price_tv)).getText().toString()));
        fee.findViewById(R.id.submit_btn).performClick();
        // Submit only records the start of the pay method screen; the test takes that intent and
        // builds the screen from it.
        Intent toPay = shadowOf(fee).getNextStartedActivity();
        Activity pay = ServiceOrdersTest.start(toPay, ServiceOrderPayMethodActivity.class);
        assertEquals("应付金额：55.00元", ((TextView) pay.findViewById(R.id.pay_amount)).getText().toString());
        ListView methods = pay.findViewById(R.id.pay_method_list);
        // The two pay methods come from the server; index 0 is checked by default, and the
        // unfinished payment below uses it.
        Sessions.await(() -> methods.getAdapter() != null && methods.getAdapter().getCount() == 2);
        assertEquals(0, methods.getCheckedItemPosition());

        // the pay SDK (a stand-in) reports the payment unfinished: the screen says so and stays
        ShadowToast.reset();
        pay.findViewById(R.id.pay_confirm).performClick();
        // The toasts were reset just before the click, so the awaited text can only be this
        // confirm's toast.
        Sessions.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started and the pay screen does not finish, so the user stays on it to
        // choose again.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        // signing the bill instead: an empty signature or a tap is refused, a drawn one is kept
        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);
        // The second method (index 1) was checked on the line before; with it, confirm starts the
        // signature screen for a result instead of paying.
        pay.findViewById(R.id.pay_confirm).performClick();
        // The start is read from the for-result queue to keep its request intent for
        // receiveResult. The next call drains the same start from the plain queue, so the later
        // peek sees only the success screen.
        Intent toSign = shadowOf(pay).getNextStartedActivityForResult().intent;
        shadowOf(pay).getNextStartedActivity();
        // The signature screen is built from a copy of the request intent.
        Activity sign = ServiceOrdersTest.start(new Intent(toSign), ServicePaySignatureActivity.class);
        // The tip on the signature screen is the app's order_signature_tip string.
        assertEquals(pay.getString(R.string.order_signature_tip), ((TextView) sign.findViewById(R.id.signature_tips)).getText().toString());
        // Confirming a blank pad is refused with a toast and the screen stays open.
        sign.findViewById(R.id.signature_ok).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
        View pad = sign.findViewById(R.id.signature_view);
        // The pad must already be laid out with a width above zero, or the touch points below
        // could fall outside it.
        assertTrue(pad.getWidth() > 0);
        ShadowToast.reset();
        // A tap-sized stroke from (10,10) to (13,12), only 3 and 2 pixels, must still be refused
        // like a blank pad.
        long tap = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 10, MotionEvent.ACTION_MOVE, 13, 12, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 20, MotionEvent.ACTION_UP, 13, 12, 0));
        sign.findViewById(R.id.signature_ok).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
        // A stroke from (10,10) through (60,40) to (90,50) spans 80 by 40 pixels, and this one is
        // accepted.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 50, 0));
        sign.findViewById(R.id.signature_ok).performClick();
        // An accepted signature finishes with RESULT_OK.
        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // Robolectric does not deliver results by itself, so the pay screen is handed RESULT_OK
        // and the signature's result intent under the original request.
        shadowOf(pay).receiveResult(toSign, Activity.RESULT_OK, shadowOf(sign).getResultIntent());

        // The success screen starts only after the signature has gone to the server, so the test
        // waits with a peek before taking it.
        Sessions.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity done = ServiceOrdersTest.start(shadowOf(pay).getNextStartedActivity(), CommonPaySuccessActivity.class);
        assertEquals("签字提交成功", ((TextView) done.findViewById(R.id.pay_tips)).getText().toString());
        // A new detail for the same order shows the status the server now holds after signing.
        Activity after = openOrder();
        Sessions.await(() -> "已签字，待线下付款".equals(((TextView) after.findViewById(R.id.status)).getText().toString()));
        // the signature is in the order's track: its picture opens in the image viewer
        ViewGroup track = after.findViewById(R.id.track_list);
        // The track loads after the screen opens; the signature label's row holds the picture as
        // its second child, and clicking it opens the image viewer.
        Sessions.await(() -> ServiceOrdersTest.texts(track).contains("签名："));
        List<TextView> labels = new ArrayList<>();
        ServiceOrdersTest.collect(track, TextView.class, labels);
        for (TextView label : labels) {
            if ("签名：".contentEquals(label.getText())) {
                ((ViewGroup) label.getParent()).getChildAt(1).performClick();
            }
        }
        Intent viewer = ServiceOrdersTest.startNextIntent(after);
        // The viewer gets exactly one path, a numbered jpg under upload/, so the drawn signature
        // was uploaded and stored by the server.
        assertEquals("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER", viewer.getAction());
        List<String> paths = viewer.getStringArrayListExtra("image_list_path");
        assertEquals(1, paths.size());
        assertTrue(paths.get(0).matches("upload/\\d+\\.jpg"));

        // five stars for the service: the order is done and the praise is posted for the neighbours
        ViewGroup next = after.findViewById(R.id.handler_order_view);
        // After signing, the order offers the evaluation action instead of payment.
        Sessions.await(() -> ServiceOrdersTest.texts(next).contains("评价服务"));
        ServiceOrdersTest.click(next, "评价服务");
        Activity evaluate = ServiceOrdersTest.startNext(after, HandlerServiceOrderActivity.class);
        // The rating form is built after the screen opens, so the test waits for children in the
        // container before collecting its RatingBars.
        Sessions.await(() -> ((ViewGroup) evaluate.findViewById(R.id.contain)).getChildCount() > 0);
        List<RatingBar> stars = new ArrayList<>();
        ServiceOrdersTest.collect(evaluate.findViewById(R.id.contain), RatingBar.class, stars);
        // Only the first rating bar is set, to its full five stars.
        stars.get(0).setRating(5);
        evaluate.findViewById(R.id.submit).performClick();
        // The evaluation screen finishes once the submit is accepted.
        Sessions.await(evaluate::isFinishing);
        Activity praise = ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.GOOD_PRAISE"), GoodPraiseActivity.class);
        ListView praises = praise.findViewById(R.id.praise_list);
        // The praise list then holds two entries, and the five-star praise from this evaluation is
        // first.
        Sessions.await(() -> praises.getAdapter() != null && praises.getAdapter().getCount() == 2);
        assertTrue(praises.getAdapter().getItem(0).toString().startsWith("张三：认证住户“张三” 给予社区物业服务中心【五星好评】一次。"));
    }

    @Test
    public void theOrdersCallIconOpensTheDialerWithTheContactsNumber() throws Exception {
        Sessions.login(server);
        Activity detail = openOrder();
        View call = detail.findViewById(R.id.call);
        // The call icon's tag holds the contact number once the order has loaded; it is awaited so
        // the click is not made before.
        Sessions.await(() -> "13800138000".equals(call.getTag()));
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        Intent dial = ServiceOrdersTest.startNextIntent(detail);
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and places no
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());
    }

    /** The order of the data file that waits for payment, as a service message opens it. */
    private static Activity openOrder() {
        // Each call builds a new detail screen from the same implicit action and extras, so the
        // first test can reopen the order after paying and see its new state.
        return ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.APPOINTMENT_DETAIL")
                .putExtra("extra_data1", "880001").putExtra("extra_data2", "报事报修").putExtra("extra_data3", "2001"),
                ServiceDetailActivity.class);
    }
}
