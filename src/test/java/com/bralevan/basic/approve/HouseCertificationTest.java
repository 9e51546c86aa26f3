/*
 * Walks house certification from the logged-in main screen's Mine menu against a local ApiServer
 * started fresh for each test. The house list comes from the server. Tapping auth leads to the
 * manual certification form, where building, unit and room are chosen on three list screens in
 * turn and the household type on a wheel dialog. A submit then returns the house to the list under
 * review, and a certified house opens its member list. Helpers find views by walking the view tree
 * and matching texts, and each test ends by waiting for the main screen's advert request, so no
 * request it started outlives the test.
 */
package com.bralevan.basic.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.approve.approve.ArtificialApproveActivity;
import com.bralevan.basic.approve.housemanage.AuthenticateManageActivity;
import com.bralevan.basic.approve.membermanage.HouseMemberManageActivity;
import com.bralevan.basic.setting.UserRun;
import com.bralevan.common.view.menu.AdvertView;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** House certification from the Mine tab's menu: the user's houses, manual approval and a house's members. */
@RunWith(RobolectricTestRunner.class)
public class HouseCertificationTest {

    /**
     * A new server for each test, started before it and shut down after it, on the port of
     * AppConfig.BASE_URL.
     */
    private ApiServer server;
    private final UserRun run = new UserRun();

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /**
     * The chosen house is kept in ApproveAddressSharedPreferences; clearing it stops one test's
     * pick from showing up in the next test's form.
     */
    @After
    public void forgetChosenHouse() {
        ApproveAddressSharedPreferences.getInstance().clear();
    }

    @Test
    public void houseIsCertifiedByHandAndShownUnderReview() throws Exception {
        Activity main = run.loggedIn();
        ActivityController<ArtificialApproveActivity> form = certificationForm(main);
        // The building button starts the building list; follow and pick then walk building, unit
        // and room, each screen started by the one before.
        form.get().findViewById(R.id.btn_build).performClick();
        Activity builds = follow(form.get());
        pick(builds, "2栋");
        Activity units = follow(builds);
        pick(units, "1单元");
        Activity rooms = follow(units);
        pick(rooms, "101");
        // Pausing and resuming the form lets it show the room chosen on the three screens above,
        // which the next line checks.
        form.pause().resume();
        assertEquals("2栋1单元101", ((TextView) form.get().findViewById(R.id.house_name)).getText().toString());

        ((EditText) form.get().findViewById(R.id.apply_owner_et_name)).setText("王五");
        // A submit with a name but no household type is refused with a toast asking for one.
        form.get().findViewById(R.id.RButton).performClick();
        Sessions.await(() -> toast().contains("请选择户籍类型"));

        form.get().findViewById(R.id.household_type_tv).performClick();
        Sessions.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the wheel without moving it sets the type it opened on, 业主.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wheel_right).performClick();
        assertEquals("业主", ((TextView) form.get().findViewById(R.id.household_type_tv)).getText().toString());
        form.get().findViewById(R.id.RButton).performClick();
        // A complete submit closes the form once the server has answered.
        Sessions.await(() -> form.get().isFinishing());

        AuthenticateManageActivity again = (AuthenticateManageActivity) run.mineMenu(main, "房屋认证");
        Sessions.await(() -> texts(again.findViewById(R.id.house_list)).contains("|2栋1单元101|"));
        // The applying label is read from the app's resources, so the check matches whatever text
        // the row shows for it.
        assertTrue(texts(again.findViewById(R.id.house_list)).contains("|" + again.getString(R.string.applying) + "|"));
        // the home page behind, which the login opened, has loaded its adverts: no request of it outlives the test
        Sessions.await(() -> advertsLoaded(main.getWindow().getDecorView()));
    }

    @Test
    public void householdTypePickerKeepsTheChosenTypeWhenConfirmedUntouched() throws Exception {
        Activity main = run.loggedIn();
        Activity form = certificationForm(main).get();
        TextView type = form.findViewById(R.id.household_type_tv);

        // drags the wheel to the last type, 租户, and confirms
        Dialog first = openHouseholdTypes(form, null);
        View wheel = first.findViewById(R.id.wheel_picker_left);
        long t = SystemClock.uptimeMillis();
        // The three events share one down time t, as one gesture does; pressing at y 2000 and
        // moving to y 0 drags the wheel upward by 2000 pixels.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 0, 0));
        first.findViewById(R.id.tv_wheel_right).performClick();
        assertEquals("租户", type.getText().toString());

        // reopened, the picker shows 租户; confirmed untouched, it stays
        openHouseholdTypes(form, first).findViewById(R.id.tv_wheel_right).performClick();
        assertEquals("租户", type.getText().toString());
        Sessions.await(() -> advertsLoaded(main.getWindow().getDecorView()));
    }

    /** From the Mine page's 房屋认证, taps auth and opens the form of a certification by hand. */
    private ActivityController<ArtificialApproveActivity> certificationForm(Activity main) throws Exception {
        // Waits until the community's business config has arrived after login before the Mine menu
        // is used.
        Sessions.await(() -> UserInfoPreferences.getInstance().getCommunityBizConfig() != null);
        AuthenticateManageActivity houses = (AuthenticateManageActivity) run.mineMenu(main, "房屋认证");
        // The row of 1栋1单元101, a house the server lists for the user, shows the list has loaded
        // before auth is tapped.
        Sessions.await(() -> texts(houses.findViewById(R.id.house_list)).contains("|1栋1单元101|"));
        houses.findViewById(R.id.auth).performClick();
        // the community approves by itself (selfApprove), so its own approval opens
        assertEquals("com.bralevan.smartestate.action.RESIDENT_APPROVE", shadowOf(houses).getNextStartedActivity().getAction());
        // The form is built straight from the ARTIFICIAL_APPROVE action, not from the intent
        // checked above, and returned as a controller so the caller can pause and resume it.
        return Robolectric.buildActivity(ArtificialApproveActivity.class,
                new Intent("com.bralevan.smartestate.action.ARTIFICIAL_APPROVE")).setup();
    }

    /** Taps the household type and returns the picker it opens once the types have loaded. */
    private static Dialog openHouseholdTypes(Activity form, Dialog previous) throws Exception {
        // The wait ignores previous, the dialog shown before or null the first time, so it returns
        // only a newly opened picker, and only once its wheel exists.
        form.findViewById(R.id.household_type_tv).performClick();
        Sessions.await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wheel_picker_left) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void certifiedHouseListsItsMembers() throws Exception {
        Activity main = run.loggedIn();
        AuthenticateManageActivity houses = (AuthenticateManageActivity) run.mineMenu(main, "房屋认证");
        ListView list = houses.findViewById(R.id.house_list);
        Sessions.await(() -> texts(list).contains("|1栋1单元101|"));
        list.getChildAt(0).findViewById(R.id.success_lay).performClick();
        Intent members = shadowOf(houses).getNextStartedActivity();
        assertEquals("com.bralevan.smartestate.action.HOUSE_MEMBER_MANAGE", members.getAction());
        assertEquals(HouseMemberManageActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(members, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        HouseMemberManageActivity screen = Robolectric.buildActivity(HouseMemberManageActivity.class, members).setup().get();
        Sessions.await(() -> texts(screen.findViewById(R.id.house_list)).contains("|小张|"));
        assertTrue(texts(screen.findViewById(R.id.house_list)).contains("|张三|"));
        assertTrue(texts(screen.findViewById(R.id.house_list)).contains("|业主成员|"));
        Sessions.await(() -> advertsLoaded(main.getWindow().getDecorView()));
    }

    /**
     * Empty when no toast was shown; a toast with a custom view gives that view's texts, otherwise
     * the toast's plain text.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Asserts the package manager resolves the intent to the given class, then builds and sets up
     * that class with the intent.
     */
    private static <T extends Activity> T open(String action, Class<T> type, Intent intent) {
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started, built as Android would. */
    private static Activity follow(Activity from) throws Exception {
        // Waits for the screen to start its next activity, then builds the class named by that
        // intent's explicit component; an intent carrying only an action would fail on
        // getComponent.
        Sessions.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the row of the screen's list that shows the text, once the list has loaded. */
    private static void pick(Activity screen, String text) throws Exception {
        // Uses the first ListView found depth first in the screen's window.
        ListView list = find(screen.getWindow().getDecorView());
        Sessions.await(() -> texts(list).contains("|" + text + "|"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("|" + text + "|")) {
                // The child's index is passed as its adapter position, which holds while the first
                // row shown is row 0.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
    }

    /**
     * Depth-first search returning the first ListView under the view, or null when there is none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the home page's advert banner has had the answer to its request. */
    private static boolean advertsLoaded(View view) {
        // True as soon as any AdvertView in the tree reports getDataOk; a tree without one gives
        // false.
        if (view instanceof AdvertView) {
            return ((AdvertView) view).getDataOk();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (advertsLoaded(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps every TextView's text in '|' on both sides, shown or not, and joins them depth first,
     * so a contains check on '|101|' matches a whole label and not '|1101|'.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
