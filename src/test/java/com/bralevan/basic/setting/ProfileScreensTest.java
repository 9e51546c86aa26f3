/*
 * Edits the profile reached from the Mine tab and checks each change on the server through
 * Codes.field for the number TEL. Nickname, gender and profession each change on their own screen,
 * which closes once the change is saved; the completion flow sets gender and profession one after
 * the other. The address test adds, edits and deletes rows of the address list, reopening it each
 * time with the row count it expects. chooseProfession and addresses wrap the steps that need an
 * adapter loaded or a list laid out before rows can be tapped.
 */
package com.bralevan.basic.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.setting.userinfo.ui.OwnerInfoActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Codes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** The profile (nickname, gender, profession) and the profile completion, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Phone number whose stored fields are read back from the server.
     */
    private static final String TEL = "13800138000";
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

    @Test
    public void profileChangesNicknameGenderAndProfession() throws Exception {
        Activity profile = run.mineMenu("个人资料");
        assertTrue(profile instanceof OwnerInfoActivity);

        profile.findViewById(R.id.btn_nikename).performClick();
        Activity edit = run.next();
        ((EditText) edit.findViewById(R.id.edit)).setText("李雷");
        // RButton saves the nickname, and the screen finishing marks the save done.
        edit.findViewById(R.id.RButton).performClick();
        UserRun.await(edit::isFinishing);
        UserRun.await(() -> "李雷".equals(Codes.field(server, TEL, "nickname")));

        profile.findViewById(R.id.gender_container).performClick();
        Activity gender = run.next();
        gender.findViewById(R.id.female_container).performClick();
        UserRun.await(gender::isFinishing);
        // Choosing female must be stored as sex "1"; the completion test stores male as "2".
        UserRun.await(() -> "1".equals(Codes.field(server, TEL, "sex")));

        profile.findViewById(R.id.profession_container).performClick();
        chooseProfession(run.next(), 0, 1);
        UserRun.await(() -> "产品经理".equals(Codes.field(server, TEL, "jobName")));
    }

    @Test
    public void nicknameTypedPastSixteenBytesIsCutBackWithAToast() throws Exception {
        Activity profile = run.mineMenu("个人资料");
        profile.findViewById(R.id.btn_nikename).performClick();
        Activity edit = run.next();
        EditText field = edit.findViewById(R.id.edit);
        // Cleared first so the typed characters make up the whole text.
        field.getText().clear();
        // typed one character at a time: the ninth CJK character makes 18 GBK bytes
        for (char c : "一二三四五六七八九".toCharArray()) {
            field.append(String.valueOf(c));
        }
        // Eight CJK characters are 8 × 2 = 16 GBK bytes, the limit, so only the ninth is cut and
        // the toast names the 16 limit.
        assertEquals("一二三四五六七八", field.getText().toString());
        assertEquals("不能超过16个字符", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.RButton).performClick();
        UserRun.await(edit::isFinishing);
        // The shortened text is what reaches the server.
        UserRun.await(() -> "一二三四五六七八".equals(Codes.field(server, TEL, "nickname")));
    }

    @Test
    public void profileCompletionSavesGenderAndProfession() throws Exception {
        Activity gender = run.mineMenu("完善资料");
        // the growth the completion earns, from the server's rules
        UserRun.await(() -> UserRun.texts(gender.getWindow().getDecorView()).contains("完善资料可获得20成长值"));
        gender.findViewById(R.id.male_container).performClick();
        gender.findViewById(R.id.next).performClick();
        Activity information = run.next();
        // The information step is skipped, which leads straight to the profession list.
        information.findViewById(R.id.skip).performClick();
        // Group 1, child 0 is expected to save as 教师, while group 0, child 1 saved 产品经理 in the
        // first test.
        chooseProfession(run.next(), 1, 0);
        UserRun.await(() -> "2".equals(Codes.field(server, TEL, "sex")));
        UserRun.await(() -> "教师".equals(Codes.field(server, TEL, "jobName")));
    }

    @Test
    public void addressesAreAddedEditedAndDeletedFromTheProfile() throws Exception {
        Activity profile = run.mineMenu("个人资料");
        // Each call opens the list expecting the count before the add: 0, then 1.
        addAddress(addresses(profile, 0), "李四", "13900000001", "1栋101");
        addAddress(addresses(profile, 1), "王五", "13900000002", "2栋202");

        Activity list = addresses(profile, 2);
        ListView rows = list.findViewById(R.id.list);
        // The row is built fresh from the adapter rather than taken from the laid-out children;
        // row 0 is the first address added.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.edit_address).performClick();
        Activity edit = run.next();
        ((EditText) edit.findViewById(R.id.adress)).setText("1栋102");
        edit.findViewById(R.id.btn_save).performClick();
        UserRun.await(edit::isFinishing);
        // The second address's delete button is clicked from another freshly built row; the count
        // dropping to 1 shows the list was updated.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.delete_address).performClick();
        UserRun.await(() -> rows.getAdapter().getCount() == 1);

        // Reopened with one row, the list must hold the edited address and the first contact but
        // not the deleted one.
        String left = UserRun.texts(addresses(profile, 1).getWindow().getDecorView());
        assertTrue(left.contains("1栋102") && left.contains("李四") && !left.contains("王五"));
    }

    /** Opens the address list from the profile's address row once it shows count addresses. */
    private Activity addresses(Activity profile, int count) throws Exception {
        profile.findViewById(R.id.btn_adress).performClick();
        Activity list = run.next();
        ListView rows = list.findViewById(R.id.list);
        // count is the number of rows the adapter must hold before the list is returned.
        UserRun.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        // Laid out at 1080 by 1920 so the add entry and the rows are real children that can be
        // tapped.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return list;
    }

    private void addAddress(Activity list, String name, String phone, String address) throws Exception {
        // The add entry is found by the add_newaddress string, not by an id.
        UserRun.tap(list.getWindow().getDecorView(), list.getString(R.string.add_newaddress));
        Activity add = run.next();
        ((EditText) add.findViewById(R.id.user_name)).setText(name);
        ((EditText) add.findViewById(R.id.phone)).setText(phone);
        ((EditText) add.findViewById(R.id.adress)).setText(address);
        add.findViewById(R.id.btn_save).performClick();
        UserRun.await(add::isFinishing);
    }

    /** Opens a profession group and taps one of its professions, which is saved at once. */
    private static void chooseProfession(Activity screen, int group, int child) throws Exception {
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        // Both profession groups must be loaded before one is expanded.
        UserRun.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        list.expandGroup(group);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The child row comes from the adapter and its flat position from the packed group and
        // child; e.g. with only group 1 expanded, child 0 sits at flat position 2, after groups 0
        // and 1.
        View row = adapter.getChildView(group, child, false, null, list);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(row, flat, adapter.getChildId(group, child));
        // The screen closes once the tapped profession is saved.
        UserRun.await(screen::isFinishing);
    }
}
