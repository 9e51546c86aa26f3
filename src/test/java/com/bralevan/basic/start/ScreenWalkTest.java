/*
 * Runs one long walk through the app against a stub API server started once for the class. Faults
 * are collected in a list and reported together by one assertion at the end, so one bad control
 * does not hide the rest. Screens are reached through UserRun, but taps here are dispatched to the
 * root view at a control's visible centre instead of performClick, so overlaps and hit areas
 * count. check gathers one screen's faults; touch, settle and opened go to the next screen and
 * close it; menus picks the tappable labels of a tab's page.
 */
package com.bralevan.basic.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.setting.UserRun;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks the app by touch on a phone of 360 by 740 dp, drawn with native graphics: the privacy
 * dialog, the login screen and its links, each tab of the main page, each menu of the home and Mine
 * pages, the property page's services and the message page's conversations. Each screen's controls (what can be tapped or typed in, and texts) must have a
 * size, lie on the screen (or in a list or pager that scrolls to them), and take a touch at
 * their centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    /**
     * Static, as JUnit's class hooks that start and stop it are static.
     */
    private static ApiServer server;

    private final UserRun run = new UserRun();
    /**
     * One message per fault, naming the screen, view class, id entry name and text.
     */
    private final List<String> faults = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Listens on the port of the app's base URL, so the app's requests reach it.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void controlsWithinReachOfTheStartAreSizedOnScreenAndTouched() throws Exception {
        Sessions.resetMainThreadState();
        // Version "0" makes the start show the privacy dialog, read below as the latest dialog.
        UHomeCommonPreferences.getInstance().setPrivacyVersionCode("0");
        Application app = RuntimeEnvironment.getApplication();
        run.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog privacy = ShadowDialog.getLatestDialog();
        check("privacy", privacy.getWindow().getDecorView());
        // Tapping the dialog's button starts the login screen, which run.next takes.
        touch(privacy.getWindow().getDecorView(), privacy.findViewById(R.id.dialog_rbtn));
        Activity login = run.next();
        View loginRoot = login.getWindow().getDecorView();
        check("login", loginRoot);
        // opened checks and finishes each link's screen, leaving the login screen on top for the
        // next link and the login.
        for (int link : new int[]{R.id.basic_login_bt_register, R.id.basic_login_bt_forget_password}) {
            touch(loginRoot, login.findViewById(link));
            opened("login");
        }

        View root = run.logIn(login, "13800138000", "uhome123").getWindow().getDecorView();
        UserRun.await(() -> root.findViewWithTag("TAB_HOME") != null);
        // Waits until this home-page label is found, so the tab checks see a built page.
        UserRun.await(() -> UserRun.find(root, "一键开门") != null);
        for (String tab : new String[]{"TAB_HOME", "TAB_PROPERTY", "TAB_UGC", "TAB_MESSAGE", "TAB_MINE"}) {
            touch(root, root.findViewWithTag(tab));
            settle();
            check(tab, root);
        }
        // the menus of the home and Mine pages, the property page's services and the message
        // page's conversations, each as a user taps it
        for (String tab : new String[]{"TAB_HOME", "TAB_PROPERTY", "TAB_MESSAGE", "TAB_MINE"}) {
            // The property and message pages give only rows of lists; the home and Mine pages give
            // any tappable label.
            boolean listsOnly = tab.equals("TAB_PROPERTY") || tab.equals("TAB_MESSAGE");
            touch(root, root.findViewWithTag(tab));
            settle();
            // Labels are read once; the map is rebuilt per label, after tapping the tab again,
            // because the screen just opened and closed may have redrawn the page.
            for (String menu : menus(root, listsOnly).keySet()) {
                touch(root, root.findViewWithTag(tab));
                View item = menus(root, listsOnly).get(menu);
                if (item == null) {
                    continue; // a label that the last screen changed (a count it read)
                }
                // Brings the whole item on screen at once so its centre can take the touch.
                item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idle();
                touch(root, item);
                opened(tab + " " + menu);
            }
        }
        // Every fault is listed in the failure message.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /**
     * The page's menus by their labels: the texts on the tab's page in a view that takes a tap, or
     * in a row of a list or grid (only those, with listsOnly).
     */
    private static Map<String, View> menus(View root, boolean listsOnly) {
        // Only the fragment container is searched, so the tab bar never becomes a menu.
        View page = root.findViewById(R.id.main_fragment_container);
        Map<String, View> menus = new LinkedHashMap<>();
        for (View view : visible(page, new ArrayList<>())) {
            View item = clickable(view);
            // Skips non-text views, empty texts and texts with no clickable ancestor in the page;
            // within(null, page) is false.
            if (!(view instanceof TextView) || ((TextView) view).getText().length() == 0 || !within(item, page)) {
                continue;
            }
            // A list takes the tap itself, so the item is the list's direct child that holds the
            // text, found by climbing from the text.
            if (item instanceof AbsListView) {
                for (item = view; item.getParent() != clickable(view); ) {
                    item = (View) item.getParent();
                }
            } else if (listsOnly) {
                continue;
            }
            // A row with several texts is kept once, under its first label; putIfAbsent keeps the
            // first view for a repeated label.
            if (!menus.containsValue(item)) {
                menus.putIfAbsent(((TextView) view).getText().toString(), item);
            }
        }
        return menus;
    }

    /** Checks the screen the last touch opened and closes it. */
    private void opened(String from) throws Exception {
        Activity screen = run.next();
        settle();
        System.out.println("[walk] " + from + " > " + screen.getClass().getSimpleName());
        check(from + " > " + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        // Finishing and idling bring back the screen the touch came from.
        screen.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's requests be answered and its views filled (real time, bounded). */
    private static void settle() throws InterruptedException {
        // Each round runs what is due on the main looper, then sleeps 10 ms so server threads can
        // answer.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A control is a visible clickable view, a non-empty TextView or an EditText. It fails when it
     * is zero-sized, when no part is on screen outside a scroller, or, if clickable, when a touch
     * at its visible centre goes outside it. For example, a button half covered by a sibling: the
     * centre reaches the sibling, within(sibling, button) is false, and the fault is recorded.
     */
    private void check(String screen, View root) throws Exception {
        for (View view : visible(root, new ArrayList<>())) {
            boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
            if (!view.isClickable() && !text && !(view instanceof EditText)) {
                continue;
            }
            String control = screen + ": " + view.getClass().getSimpleName() + " " + name(view) + (text ? " '" + ((TextView) view).getText() + "'" : "");
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(control + " is 0 px");
            } else if (!view.getGlobalVisibleRect(shown)) {
                if (!inScroller(view)) {
                    faults.add(control + " is off the screen");
                }
            } else if (view.isClickable() && !within(target(root, shown.exactCenterX(), shown.exactCenterY()), view)) {
                faults.add(control + " is not reached by a touch");
            }
        }
    }

    /**
     * Preorder list of visible views; a hidden group drops its subtree.
     */
    private static List<View> visible(View view, List<View> views) {
        if (view.getVisibility() == View.VISIBLE) {
            views.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    visible(((ViewGroup) view).getChildAt(i), views);
                }
            }
        }
        return views;
    }

    /**
     * True when an ancestor can scroll or page a child into view, including any class whose name
     * contains "Refresh".
     */
    private static boolean inScroller(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof AbsListView || parent instanceof RecyclerView || parent instanceof ScrollView
                    || parent instanceof ViewPager || parent instanceof android.widget.HorizontalScrollView
                    || parent instanceof android.widget.ViewAnimator || parent.getClass().getName().contains("Refresh")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The nearest clickable view from this one upward, itself included; null when there is none.
     */
    private static View clickable(View view) {
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /**
     * True when ancestor is the view itself or one of its parents.
     */
    private static boolean within(View view, View ancestor) {
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty for a view without an id.
     */
    private static String name(View view) {
        return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    }

    /** Taps the view's centre through its window, as a finger does. */
    private static void touch(View root, View view) throws Exception {
        // a user's taps are seconds apart: the app's one-tap-a-second guards let each through
        Sessions.resetMainThreadState();
        Rect shown = new Rect();
        // The visible rect's centre is where DOWN and UP both land.
        view.getGlobalVisibleRect(shown);
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        // UP follows DOWN by 50 ms at the same point, a plain tap.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        // a list takes its row's tap after the tap timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() * 2L));
    }

    /** The view that a touch at x,y goes to: the chain of touch targets the window's dispatch keeps. */
    private static View target(View root, float x, float y) throws Exception {
        // Sends only a DOWN, then follows each group's mFirstTouchTarget to the child that took
        // it; it stops at a group with no target or at a plain view. The CANCEL afterwards clears
        // the targets so no click fires. Depends on private framework field names.
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        View view = root;
        for (Object target; view instanceof ViewGroup && (target = first.get(view)) != null; ) {
            // The field is looked up on each target's own class.
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            view = (View) child.get(target);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_CANCEL, x, y, 0));
        return view;
    }
}
