/*
 * Exercises the neighbourhood circle and the screens reached from it through Robolectric. A new
 * ApiServer is started and logged into before every test and shut down after it. The
 * uninterested-post preference and the cookies are reset afterwards too. Every flow repeats one
 * pattern: open an intent resolved like an implicit launch, await data in a view, click, then let
 * next() build whatever screen the click started. Texts are read from the decor view, or from row
 * views built fresh from a list's adapter.
 */
package com.bralevan.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.TaskCodeEnum;
import com.bralevan.common.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.activities.actmanage.model.TaskDetailInfo;
import com.bralevan.model.base.preferences.UgcUninterestedPreferences;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.view.refresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/**
 * The neighbourhood circle from its MAIN tab (TAB_UGC) and the screens its actions open, the idle
 * goods, the topic square and an article from the home page's menu, task and advert, against the
 * API stand-in (posts 6001 by the user, 6002 a help request by 李四).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleScreensTest {

    /**
     * The test application; its shadow records every activity start, and next() takes those starts
     * in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    /**
     * The server is started before each test, so no test talks to a server another test has
     * changed.
     */
    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
        Sessions.login(server);
    }

    @After
    public void stopServer() {
        // the preferences singleton outlives the test's application: no post stays reported
        UgcUninterestedPreferences.getInstance().setUninterestedList("");
        server.shutdown();
        // Cookies from this test's login are dropped before the next test logs in again.
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void circleTabListsPostsAndPraisesAndReportsOne() throws Exception {
        ListView list = openCircleTab();
        // Row 0 is the other user's help request, shown with its type after the name; row 1 is the
        // user's own post.
        assertEquals("李四 · 借物", text(row(list, 0), R.id.ugc_item_name));
        assertEquals("张三", text(row(list, 1), R.id.ugc_item_name));
        assertEquals("赞 1", text(row(list, 0), R.id.ugc_item_praise));

        // The praise updates the row in place: the label takes its praised form and the count goes
        // from 1 to 2.
        row(list, 0).findViewById(R.id.ugc_item_praise).performClick();
        Sessions.await(() -> "已赞 2".equals(text(row(list, 0), R.id.ugc_item_praise)));
        // kept by the server: a fresh tab shows the praise
        assertEquals("已赞 2", text(row(openCircleTab(), 0), R.id.ugc_item_praise));

        ListView again = openCircleTab();
        // The post count of a new tab is kept to check that exactly one post disappears.
        int posts = again.getAdapter().getCount();
        row(again, 0).findViewById(R.id.ugc_item_report).performClick();
        // Report opens an item dialog; the first reason (item 0) is chosen.
        Sessions.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Sessions.await(() -> app.getString(R.string.ugc_report_done).equals(ShadowToast.getTextOfLatestToast()));
        // the reported post leaves the reporter's list
        Sessions.await(() -> again.getAdapter().getCount() == posts - 1);
        // With the reported post hidden, the user's own post moves up to row 0.
        assertEquals("张三", text(row(again, 0), R.id.ugc_item_name));
    }

    @Test
    public void chatPostRefusesAnEmptyTextAndAppearsInTheCircle() throws Exception {
        Activity add = publish(openCircleTab(), "随意聊");
        // Empty content is refused with a toast and the screen stays open.
        add.findViewById(R.id.add_quiz_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());

        ((EditText) add.findViewById(R.id.add_quiz_content)).setText("周末有人一起爬山吗");
        add.findViewById(R.id.add_quiz_submit).performClick();
        Sessions.await(add::isFinishing);
        // The new post is row 0 of a new tab, so the circle lists the newest post first.
        assertEquals("周末有人一起爬山吗", text(row(openCircleTab(), 0), R.id.ugc_item_content));
    }

    @Test
    public void helpRequestTakesTheChosenTypeAndContact() throws Exception {
        Activity add = publish(openCircleTab(), "互助");
        Spinner types = add.findViewById(R.id.add_quiz_types);
        // The help types arrive from the server; index 1 is the type that later shows after the
        // author's name.
        Sessions.await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        types.setSelection(1);
        ((EditText) add.findViewById(R.id.add_quiz_content)).setText("这周出差，帮忙代收两个快递");
        ((EditText) add.findViewById(R.id.add_quiz_contact)).setText("张先生");
        ((EditText) add.findViewById(R.id.add_quiz_tel)).setText("13800138000");
        add.findViewById(R.id.add_quiz_submit).performClick();
        Sessions.await(add::isFinishing);
        // The growth toast comes after the post is accepted; growthShown reads it from the toast's
        // custom view.
        Sessions.await(() -> "发布求助 成长值+5".equals(growthShown()));
        View first = row(openCircleTab(), 0);
        assertEquals("张三 · 代收快递", text(first, R.id.ugc_item_name));
        assertEquals("这周出差，帮忙代收两个快递", text(first, R.id.ugc_item_content));
    }

    @Test
    public void postDetailPraisesCommentsAndDeletesTheUsersOwnPost() throws Exception {
        ListView list = openCircleTab();
        // Row 1 is the user's own post; its detail loads the content and then one comment.
        list.performItemClick(row(list, 1), 1, 1);
        Activity detail = next();
        Sessions.await(() -> "小区东门的快递柜什么时候能修好？".equals(text(detail.getWindow().getDecorView(), R.id.ugc_detail_content)));
        ListView comments = detail.findViewById(R.id.ugc_detail_comments);
        Sessions.await(() -> comments.getAdapter().getCount() == 1);
        assertEquals("李四：物业说下周一来修", text(row(comments, 0), R.id.ugc_comment_text));

        // The post's praise goes from 3 to 4 and the comment's from 1 to 2, each updated in place.
        detail.findViewById(R.id.ugc_detail_praise).performClick();
        Sessions.await(() -> "已赞 4".equals(text(detail.getWindow().getDecorView(), R.id.ugc_detail_praise)));
        row(comments, 0).findViewById(R.id.ugc_comment_praise).performClick();
        Sessions.await(() -> "已赞 2".equals(text(row(comments, 0), R.id.ugc_comment_praise)));

        ((EditText) detail.findViewById(R.id.ugc_detail_comment_input)).setText("我也想知道");
        detail.findViewById(R.id.ugc_detail_comment_send).performClick();
        // A sent comment is appended last and the input is cleared.
        Sessions.await(() -> comments.getAdapter().getCount() == 2);
        assertEquals("张三：我也想知道", text(row(comments, 1), R.id.ugc_comment_text));
        assertEquals("", ((EditText) detail.findViewById(R.id.ugc_detail_comment_input)).getText().toString());

        // Deleting the user's own post finishes the detail. Only one post is left, so the tab is
        // opened waiting for at least one.
        detail.findViewById(R.id.ugc_detail_delete).performClick();
        Sessions.await(detail::isFinishing);
        ListView after = openCircleTab(1);
        assertEquals("李四 · 借物", text(row(after, 0), R.id.ugc_item_name));
    }

    @Test
    public void anotherUsersPostHasNoDeleteAndShowsTheRecommendedThemes() throws Exception {
        ListView list = openCircleTab();
        // Another user's post shows no delete, neither in its list row nor in its detail.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ugc_item_delete).getVisibility());
        list.performItemClick(row(list, 0), 0, 0);
        Activity detail = next();
        Sessions.await(() -> text(detail.getWindow().getDecorView(), R.id.ugc_detail_content).startsWith("谁家有电钻"));
        assertEquals(View.GONE, detail.findViewById(R.id.ugc_detail_delete).getVisibility());

        // the recommended theme and the posts it recommends
        ViewGroup themes = detail.findViewById(R.id.ugc_detail_themes);
        // One recommended theme, its post count (2) in the parentheses; clicking it fills the
        // theme-posts view.
        Sessions.await(() -> themes.getChildCount() == 1);
        assertEquals("邻里互助好故事（2）", ((TextView) themes.getChildAt(0)).getText().toString());
        themes.getChildAt(0).performClick();
        Sessions.await(() -> text(detail.getWindow().getDecorView(), R.id.ugc_detail_theme_posts).startsWith("李四：谁家有电钻"));
    }

    @Test
    public void eachKindOfIdleGoodsIsPostedAndTheUsersOwnIsDeleted() throws Exception {
        Activity secondHand = publish(openCircleTab(), "二手");
        // An empty title is refused before anything is sent.
        secondHand.findViewById(R.id.add_idle_submit).performClick();
        Sessions.await(() -> "请填写标题".equals(ShadowToast.getTextOfLatestToast()));
        fill(secondHand, R.id.add_idle_title, "闲置电饭煲");
        fill(secondHand, R.id.add_idle_price, "50");
        fill(secondHand, R.id.add_idle_market_price, "299");
        postIdle(secondHand);

        // Each kind is published from a new tab, and each publish must finish its screen before
        // the next starts.
        Activity rent = publish(openCircleTab(), "租借");
        Spinner units = rent.findViewById(R.id.add_idle_unit);
        // The rent units come from the server; index 1 is the unit shown with the price in the
        // detail below.
        Sessions.await(() -> units.getAdapter() != null && units.getAdapter().getCount() == 3);
        units.setSelection(1);
        fill(rent, R.id.add_idle_title, "电钻出租");
        fill(rent, R.id.add_idle_price, "10");
        fill(rent, R.id.add_idle_deposit, "100");
        postIdle(rent);

        Activity smallBus = publish(openCircleTab(), "小生意");
        fill(smallBus, R.id.add_idle_title, "自制蛋糕接单");
        fill(smallBus, R.id.add_idle_price, "88");
        postIdle(smallBus);

        Activity gift = publish(openCircleTab(), "赠送");
        // A gift has no price, so its price field is hidden.
        assertEquals(View.GONE, gift.findViewById(R.id.add_idle_price).getVisibility());
        fill(gift, R.id.add_idle_title, "旧书送邻居");
        postIdle(gift);

        ListView list = openCircleTab();
        // Newest first: the gift, then the small business, then the rent; the first line of a
        // row's content is the title.
        assertEquals("旧书送邻居", text(row(list, 0), R.id.ugc_item_content).split("\n")[0]);
        assertEquals("自制蛋糕接单", text(row(list, 1), R.id.ugc_item_content).split("\n")[0]);
        assertEquals("电钻出租", text(row(list, 2), R.id.ugc_item_content).split("\n")[0]);
        list.performItemClick(row(list, 2), 2, 2);
        Activity detail = next();
        Sessions.await(() -> "10元/周".equals(text(detail.getWindow().getDecorView(), R.id.idle_detail_price)));
        // Deleting the rent post moves the second-hand post up to row 2, and the small-business
        // post stays at row 1.
        detail.findViewById(R.id.idle_detail_delete).performClick();
        Sessions.await(detail::isFinishing);
        assertEquals("自制蛋糕接单", text(row(openCircleTab(), 1), R.id.ugc_item_content).split("\n")[0]);
        assertEquals("闲置电饭煲", text(row(openCircleTab(), 2), R.id.ugc_item_content).split("\n")[0]);
    }

    @Test
    public void idleListOpensADetailThatPraisesAndTakesComments() throws Exception {
        Activity list = homeMenu("闲置交换");
        ListView goods = list.findViewById(R.id.idle_list_list);
        // The idle list shows two goods from the server: the first carries a title, the second a
        // daily price.
        Sessions.await(() -> goods.getAdapter().getCount() == 2);
        assertEquals("九成新儿童自行车", text(row(goods, 0), R.id.idle_item_title));
        assertEquals("20元/天", text(row(goods, 1), R.id.idle_item_price));

        goods.performItemClick(row(goods, 0), 0, 0);
        // the comments' first page is asked for once the detail has come; a comment sent before it
        // has come is overwritten by it (it was read before the comment was kept). The screen is
        // watched from its creation: both can come while it starts.
        ActivityController<? extends Activity> opening = controller(shadowOf(app).getNextStartedActivity()).create();
        Activity detail = opening.get();
        // A one-element array lets the anonymous observer set a flag that the test reads.
        boolean[] firstPage = new boolean[1];
        ((ListView) detail.findViewById(R.id.idle_detail_comments)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                firstPage[0] = true;
            }
        });
        // The remaining lifecycle steps run only now, after the observer is registered.
        opening.start().postCreate(null).resume().visible();
        View page = detail.getWindow().getDecorView();
        Sessions.await(() -> "九成新儿童自行车".equals(text(page, R.id.idle_detail_title)));
        assertEquals("120元", text(page, R.id.idle_detail_price));
        // These goods belong to another user, so the detail offers no delete.
        assertEquals(View.GONE, detail.findViewById(R.id.idle_detail_delete).getVisibility());
        detail.findViewById(R.id.idle_detail_praise).performClick();
        Sessions.await(() -> "已赞 1".equals(text(page, R.id.idle_detail_praise)));

        // The first page has changed the adapter, so the comment sent now cannot be overwritten by
        // it.
        Sessions.await(() -> firstPage[0]);
        fill(detail, R.id.idle_detail_comment_input, "还在吗？");
        detail.findViewById(R.id.idle_detail_comment_send).performClick();
        ListView comments = detail.findViewById(R.id.idle_detail_comments);
        Sessions.await(() -> comments.getAdapter().getCount() == 1);
        assertEquals("张三：还在吗？", text(row(comments, 0), R.id.ugc_comment_text));
    }

    @Test
    public void topicsAreListedAndOneIsJoinedFromItsDetail() throws Exception {
        // The topic square is reached through a child task of the new user's task group.
        Activity square = newUsersTask("去话题广场聊一聊");
        ListView topics = square.findViewById(R.id.topic_list_list);
        Sessions.await(() -> topics.getAdapter().getCount() == 2);
        // the pinned topics come in their own request, beside the list's
        Sessions.await(() -> "#晒晒家里的绿植#".equals(text(square.getWindow().getDecorView(), R.id.topic_list_top)));
        assertEquals("#小区停车难怎么办#", topics.getAdapter().getItem(0)); // the most joined first

        // Topic 0 is opened from a row built by its adapter.
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        Activity detail = next();
        ListView posts = detail.findViewById(R.id.topic_detail_posts);
        Sessions.await(() -> posts.getAdapter().getCount() == 1);
        assertEquals("#小区停车难怎么办#", text(detail.getWindow().getDecorView(), R.id.topic_detail_title));
        assertEquals("李四：建议晚上八点后开放访客车位给业主", text(row(posts, 0), R.id.ugc_comment_text));
        // The post's praise goes from 0 to 1 in place.
        row(posts, 0).findViewById(R.id.ugc_comment_praise).performClick();
        Sessions.await(() -> "已赞 1".equals(text(row(posts, 0), R.id.ugc_comment_praise)));

        fill(detail, R.id.topic_detail_input, "地下车库可以再划一些车位");
        detail.findViewById(R.id.topic_detail_send).performClick();
        // A sent post becomes row 0, before the older one, whereas the post detail's comments
        // append last.
        Sessions.await(() -> posts.getAdapter().getCount() == 2);
        assertEquals("张三：地下车库可以再划一些车位", text(row(posts, 0), R.id.ugc_comment_text));
    }

    @Test
    public void joiningATopicFromTheCirclePostsToItAndEarnsTopicGrowth() throws Exception {
        Activity publish = publish(openCircleTab(), "参与话题");
        Spinner topics = publish.findViewById(R.id.publish_topic_topics);
        Sessions.await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
        // Index 1 is the topic that the circle row later shows on its first line.
        topics.setSelection(1);
        fill(publish, R.id.publish_topic_content, "我家的绿萝长得很好");
        publish.findViewById(R.id.publish_topic_submit).performClick();
        Sessions.await(publish::isFinishing);
        Sessions.await(() -> "参与话题 成长值+5".equals(growthShown()));
        // The circle row puts the topic on the first line and the text on the second.
        assertEquals("#晒晒家里的绿植#\n我家的绿萝长得很好", text(row(openCircleTab(), 0), R.id.ugc_item_content));
    }

    @Test
    public void articleIsCollectedAndCommentedAndLeadsToItsChannel() throws Exception {
        Activity article = homeAdvert("夏季用电安全小贴士");
        View page = article.getWindow().getDecorView();
        Sessions.await(() -> "夏季用电安全小贴士".equals(text(page, R.id.pictorial_title)));
        // Collecting goes from 2 to 3 and the label takes its collected form.
        assertEquals("收藏 2", text(page, R.id.pictorial_collect));
        article.findViewById(R.id.pictorial_collect).performClick();
        Sessions.await(() -> "已收藏 3".equals(text(page, R.id.pictorial_collect)));

        fill(article, R.id.pictorial_comment_input, "很实用，转给家里老人看");
        article.findViewById(R.id.pictorial_comment_send).performClick();
        ListView comments = article.findViewById(R.id.pictorial_comments);
        Sessions.await(() -> comments.getAdapter().getCount() == 1);
        assertEquals("张三：很实用，转给家里老人看", text(row(comments, 0), R.id.ugc_comment_text));

        assertEquals("社区生活", text(page, R.id.pictorial_channel));
        // The channel label opens that channel's article list, where the second article is the one
        // a task opens below.
        article.findViewById(R.id.pictorial_channel).performClick();
        Activity channel = next();
        ListView articles = channel.findViewById(R.id.channel_articles);
        Sessions.await(() -> articles.getAdapter().getCount() == 2);
        assertEquals("垃圾分类怎么分", articles.getAdapter().getItem(1));
    }

    @Test
    public void aNeighboursNameOpensTheirPersonalPage() throws Exception {
        ListView list = openCircleTab();
        // Tapping an author's name opens that user's personal page.
        row(list, 0).findViewById(R.id.ugc_item_name).performClick();
        Activity personal = next();
        ListView posts = personal.findViewById(R.id.personal_posts);
        Sessions.await(() -> posts.getAdapter().getCount() == 5); // a help request, a topic post, a praise of the property, two idle goods
        View page = personal.getWindow().getDecorView();
        assertEquals("李四", text(page, R.id.personal_name));
        assertEquals("阳光花园 · 喜欢运动的邻居", text(page, R.id.personal_desc));
        assertEquals("谁家有电钻可以借用一下？周六下午用两小时", posts.getAdapter().getItem(0));

        // The same action with the user's own id shows only the one post they wrote.
        Activity own = open(new Intent("com.bralevan.smartestate.action.PERSONAL_HOMEPAGE").putExtra("extra_data1", "10001"));
        ListView ownPosts = own.findViewById(R.id.personal_posts);
        Sessions.await(() -> ownPosts.getAdapter().getCount() == 1);
        assertEquals("张三", text(own.getWindow().getDecorView(), R.id.personal_name));
        assertEquals("小区东门的快递柜什么时候能修好？", ownPosts.getAdapter().getItem(0));

        // An unknown id still opens the page; the not-found text stands in the name field.
        Activity nobody = open(new Intent("com.bralevan.smartestate.action.PERSONAL_HOMEPAGE").putExtra("extra_data1", "99999"));
        Sessions.await(() -> "该用户不存在".equals(text(nobody.getWindow().getDecorView(), R.id.personal_name)));
    }

    @Test
    public void tasksForTheCircleOpenItsScreens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // ChildTaskList is an inner class, so it needs a TaskDetailInfo to be created from.
        TaskDetailInfo.ChildTaskList task = new TaskDetailInfo().new ChildTaskList();
        task.setModuleCode(TaskCodeEnum.TOPIC_DETAIL.value());
        task.setBusinessId(9001);
        // The same task object is reused with its module code and business id swapped, and each
        // jump must start a screen that next() can build.
        assertTrue(JumpHelper.jumpToTask(host, task));
        Activity topic = next();
        Sessions.await(() -> "#晒晒家里的绿植#".equals(text(topic.getWindow().getDecorView(), R.id.topic_detail_title)));

        task.setModuleCode(TaskCodeEnum.ARTICLE_DETAIL.value());
        task.setBusinessId(9502);
        assertTrue(JumpHelper.jumpToTask(host, task));
        Activity article = next();
        Sessions.await(() -> "垃圾分类怎么分".equals(text(article.getWindow().getDecorView(), R.id.pictorial_title)));
    }

    /** The growth the app last showed (ShareToast), or null. */
    private static String growthShown() {
        View toast = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        TextView business = toast == null ? null : toast.findViewById(R.id.integral_busin);
        return business == null ? null : business.getText().toString();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The class spinner fills from the server; submit waits for its three entries, then the screen
     * must finish.
     */
    private static void postIdle(Activity screen) throws Exception {
        Spinner classes = screen.findViewById(R.id.add_idle_class);
        Sessions.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
        screen.findViewById(R.id.add_idle_submit).performClick();
        Sessions.await(screen::isFinishing);
    }

    /** Opens the main page, taps the home page's menu of that name and opens what it starts. */
    private Activity homeMenu(String name) throws Exception {
        View home = open(new Intent("com.bralevan.smartestate.action.MAIN")).getWindow().getDecorView();
        View[] menu = new View[1];
        // The assignment inside the condition keeps the view found by the last successful search
        // for use after the wait.
        Sessions.await(() -> (menu[0] = find(home, name)) != null);
        View clickable = menu[0];
        // The matched label may not be clickable itself, so the walk climbs to the nearest
        // clickable ancestor.
        while (!clickable.isClickable()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        return next();
    }

    /** Opens the main page and taps the advert of that title in the home page's banner. */
    private Activity homeAdvert(String title) throws Exception {
        View home = open(new Intent("com.bralevan.smartestate.action.MAIN")).getWindow().getDecorView();
        View[] advert = new View[1];
        // The advert is found by the AdvertInfo in its tag, since banner items may show no title
        // text.
        Sessions.await(() -> (advert[0] = advert(home, title)) != null);
        advert[0].performClick();
        return next();
    }

    /**
     * The sign-in activity of the home page's activity list: receives the new user's task group
     * (its first card), then taps the child task of that name in the group's pop-up.
     */
    private Activity newUsersTask(String name) throws Exception {
        // The activity list shows four entries; position 1 is clicked with no view, and the
        // adapter position is what selects it.
        ListView acts = ((PullToRefreshListView) homeMenu("社区活动").findViewById(R.id.refresh_list)).getRefreshableView();
        Sessions.await(() -> acts.getAdapter() != null && acts.getAdapter().getCount() == 4);
        acts.performItemClick(null, 1, 1);
        Activity signIn = next();
        ViewGroup cards = signIn.findViewById(R.id.task_list_ll);
        Sessions.await(() -> cards.getChildCount() == 2);
        Thread.sleep(1100); // the card takes no second tap within a second
        cards.getChildAt(0).performClick();
        // The task group's pop-up is itself an activity; the child task whose name equals the
        // argument is clicked in a row built by the adapter.
        ListView tasks = next().findViewById(R.id.task_pop_list);
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            if (name.equals(((TaskDetailInfo.ChildTaskList) tasks.getAdapter().getItem(i)).getChildTaskName())) {
                tasks.performItemClick(row(tasks, i), i, i);
            }
        }
        return next();
    }

    /**
     * Depth first, and the first match wins; only a shown TextView whose text equals the argument
     * exactly counts, so labels in hidden tabs are skipped.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth first: a view matches when its tag under show_advert_default_id is an AdvertInfo whose
     * title equals the argument.
     */
    private static View advert(View view, String title) {
        Object advert = view.getTag(R.id.show_advert_default_id);
        if (advert instanceof AdvertInfo && title.equals(((AdvertInfo) advert).getTitle())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = advert(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the MAIN screen on the circle's tab and waits for two or more posts. */
    private ListView openCircleTab() throws Exception {
        return openCircleTab(2);
    }

    private ListView openCircleTab(int posts) throws Exception {
        // MAIN with TAB_UGC in extra_data1 opens on the circle tab.
        FragmentActivity main = (FragmentActivity) open(new Intent("com.bralevan.smartestate.action.MAIN").putExtra("extra_data1", "TAB_UGC"));
        Fragment[] tab = new Fragment[1];
        // The fragment and its view are added after the activity opens, so both are awaited.
        Sessions.await(() -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag("TAB_UGC")) != null && tab[0].getView() != null);
        // The tab bar's circle tab must be selected as well as shown.
        assertTrue(main.findViewById(com.bralevan.basic.R.id.main_tab_bar).findViewWithTag("TAB_UGC").isSelected());
        ListView list = tab[0].getView().findViewById(R.id.ugc_list_list);
        // At least the given number of posts: 2 usually, 1 after the user's own post is deleted.
        Sessions.await(() -> list.getAdapter().getCount() >= posts);
        return list;
    }

    /** Taps the tab's publish button, picks a kind and opens the screen its action leads to. */
    private Activity publish(ListView list, String kind) throws Exception {
        ((View) list.getParent()).findViewById(R.id.ugc_list_publish).performClick();
        // The publish button shows an item dialog; the entry whose label equals the kind is
        // clicked, and the screen it starts is built.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView kinds = dialog.getListView();
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            if (kind.equals(kinds.getAdapter().getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        return next();
    }

    private Activity next() throws Exception {
        Intent[] started = new Intent[1];
        // Once an intent is found it is kept and the queue is not polled again, so a condition
        // checked more than once does not drain a second start.
        Sessions.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /** Opens an intent as Android resolves it: an implicit action by its DEFAULT filter. */
    private Activity open(Intent intent) throws Exception {
        // setup() takes the screen through create, start, resume and visible.
        return controller(intent).setup().get();
    }

    private ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        // MATCH_DEFAULT_ONLY keeps only activities whose filter has the DEFAULT category, as
        // startActivity requires for implicit intents.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The resolved class name is loaded and checked to be an Activity before the screen is
        // built with the same intent.
        Class<? extends Activity> page = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent);
    }

    /**
     * The row is made new by the adapter, not taken from the list; its click listeners work, but
     * it is not attached to the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
