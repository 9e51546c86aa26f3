/*
 * Drives the activity detail screens under Robolectric against a local ApiServer that listens on
 * the port of AppConfig.BASE_URL, so the app's own network code reaches it unchanged. Each test
 * logs in through Sessions, opens screens by resolving intents as the system would, then polls
 * with Sessions.await until the asynchronous replies show up in views, toasts, dialogs or pop-ups.
 * All tests share one server and its data, so state posted by one test is visible to later ones,
 * and an assertion about the user's uploads is written to hold in either order. Taps go through
 * tap, which waits out the app's repeat-tap guard first.
 */
package com.bralevan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevan.activities.module.actmanage.ui.MineUploadActivity;
import com.bralevan.activities.module.actmanage.ui.UploadActivity;
import com.bralevan.activities.module.actmanage.view.LotteryPanResultDialog;
import com.bralevan.activities.module.actmanage.view.SignSuccessDialog;
import com.bralevan.base.config.AppConfig;
import com.bralevan.common.utils.JPushReceiver;
import com.bralevan.model.activities.actmanage.model.AnswerInfo;
import com.bralevan.model.activities.actmanage.model.MineUploadInfo;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.view.refresh.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.CustomMessage;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;

/**
 * An activity's detail against the API stand-in: applying for an offline activity and its
 * invitation, comments and answers, the user's uploads, the daily sign-in with its task cards,
 * and the egg lottery with its result, prize records and the points a paid draw takes.
 */
@RunWith(RobolectricTestRunner.class)
public class ActJoinScreensTest {

    /**
     * Started once before the first test and shut down after the last, so every test talks to the
     * same server state.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port comes from the app's configured base URL, so requests the app builds from that
        // URL land here without any change to the app.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // Drops the cached cookies, such as the login session, so they do not carry over into the
        // next test class run in this process.
        CookieCache.getInstance().clearAll();
    }

    /** Builds the screen Android resolves for the intent, as the app's own start does. */
    private static Activity follow(Intent intent) throws Exception {
        // MATCH_DEFAULT_ONLY keeps only activities that accept implicit starts. If nothing
        // matches, resolveActivity returns null and this line throws instead of quietly opening
        // the wrong screen.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        // setup() takes the activity through create, start and resume, so any loading the screen
        // does on creation has already been sent when this returns.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Opens an activity's detail and waits for the server's answer to be shown (its title bar
     * appears then): until then the bottom bar's buttons are the layout's own and a tap does nothing.
     */
    private static Activity detail(String actId) throws Exception {
        Activity activity = follow(new Intent("com.bralevan.smartestate.action.ACT_MANAGE_DETAIL").putExtra("extra_data1", actId));
        // Without this wait a tap on the bottom bar would land on placeholder buttons and do
        // nothing, as the comment above explains.
        Sessions.await(() -> activity.findViewById(R.id.act_title).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // isShown is false when the view or any ancestor is hidden, so only text the user could
        // see is collected. The '|' after each text keeps neighbouring views' texts apart in
        // contains checks.
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('|');
        }
        // The walk is depth-first in child order, so the string follows the layout order of the
        // views.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Opens the main page's message tab and taps its row that shows the text; returns what that starts. */
    private static Intent messageTabRow(String text) throws Exception {
        Activity main = follow(new Intent("com.bralevan.smartestate.action.MAIN"));
        // A one-element array because the lambda can only capture effectively final locals; it
        // lets the await condition hand the found tab back out.
        View[] tab = new View[1];
        // Polls until the tab bar exists and holds a view tagged TAB_MESSAGE, since the bar may be
        // built only after the main page has loaded.
        Sessions.await(() -> (tab[0] = main.findViewById(R.id.main_tab_bar).findViewWithTag("TAB_MESSAGE")) != null);
        tab[0].performClick();
        // The message list exists only once the tab's content has been attached, so the lookup is
        // repeated until it is non-null.
        Sessions.await(() -> main.findViewById(R.id.refresh_list) != null);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.refresh_list)).getRefreshableView();
        Sessions.await(() -> list.getAdapter() != null && texts(list).contains(text));
        // Only rows currently laid out are searched. A row's adapter position is the first visible
        // position plus its child index, e.g. first visible 0 and match at child 2 gives position
        // 2. Every matching row is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
            }
        }
        // Null when no row matched and nothing was started, which makes the caller's follow fail.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps after the app's one-second guard against repeated taps. */
    private static void tap(View view) throws InterruptedException {
        // 1100 ms is the one-second guard plus 100 ms of margin; a tap that comes sooner is
        // ignored and the test would wait for a reply that never comes.
        Thread.sleep(1100);
        view.performClick();
    }

    /** Types into the comment pop-up the screen shows and sends it. */
    private static void send(String content) throws InterruptedException {
        // The latest pop-up recorded for the application is taken to be the comment input; the
        // assertion stops the test if it is not on screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.content_input)).setText(content);
        // Sent through tap, so a second send right after a refused one is not swallowed by the
        // repeat-tap guard.
        tap(popup.getContentView().findViewById(R.id.content_send));
    }

    @Test
    public void offlineApplicationIsCheckedThenKeptAndShowsTheInvitation() throws Exception {
        Sessions.login(server);
        Activity activity = detail("7003");
        TextView join = activity.findViewById(R.id.join_act_tv);
        // Both conditions are needed: the button can show its label before it is enabled, and a
        // tap on a disabled button does nothing.
        Sessions.await(() -> "立即报名".equals(join.getText().toString()) && join.isEnabled());
        // 17 places remain before this application; after two people are added, 157 expects 15.
        assertEquals("剩余名额：17", text(activity, R.id.act_join_null02));

        ((EditText) activity.findViewById(R.id.act_line_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.act_line_phone)).setText("1380013800");
        ((EditText) activity.findViewById(R.id.act_line_num)).setText("2");
        // The phone number has only 10 digits, so the screen rejects the form with the
        // input_num_tip toast and sends nothing.
        tap(join);
        Sessions.await(() -> activity.getString(R.string.input_num_tip).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.act_line_phone)).setText("13800138000");
        tap(join);
        Sessions.await(() -> "报名成功".equals(join.getText().toString()));
        // Once the application succeeds, the button stays disabled, so the same user cannot apply
        // twice from this screen.
        assertFalse(join.isEnabled());
        // 17 places minus the 2 people entered in act_line_num gives 15; the number refreshes
        // after the reply, hence the wait.
        Sessions.await(() -> "剩余名额：15".equals(text(activity, R.id.act_join_null02)));
        assertEquals("5人已报名", text(activity, R.id.act_join_num));

        // the invitation that the application's message opens from the message tab
        Activity invitation = follow(messageTabRow("活动报名"));
        Sessions.await(() -> "地点：阳光花园中心草坪".equals(text(invitation, R.id.line_invitation_site)));
        assertTrue(text(invitation, R.id.line_invitation_content).contains("周末邻里烧烤"));
        // The invitation counts the 2 people from the application form.
        assertEquals("共2人", text(invitation, R.id.line_invitation_count));
    }

    @Test
    public void commentAndAnswerArePostedEmptyOnesRefused() throws Exception {
        Sessions.login(server);
        Activity activity = detail("7001");
        View commentBar = activity.findViewById(R.id.comment_lay);
        Sessions.await(commentBar::isShown);
        commentBar.performClick();
        // Waits for either the pop-up or a toast. If a toast comes instead, its text becomes the
        // failure message on the next line and shows why no pop-up opened.
        Sessions.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                || ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // An empty comment is refused locally with a toast; no post is made and the list stays
        // empty.
        send("");
        assertEquals(activity.getString(R.string.please_input_quiz_content), ShadowToast.getTextOfLatestToast());
        send("运动会几点开始？");
        ListView comments = ((PullToRefreshListView) activity.findViewById(R.id.act_comment_record_list)).getRefreshableView();
        // The list adds a header, so its adapter is a HeaderViewListAdapter; the wrapped count of
        // 1 is exactly the one comment just posted.
        Sessions.await(() -> ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getCount() == 1);

        // the comment opens its detail, where an answer is posted
        View row = comments.getAdapter().getView(1, null, comments);
        comments.performItemClick(row, 1, 1);
        Activity post = follow(shadowOf(activity).getNextStartedActivity());
        Sessions.await(() -> "运动会几点开始？".equals(text(post, R.id.quiz_title)));
        // Tapping the input bar opens the same kind of pop-up that send fills in.
        tap(post.findViewById(R.id.comment_input_view));
        send("");
        assertEquals(post.getString(R.string.please_input_comment_content), ShadowToast.getTextOfLatestToast());
        send("上午九点开始");
        ListView answers = ((PullToRefreshListView) post.findViewById(R.id.quiz_answ_list)).getRefreshableView();
        Sessions.await(() -> ((HeaderViewListAdapter) answers.getAdapter()).getWrappedAdapter().getCount() == 1);
        // Item 0 of the wrapped adapter skips the header and is the answer that was just posted.
        assertEquals("上午九点开始", ((AnswerInfo) ((HeaderViewListAdapter) answers.getAdapter()).getWrappedAdapter().getItem(0)).answContent);

        // the user's own uploads to the activity
        tap(activity.findViewById(R.id.mine_upload));
        // Built straight from the started intent rather than through follow, because the intent
        // already names MineUploadActivity.
        Activity mine = Robolectric.buildActivity(MineUploadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView uploads = ((PullToRefreshListView) mine.findViewById(R.id.refresh_list)).getRefreshableView();
        Sessions.await(() -> uploads.getAdapter() != null && uploads.getAdapter().getCount() >= 1);
        StringBuilder mineTexts = new StringBuilder();
        for (int i = 0; i < uploads.getAdapter().getCount(); i++) {
            // Only MineUploadInfo rows carry a quizContent; other adapter items are skipped.
            if (uploads.getAdapter().getItem(i) instanceof MineUploadInfo) {
                mineTexts.append(((MineUploadInfo) uploads.getAdapter().getItem(i)).quizContent).append('|');
            }
        }
        // (a work uploaded to the activity, if that test ran first, is among them too)
        assertEquals("运动会几点开始？|", mineTexts.toString().replace("亲子接力赛|", ""));
    }

    @Test
    public void signInCountsTheDayOnceAndShowsTheTaskCards() throws Exception {
        Sessions.login(server);
        Activity activity = follow(new Intent("com.bralevan.smartestate.action.ACT_MANAGE_SGIN_DETAIL").putExtra("extra_data1", "7002"));
        // the sign-in's reply shows the dialog; the sign info that it reloads shows the day
        Sessions.await(() -> "1天".equals(text(activity, R.id.act_sign_date2)) && signed() != null);
        Dialog dialog = signed();
        assertEquals("获得5积分", ((TextView) dialog.findViewById(R.id.award_tv)).getText().toString());

        ViewGroup cards = activity.findViewById(R.id.task_list_ll);
        // The server supplies two task cards; the first is checked before and after it is
        // received.
        Sessions.await(() -> cards.getChildCount() == 2);
        View card = cards.getChildAt(0);
        assertEquals("新人任务", ((TextView) card.findViewById(R.id.task_title)).getText().toString());
        assertEquals("领取", ((TextView) card.findViewById(R.id.task_status)).getText().toString());

        // receiving the task opens its group's pop-up
        tap(card);
        // peek leaves the intent in the queue so that getNextStartedActivity on the next line
        // returns that same intent.
        Sessions.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Activity group = follow(shadowOf(activity).getNextStartedActivity());
        assertEquals("新人任务", text(group, R.id.task_pop_title));
        assertEquals(3, ((ListView) group.findViewById(R.id.task_pop_list)).getAdapter().getCount());
        // The group pop-up opened after receiving shows its child tasks without an action button.
        assertFalse(group.findViewById(R.id.task_pop_action_btn).isShown());
        // The card is looked up again from task_list_ll rather than reused, so the check also
        // holds if receiving the task rebuilt the cards.
        assertEquals("去完成", ((TextView) ((ViewGroup) activity.findViewById(R.id.task_list_ll)).getChildAt(0).findViewById(R.id.task_status)).getText().toString());
    }

    @Test
    public void taskPushOpensItsPopUpWithTheChildTasks() throws Exception {
        Sessions.login(server);
        // A bare Activity serves as the receiver's context, so the activity it starts is recorded
        // on this host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomMessage push = new CustomMessage();
        // Fed to the receiver as a task push for the task with id 8301.
        push.extra = "{\"type\":\"C_PUSH_TYPE_TASK\",\"exampleId\":\"8301\",\"completeTaskTitle\":\"完成了一个任务\"}";
        // The receiver is called directly with the host, as the push library would call it, and
        // starts the task pop-up itself.
        new JPushReceiver().onMessage(host, push);
        Activity pop = follow(shadowOf(host).getNextStartedActivity());
        Sessions.await(() -> "新人任务".equals(text(pop, R.id.task_main_topic_txt)));
        assertEquals(3, ((ListView) pop.findViewById(R.id.task_pop_list)).getAdapter().getCount());
        assertTrue(text(pop, R.id.task_main_end_time_right).startsWith("截止时间："));
        assertFalse(pop.findViewById(R.id.task_pop_action_btn).isShown());
    }

    @Test
    public void eggLotteryDrawShowsTheResultAndItsPrizeRecord() throws Exception {
        Sessions.login(server);
        Activity activity = detail("7004");
        View egg = activity.findViewById(R.id.lottery_egg01);
        Sessions.await(egg::isShown);
        // The detail loads its draw count from the server; before that the label does not yet show
        // the day's one free draw.
        Sessions.await(() -> "今日免费1次".equals(text(activity, R.id.lottery_free_num)));
        egg.performClick();
        // the result shows when the egg's animation has played
        for (long end = System.nanoTime() + Sessions.WAIT; !(ShadowDialog.getLatestDialog() instanceof LotteryPanResultDialog) && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof LotteryPanResultDialog);
        // The whole dialog window's visible text is gathered, so win and loss can be told apart
        // without knowing which view holds the message.
        String result = texts(first.getWindow().getDecorView());
        boolean won = result.contains("恭喜您获得");
        // The collected text is the failure message, so an unexpected dialog shows what it said.
        assertTrue(result, won || result.contains("很遗憾，没有抽中奖品"));

        // the prize records: the two of the data file and the prize just won
        activity.findViewById(R.id.to_record).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bralevan.smartestate.action.WINNING_RECORD_LIST", records.getAction());
        Activity list = follow(records);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refresh_list)).getRefreshableView();
        // Two records if the draw lost and three if it won; won decides which count to wait for.
        Sessions.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == (won ? 3 : 2));

        // the next draw is paid: it takes the lottery's price from the user's points
        first.dismiss();
        // Idling after dismiss lets the screen handle the dialog's closing and reload the draw
        // count shown next.
        shadowOf(Looper.getMainLooper()).idle();
        // The free draw is used up, so the label now gives 2 remaining draws at 10 points each.
        Sessions.await(() -> "剩余2次，每次消耗10积分".equals(text(activity, R.id.lottery_free_num)));
        egg.performClick();
        // The same dialog class is shown again, so the loop waits for an instance other than first
        // before it stops.
        for (long end = System.nanoTime() + Sessions.WAIT; !(ShadowDialog.getLatestDialog() instanceof LotteryPanResultDialog && ShadowDialog.getLatestDialog() != first)
                && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryPanResultDialog && ShadowDialog.getLatestDialog() != first);
        assertEquals("本次抽奖消耗10积分", ShadowToast.getTextOfLatestToast());
        // The points wallet is opened with balancetype "5" to read the balance that the server now
        // reports.
        Activity points = follow(new Intent("com.bralevan.smartestate.action.MEMBERPOINTS_WALLET_MAIN").putExtra("balancetype", "5"));
        Sessions.await(() -> "790".equals(text(points, R.id.nums)));
    }

    @Test
    public void photoActivityTakesAPictureFromTheChooserAndKeepsTheWork() throws Exception {
        Sessions.login(server);
        Activity activity = detail("7001");
        TextView join = activity.findViewById(R.id.join_act_tv);
        Sessions.await(() -> join.isShown() && join.isEnabled());
        tap(join);
        // one who uploaded before confirms the activity's notice first
        Sessions.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        if (shadowOf(activity).peekNextStartedActivityForResult() == null) {
            // alert_rbtn confirms the notice, after which the screen starts the upload page for a
            // result.
            ShadowDialog.getLatestDialog().findViewById(R.id.alert_rbtn).performClick();
        }
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity upload = Robolectric.buildActivity(UploadActivity.class, open).setup().get();
        ((EditText) upload.findViewById(R.id.upload_et)).setText("亲子接力赛");
        // Submitting with text but no picture is refused with the toast below, and the page stays
        // open.
        tap(upload.findViewById(R.id.RButton));
        assertEquals("亲，没有上传图片，请上传图片后再确定提交！", ShadowToast.getTextOfLatestToast());

        ViewGroup grid = upload.findViewById(R.id.create_iv_view);
        // The last tile of the picture grid is the one that opens the chooser.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        chooser.getContentView().findViewById(R.id.album_tv).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.bralevan.smartestate.action.SELECT_MORE_PHOTO", album.getAction());
        ArrayList<String> photos = new ArrayList<>();
        // A real temporary file, so the upload has an existing path to send.
        photos.add(File.createTempFile("race", ".jpg").getPath());
        // Hands the upload page the album's reply directly, as if the picker had returned with one
        // selected photo under select_iv_list.
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_iv_list", photos));
        tap(upload.findViewById(R.id.RButton));
        // The page finishes only after the server accepted the work.
        Sessions.await(upload::isFinishing);
        // The upload page reports result code 1000 to the detail on success.
        assertEquals(1000, shadowOf(upload).getResultCode());

        // the work is among the user's uploads, with its picture
        tap(activity.findViewById(R.id.mine_upload));
        Activity mine = Robolectric.buildActivity(MineUploadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView uploads = ((PullToRefreshListView) mine.findViewById(R.id.refresh_list)).getRefreshableView();
        MineUploadInfo[] work = new MineUploadInfo[1];
        // Each poll scans every adapter row again. The adapter is checked inside the loop
        // condition because it may still be null on early polls.
        Sessions.await(() -> {
            for (int i = 0; uploads.getAdapter() != null && i < uploads.getAdapter().getCount(); i++) {
                Object row = uploads.getAdapter().getItem(i);
                if (row instanceof MineUploadInfo && "亲子接力赛".equals(((MineUploadInfo) row).quizContent)) {
                    work[0] = (MineUploadInfo) row;
                }
            }
            return work[0] != null;
        });
        // The stored picture path ends with the temp file's name, so it is the photo that was
        // sent; the path is the failure message.
        assertTrue(work[0].quizPic, work[0].quizPic.endsWith(new File(photos.get(0)).getName()));
    }

    /** The sign-in's success dialog, among the dialogs shown. */
    private static Dialog signed() {
        // Scans every dialog shown, not just the latest, so the success dialog is still found
        // after later dialogs; null until it appears.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SignSuccessDialog) {
                return shown;
            }
        }
        return null;
    }
}
