/*
 * Opens the visitor pass screen from a home menu entry and gives a pass. JumpHelper turns the menu
 * item into an intent, the package manager resolves that intent to VisitorActivity, and the screen
 * is built from it. The test waits for the doors, counts and house loaded from the ApiServer. It
 * submits once with no door to see the refusal, then with one door and the second count. Last, it
 * restores the pass from the history row. The helpers flatten view texts, so lookups need no ids
 * for the inner rows.
 */
package com.bralevan.service.module.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevan.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.service.module.visitor.ui.VisitorActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** Visitor passes from the home page's menu: doors chosen, a pass given, shown again from the records. */
@RunWith(RobolectricTestRunner.class)
public class VisitorScreenTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app reaches the server at the port taken from BASE_URL.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void passIsGivenForTheChosenDoorsAndShownAgain() throws Exception {
        Sessions.login(server);
        // A bare Activity serves as the host JumpHelper starts from; the intent it records is then
        // checked and used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "访客通行";
        menu.action = "com.bralevan.smartestate.action.VISITOR";
        JumpHelper.jumpToMenu(home, menu);
        Intent open = shadowOf(home).getNextStartedActivity();
        // Resolving with MATCH_DEFAULT_ONLY shows the implicit action reaches VisitorActivity
        // through a DEFAULT filter, as a real launch would.
        assertEquals(VisitorActivity.class.getName(), home.getPackageManager()
                .resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        VisitorActivity screen = Robolectric.buildActivity(VisitorActivity.class, open).setup().get();
        assertEquals("访客通行", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ViewGroup doors = screen.findViewById(R.id.visitor_doors);
        Spinner nums = screen.findViewById(R.id.visitor_nums);
        // Each text is wrapped in bars, so the door label matches only as a whole label. The count
        // spinner must hold its three choices before one is selected.
        Sessions.await(() -> texts(doors).contains("|东门|") && nums.getCount() == 3);
        assertEquals("1栋1单元101", ((TextView) screen.findViewById(R.id.visitor_house_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.visitor_name)).setText("王五");
        ((EditText) screen.findViewById(R.id.visitor_tel)).setText("13912345678");
        // A name and a phone number are filled in, but no door is checked yet.
        screen.findViewById(R.id.visitor_submit).performClick();
        // no door chosen: refused
        Sessions.await(() -> "请选择访客可通行的门禁".equals(toast()));

        ((CheckBox) doors.getChildAt(0)).setChecked(true);
        // Index 1 is the second count; the pass awaited below shows it as 3.
        nums.setSelection(1);
        // Idling the main looper delivers the checkbox and spinner changes before submit reads
        // them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.visitor_submit).performClick();
        TextView pass = screen.findViewById(R.id.visitor_pass);
        Sessions.await(() -> pass.getText().toString().contains("可通行3次"));
        // The pass text is kept to compare with the one restored from history.
        String given = pass.getText().toString();
        ViewGroup history = screen.findViewById(R.id.visitor_history);
        Sessions.await(() -> texts(history).contains("王五"));

        // Clearing the pass first means the text awaited next can only come from clicking the
        // history row.
        pass.setText("");
        history.getChildAt(0).performClick();
        Sessions.await(() -> given.equals(pass.getText().toString()));
        // The pass starts with a six-digit code, then a space and further text.
        assertTrue(given.matches("通行码：\\d{6} .*"));
    }

    /**
     * Returns an empty string when no toast was shown, so an await comparing to it never meets
     * null. A toast with a custom view is read by flattening its texts and removing the bars;
     * otherwise its plain text is used.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? texts(toast.getView()).replace("|", "") : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth first: a TextView, including subclasses such as EditText and CheckBox, gives its text
     * wrapped in bars. A group concatenates its children in order, and any other view gives an
     * empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
