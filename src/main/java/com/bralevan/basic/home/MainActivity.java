/*
 * Hosts the bottom-tab home screen. Start-up is a chain of requests: initDatas asks for the
 * top-level menu, and its success or failure triggers the tab request; that result, success or
 * failure alike, rebuilds the bar from the bottom menu held in SanyMenuPreferences. selectTab is
 * the single switching point, used by clicks, new intents, the community-switch event and the
 * first build. It shows the in-activity home view for TAB_HOME and shows or adds a tag-named
 * fragment for any other tab.
 */
package com.bralevan.basic.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralevan.base.event.SwitchCommunityEvent;
import com.bralevan.base.utils.FragmentRegistry;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.view.HomeMenuView;
import com.bralevan.common.view.menu.MenuTabFactory;
import com.bralevan.model.base.preferences.SanyMenuPreferences;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.basic.home.action.MenuRequestSetting;
import com.bralevan.model.basic.home.action.SanyMenuRequestSetting;
import com.bralevan.model.basic.home.logic.MenuProcessor;
import com.bralevan.model.basic.home.logic.SanyMenuProcessor;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页（action MAIN）：底部导航来自服务端的 BottomNavigationInfo，TAB_HOME 由 HomeMenuView 绘制，
 * 其余 tab 取 FragmentRegistry 中登记的 fragment；extra_data1 指定要切换到的 tab。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tabs, tab views (by view tag) and fragments (by fragment tag) are all matched on these
     * action strings.
     */
    private static final String TAB_HOME = NewMenuInfo.MenuHomeBottomTab.TAB_SHARE;

    private LinearLayout tabBar;
    private View homePage;
    private HomeMenuView homeMenuView;
    /**
     * The tab the launching intent asked for. buildTabs uses it only if the built bar holds that
     * code; otherwise it picks the first tab.
     */
    private String pendingTab;
    /**
     * The last code that selectTab accepted; it is null until a tab is first selected.
     */
    private String currentTab;

    @Override
    protected int bindLayoutId() {
        return R.layout.main_activity_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tabBar = findViewById(R.id.main_tab_bar);
        homePage = findViewById(R.id.main_home_page);
        // Built once; its widgets are cleared and rebuilt on every page reply.
        homeMenuView = new HomeMenuView(this, (ViewGroup) findViewById(R.id.main_home_container), TAB_HOME);
        // Null when the activity is launched without the extra; buildTabs then falls back to the
        // first tab.
        pendingTab = getIntent().getStringExtra("extra_data1");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews; without it, the bus would keep a reference to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 切换小区后：各 tab 页按新小区重建，当前 tab 重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunitySwitched(SwitchCommunityEvent event) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Removing every fragment, rather than hiding it, makes each non-home tab create a fresh
        // instance from FragmentRegistry the next time it is selected.
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        // Committed now so the removals are done before selectTab looks fragments up by tag; with
        // a plain commit, the old fragment would still be found and shown.
        transaction.commitNowAllowingStateLoss();
        // Reselecting the current tab re-runs its load: the home tab sends a new page request, and
        // any other tab gets a new fragment.
        selectTab(currentTab);
    }

    @Override
    protected void initDatas() {
        // 先取一级菜单（menuSid 0），记下各 tab 的 menuSid，供「我的」等 tab 取其菜单；之后再取底部导航
        HashMap<String, String> menus = new HashMap<>();
        menus.put("menuVersion", "1");
        menus.put("menuSid", "0");
        menus.put("settingsId", "0");
        // Whatever the outcome, both result handlers go on to requestTabs, so the tab step always
        // follows.
        processNetAction(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, menus);
    }

    private void requestTabs() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "cflife");
        // Both result handlers answer this with buildTabs, which reads the bottom menu from
        // SanyMenuPreferences rather than from the reply itself.
        processNetAction(SanyMenuProcessor.getInstance(), SanyMenuRequestSetting.MAIN_TAB, params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new extras.
        setIntent(intent);
        // Without the extra, the current tab is left as it is.
        if (intent.hasExtra("extra_data1")) {
            pendingTab = intent.getStringExtra("extra_data1");
            // If the bar is not built yet, selectTab finds no view and returns, but pendingTab is
            // kept for buildTabs to use.
            selectTab(pendingTab);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // The action id tells which step finished: the menu reply leads to the tab request, and
        // the tab reply leads to building the bar.
        if (request.getActionId() == MenuRequestSetting.MENU_LIST_NEW) {
            requestTabs();
        } else if (request.getActionId() == SanyMenuRequestSetting.MAIN_TAB) {
            buildTabs();
        } else if (request.getActionId() == SanyMenuRequestSetting.PAGE && response.getResultData() instanceof ArrayList) {
            // Cleared first, because every home selection sends a page request and each reply
            // would otherwise add widgets on top of the old ones.
            homeMenuView.clearWidgets();
            homeMenuView.buildWidgets((ArrayList<MenuInfoGroupParent>) response.getResultData());
            // 置顶的标题栏控件（小区名，点击进入小区列表）放在首页顶部
            if (homeMenuView.isSpecialWidgetFound() && homeMenuView.getSpecialWidget() != null) {
                ViewGroup title = findViewById(R.id.main_home_title);
                title.removeAllViews();
                // Detached before being attached, since a view can have only one parent;
                // removeAllViews has already emptied the title area of any earlier copy.
                homeMenuView.getSpecialWidget().detach();
                homeMenuView.getSpecialWidget().attachTo(title);
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Only the two start-up steps continue on failure; a failed page request leaves the home
        // widgets as they were.
        super.onProcessFailResult(request, response);
        // 网络失败时使用缓存的导航
        if (request.getActionId() == MenuRequestSetting.MENU_LIST_NEW) {
            requestTabs();
        } else if (request.getActionId() == SanyMenuRequestSetting.MAIN_TAB) {
            buildTabs();
        }
    }

    /**
     * 只保留有页面的 tab（首页或已登记 fragment 的 tab）
     */
    private void buildTabs() {
        // Clears any earlier bar so that rebuilding never duplicates tab views.
        tabBar.removeAllViews();
        ArrayList<String> codes = new ArrayList<>();
        for (NewMenuInfo tab : SanyMenuPreferences.getInstance().getBottomMenu()) {
            // A server tab is kept only if it is the home tab or has a registered fragment class;
            // for example, of home, message and one unregistered tab, the bar gets two views if
            // message is registered.
            if (TAB_HOME.equals(tab.action) || FragmentRegistry.getInstance().getFragmentClass(tab.action) != null) {
                View tabView = MenuTabFactory.createTabView(this, getLayoutInflater(), tab);
                tabView.setOnClickListener(this);
                // Width 0 with weight 1 gives every kept tab an equal share, so four tabs get a
                // quarter each.
                tabBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                codes.add(tab.action);
            }
        }
        UHomeCommonPreferences preferences = UHomeCommonPreferences.getInstance();
        // These flags come from the kept tabs only, so a tab that was dropped for lacking a
        // fragment is recorded as absent.
        preferences.setIsHasMessageTab(codes.contains(NewMenuInfo.MenuHomeBottomTab.TAB_MESSAGE));
        preferences.setIsHasUGCTab(codes.contains(NewMenuInfo.MenuHomeBottomTab.TAB_UGC));
        preferences.setIsHasShareTab(codes.contains(TAB_HOME));
        // With no kept tabs, nothing is selected and no page request is sent.
        if (!codes.isEmpty()) {
            // The intent's tab wins only if it survived the filter; otherwise the first tab in
            // server order is shown.
            selectTab(codes.contains(pendingTab) ? pendingTab : codes.get(0));
        }
    }

    @Override
    public void onClick(View view) {
        // A tab view's tag is its action code, which is the same key selectTab uses to find it.
        selectTab((String) view.getTag());
    }

    private void selectTab(String code) {
        // A code with no tab view in the bar is ignored before any state changes, so currentTab
        // only ever holds a code that had a view.
        View selected = tabBar.findViewWithTag(code);
        if (selected == null) {
            return;
        }
        currentTab = code;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            // Each tab switches between its selected and normal indicator images, so exactly one
            // tab shows the selected one.
            tab.setSelected(tab == selected);
            tab.findViewById(R.id.indicatorImageView).setVisibility(tab == selected ? View.VISIBLE : View.GONE);
            tab.findViewById(R.id.indicatorImageView_normal).setVisibility(tab == selected ? View.GONE : View.VISIBLE);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every fragment is hidden first, and at most the chosen one is shown again in the same
        // transaction.
        for (Fragment fragment : manager.getFragments()) {
            transaction.hide(fragment);
        }
        // The home page is a plain view beside the fragment container, toggled directly rather
        // than through the transaction.
        homePage.setVisibility(TAB_HOME.equals(code) ? View.VISIBLE : View.GONE);
        if (TAB_HOME.equals(code)) {
            HashMap<String, String> params = new HashMap<>();
            // Every home selection, reselection included, requests the page again, and the reply
            // rebuilds the widgets in onProcessSuccessResult.
            params.put("pageId", SanyMenuPreferences.getInstance().getPageIdByTabAction(TAB_HOME));
            processNetAction(SanyMenuProcessor.getInstance(), SanyMenuRequestSetting.PAGE, params);
        } else if (manager.findFragmentByTag(code) != null) {
            transaction.show(manager.findFragmentByTag(code));
        } else {
            transaction.add(R.id.main_fragment_container, FragmentRegistry.getInstance().newFragment(code), code);
        }
        // commitAllowingStateLoss does not throw when the activity's state is already saved, but
        // such a change may not be kept if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }
}
