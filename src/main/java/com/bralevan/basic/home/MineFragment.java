/*
 * Drives the "mine" tab. initData finds the views and asks for the menu: it uses the network when
 * connected, or the local copy otherwise, and a failed or nonzero network reply falls back to the
 * local copy. Every menu success rebuilds the menu rows from MenuPreferences and then schedules
 * MSG_REFRESH_MENU after 300 ms. onMessage handles that message by reapplying red-point state to
 * menuGroups, and push events go through the same path. While the tab is shown, loadData also
 * posts refreshRunnable after 500 ms to fetch user info and coupons. Those replies come back
 * through onProcessSuccessResult, which redraws the name and avatar.
 */
package com.bralevan.basic.home;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.annotation.TypeTag;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.MenuGroupAdapter;
import com.bralevan.model.base.notice.PushEventListener;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.base.preferences.MenuPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.action.MenuRequestSetting;
import com.bralevan.model.basic.home.logic.MenuProcessor;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.logic.IntegralProcessor;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-我的界面
 */
@TypeTag(value = "TAB_MINE")
public class MineFragment extends BaseFragment implements View.OnClickListener, WeakHandler.MessageCallback, PushEventListener {
    /**************************************business**************************************************/

    public static final int MSG_REFRESH_MENU = 0;
    /**
     * Holds the last menu groups returned by MenuProcessor; onMessage replaces it with the list
     * that RedPointSharedPreferences returns.
     */
    private ArrayList<MenuInfoGroupParent> menuGroups = new ArrayList<>();
    private ArrayList<NewMenuInfo> newMenuInfos = new ArrayList<>();
    private MenuGroupAdapter menuAdapter;
    /**
     * Both the delayed refreshRunnable and MSG_REFRESH_MENU go through this handler; onMessage
     * receives its messages, and onDestroy clears it.
     */
    private WeakHandler<MineFragment> handler = new WeakHandler<>(this);
    /**
     * Network state is checked again before each of the two requests, so each is skipped on its
     * own when there is no connection.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtils.isConnected()) {
                sendRequest(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null);
            }
            if (NetworkUtils.isConnected()) {
                sendRequest(IntegralProcessor.getInstance(), IntegralRequestSetting.GET_COUPON_LIST, null);
            }

        }
    };

    /**
     * 处理接口回调成功
     *
     * @param request
     * @param response
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // The base class handles the reply first; the branches below only add the work that
        // depends on the action id.
        super.onProcessSuccessResult(request, response);
        int actionId = request.getActionId();
        // A network menu reply with code 0 replaces menuGroups. A nonzero code sends the fallback
        // request for the local menu, using postRequest instead of sendRequest.
        if (actionId == MenuRequestSetting.MENU_LIST_NEW) {
            if (response.getResultCode() == 0) {
                menuGroups.clear();
                Object resultData = response.getResultData();
                // A result that is not an ArrayList leaves menuGroups empty, but bindMenuItems
                // still runs because it reads MenuPreferences, not menuGroups.
                if (resultData != null && resultData instanceof ArrayList) {
                    menuGroups.addAll((ArrayList<MenuInfoGroupParent>) resultData);
                }
                bindMenuItems();
                RedPointSharedPreferences.getInstance().refreshMenuResCode();
                // The delayed message makes onMessage merge red-point state into the groups just
                // loaded and push them to the adapter.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_MENU, 300);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("menuVersion", "1");
                params.put("menuSid", MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_MINE"));
                params.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_MINE"));
                postRequest(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
            }
        } else if (actionId == UserActionType.GET_USER_INFO_V3) {
            if (response.getResultCode() == 0) {
                // The returned UserInfo is only a signal; refreshUserInfo reads the stored copy
                // from UserInfoPreferences.
                if (response.getResultData() != null && response.getResultData() instanceof UserInfo) {
                    refreshUserInfo();
                }
            }
        } else if (actionId == MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL) {
            // The local menu reply repeats the network success steps; a nonzero code here has no
            // further fallback.
            if (response.getResultCode() == 0) {
                menuGroups.clear();
                Object resultData = response.getResultData();
                if (resultData != null && resultData instanceof ArrayList) {
                    menuGroups.addAll((ArrayList<MenuInfoGroupParent>) resultData);
                }
                bindMenuItems();
                RedPointSharedPreferences.getInstance().refreshMenuResCode();
                handler.sendEmptyMessageDelayed(MSG_REFRESH_MENU, 300);
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        int actionId = request.getActionId();
        // Only a failed network menu request falls back to the local menu; other failures are left
        // to the base class.
        if (actionId == MenuRequestSetting.MENU_LIST_NEW) {
            Map<String, String> params = new HashMap<>();
            params.put("menuVersion", "1");
            params.put("menuSid", MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_MINE"));
            params.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_MINE"));
            params.put("appCode", "YOUR_APP_CODE");
            postRequest(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_REFRESH_MENU) {
            // menuGroups is replaced by the list RedPointSharedPreferences returns, so later
            // handling uses that instance.
            menuGroups = RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupList(menuGroups);
            refreshMenuAdapter();
        }
    }

    /**
     * 功能描述:更新gridview的adapter数据
     */
    private void refreshMenuAdapter() {
        // An empty or null group list leaves the adapter showing its previous groups.
        if (menuGroups != null && menuGroups.size() > 0) {
            if (menuAdapter != null) {
                menuAdapter.setMenuGroups(menuGroups);
            }
        }
    }


    /**************************************ui****************************************************/
    private TextView tvName;
    private ImageView ivAvatar;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();// 初始化view
        // The views must exist before requestMenu, because its replies end in bindMenuItems, which
        // fills those views.
        requestMenu();// 请求接口
    }

    /**
     * 请求网络菜单
     */
    private void requestMenu() {
        Map<String, String> params = new HashMap<>();
        params.put("menuVersion", "1");
        params.put("menuSid", MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_MINE"));
        params.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_MINE"));
        params.put("appCode", "YOUR_APP_CODE");
        // When offline, the local menu is loaded directly instead of waiting for the network
        // request to fail.
        if (NetworkUtils.isConnected()) {
            sendRequest(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params);
        } else { // 加载本地配置
            postRequest(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
        }
    }

    /**
     * 切换是否隐藏
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        // Only becoming visible reaches super; hiding skips super and cancels the pending
        // user-info and coupon refresh.
        if (!hidden) {
            super.onHiddenChanged(false);
        } else {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    protected void loadData() {
        // Each load posts refreshRunnable again after 500 ms, and a later hide removes it before
        // it runs.
        handler.postDelayed(refreshRunnable, 500);
        UserInfoPreferences.getInstance().getUserInfo();
        handler.sendEmptyMessageDelayed(MSG_REFRESH_MENU, 300);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        tvName = (TextView) findView(R.id.home_mine_tv_name);
        ivAvatar = (ImageView) findView(R.id.home_mine_iv_avatar);
        refreshUserInfo();

        // Registered here and removed in onDestroy; onRaised and onRemove both schedule a
        // red-point refresh while registered.
        PushEventListenerManager.addListener(this);// 监听

        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // The avatar URL is the fixed image host followed by userInfo.ico, loaded at the size of
        // dimen x100, with mine_head as the placeholder.
        ImageLoader.loadImageWithSize(getContext(), ivAvatar, "https://pic.demo-host.example" + userInfo.ico, R.drawable.mine_head, getResources().getDimensionPixelOffset(R.dimen.x100));
        tvName.setText(userInfo.nickName);
    }

    @Override
    protected void showMessage(CharSequence msg) {
    }


    @Override
    public void onClick(View v) {

    }

    // 菜单按 rn 从小到大排序
    private static int compareMenuOrder(NewMenuInfo menu1, NewMenuInfo menu2) {
        // rn is parsed as a decimal number, so "3" sorts before "10" (3 - 10 = -7); a non-numeric
        // rn throws NumberFormatException from the sort.
        int sort1 = Integer.parseInt(menu1.rn);
        int sort2 = Integer.parseInt(menu2.rn);
        return sort1 - sort2;
    }

    private void bindMenuItems() {
        // The list from MenuPreferences is sorted in place by rn before positions are read from
        // it.
        List<NewMenuInfo> menu = MenuPreferences.getInstance().getMenu();
        Collections.sort(menu, (info1, info2) -> compareMenuOrder(info1, info2));

        // The three fixed slots take sorted positions 0, 1 and 2, not the first three matching
        // entries. If entry 0 has another widgetType, the first slot stays unbound while entry 1
        // still fills the second slot.
        if (menu.size() > 0) {
            NewMenuInfo newMenuInfo = menu.get(0);
            if ("20008".equals(newMenuInfo.widgetType)) {
                TextView tvFirst = (TextView) findView(R.id.home_mine_tv_first);
                tvFirst.setText(newMenuInfo.serviceName);
                ImageView ivFirst = (ImageView) findView(R.id.home_mine_iv_first);
                ImageLoader.loadImage(getContext(), ivFirst, "https://pic.demo-host.example" + newMenuInfo.androidIcon, R.drawable.mine_top_icon);
                findView(R.id.home_mine_ll_first).setOnClickListener(view -> onFirstMenuClick(newMenuInfo, view));
            }
        }

        if (menu.size() > 1) {
            NewMenuInfo newMenuInfo = menu.get(1);
            if ("20008".equals(newMenuInfo.widgetType)) {
                TextView tvSecond = (TextView) findView(R.id.home_mine_tv_second);
                tvSecond.setText(newMenuInfo.serviceName);
                ImageView ivSecond = (ImageView) findView(R.id.home_mine_iv_second);
                ImageLoader.loadImage(getContext(), ivSecond, "https://pic.demo-host.example" + newMenuInfo.androidIcon, R.drawable.mine_top_icon);
                findView(R.id.home_mine_ll_second).setOnClickListener(view -> onSecondMenuClick(newMenuInfo, view));
            }
        }

        if (menu.size() > 2) {
            NewMenuInfo newMenuInfo = menu.get(2);
            if ("20008".equals(newMenuInfo.widgetType)) {
                TextView tvThird = (TextView) findView(R.id.home_mine_tv_third);
                tvThird.setText(newMenuInfo.serviceName);
                ImageView ivThird = (ImageView) findView(R.id.home_mine_iv_third);
                ImageLoader.loadImage(getContext(), ivThird, "https://pic.demo-host.example" + newMenuInfo.androidIcon, R.drawable.mine_top_icon);
                findView(R.id.home_mine_ll_third).setOnClickListener(view -> onThirdMenuClick(newMenuInfo, view));
            }
        }

        // Entries from position 3 onward each become an inflated row in me_list, again only when
        // widgetType is "20008".
        if (menu.size() > 3) {
            for (int i = 3; i < menu.size(); i++) {
                NewMenuInfo newMenuInfo = menu.get(i);
                if ("20008".equals(newMenuInfo.widgetType)) {
                    LinearLayout llLists = (LinearLayout) findView(R.id.me_list);
                    // Inflating with attachToRoot false gives the row the layout params of llLists
                    // without attaching it; addView below attaches it.
                    View mView = LayoutInflater.from(getContext()).inflate(R.layout.mine_fragment_layout_list, llLists, false);
                    TextView tvTitle = (TextView) mView.findViewById(R.id.home_mine_tv_title);
                    tvTitle.setText(newMenuInfo.serviceName);
                    ImageView ivImg = (ImageView) mView.findViewById(R.id.home_mine_lv_img);
                    ImageLoader.loadImage(getContext(), ivImg, "https://pic.demo-host.example" + newMenuInfo.androidIcon, R.drawable.mine_list_icon);
                    mView.findViewById(R.id.home_mine_ll).setOnClickListener(view -> onListMenuClick(newMenuInfo, view));
                    llLists.addView(mView);
                }
            }
        }

    }

    private void onFirstMenuClick(NewMenuInfo newMenuInfo, View view) {
        JumpHelper.jumpToMenu(getContext(), newMenuInfo);
    }

    private void onSecondMenuClick(NewMenuInfo newMenuInfo, View view) {
        JumpHelper.jumpToMenu(getContext(), newMenuInfo);
    }

    private void onThirdMenuClick(NewMenuInfo newMenuInfo, View view) {
        JumpHelper.jumpToMenu(getContext(), newMenuInfo);
    }

    private void onListMenuClick(NewMenuInfo newMenuInfo, View view) {
        JumpHelper.jumpToMenu(getContext(), newMenuInfo);
    }

    /**
     * 功能描述:红点状态改变
     *
     * @param moduleAction
     * @param isShow
     */
    @Override
    public void onRaised(String moduleAction, Object isShow) {
        // The payload is ignored; any red-point change just schedules the same 300 ms menu
        // refresh.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_MENU, 300);
    }

    /**
     * 功能描述: 隐藏小红点
     */
    @Override
    public void onRemove() {
        handler.sendEmptyMessageDelayed(MSG_REFRESH_MENU, 300);
    }

    @Override
    public void onDestroy() {
        // Pending refreshes queued on handler are cleared before the listener is removed, so no
        // delayed menu or user-info work runs on a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        PushEventListenerManager.removeListener(this);
        super.onDestroy();
    }
}
