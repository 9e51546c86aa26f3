/*
 * Shows a service account's message feed with a pull-to-refresh list and a bottom bar of menu
 * tabs. The presenter is built with an anonymous view whose callbacks redraw the adapter, show the
 * empty state, end the pull-down and lay out the menus. initViews binds the list adapter to the
 * presenter's message list, and initDatas then asks the presenter for messages and menus. Tapping
 * a message jumps by its type. Tapping a tab either opens its child menu in a popup above it or
 * jumps straight to it. The right title button opens a notice menu when one exists.
 */
package com.bralevan.basic.property.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.basic.R;
import com.bralevan.basic.property.adapter.PublicServiceMessageAdapter;
import com.bralevan.basic.property.popup.ServiceNumberMenuPopup;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.base.preferences.ServiceNumberPreferences;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.basic.property.model.ServiceNumberInfo;
import com.bralevan.presenter.basic.property.PropertyPublicServiceContract;
import com.bralevan.presenter.basic.property.PropertyPublicServicePresenter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业公众号资讯
 */
public class PropertyPublicServiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PublicServiceMessageAdapter messageAdapter;

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private Button rightButton;

    private LinearLayout menuLayout;

    /**
     * Delegates to createPresenterApi. The other methods cast mPresenter back to that API type, so
     * it has to return an instance of it.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    protected PropertyPublicServiceContract.PropertyPublicServicePresenterApi createPresenterApi() {
        return new PropertyPublicServicePresenter(new PropertyPublicServiceContract.PropertyPublicServiceView(this) {

            @Override
            public void refreshMessages() {
                // No data is passed in: the adapter shows the list it received from getMessages()
                // in initViews, and this call only redraws it.
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void showEmptyView() {
                // Hides the list and reveals the empty placeholder in its place.
                listView.setVisibility(View.GONE);
                PropertyPublicServiceActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullDownRefreshComplete() {
                refreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void showMenus(List<NewMenuInfo> menuList) {
                // The entry with resCode RES_PROPERTY_NOTICE goes to the right title button
                // instead of the bottom bar. The button's tag carries the entry for onClick, and
                // the entry is removed from the list so it gets no tab.
                for (int i = 0; i < menuList.size(); i++) {
                    NewMenuInfo menuInfo = menuList.get(i);
                    if (menuInfo.resCode.equals("RES_PROPERTY_NOTICE")) {
                        rightButton.setText(menuInfo.serviceName);
                        rightButton.setTag(menuInfo);
                        rightButton.setVisibility(View.VISIBLE);
                        menuList.remove(i);
                    }
                }

                // count is taken after the notice entry is removed. It is passed to showChildMenu,
                // where it decides the popup's horizontal shift.
                final int count = menuList.size();

                if (menuList.size() > 0) {
                    PropertyPublicServiceActivity.this.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);

                    // All tabs share one params object. Equal weight 1 makes them split the bar's
                    // width evenly; with three tabs, each takes a third.
                    LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    tabParams.weight = 1;
                    tabParams.gravity = Gravity.CENTER;

                    for (int i = 0; i < count; i++) {
                        final TextView textView = new TextView(PropertyPublicServiceActivity.this);
                        textView.setGravity(Gravity.CENTER);

                        textView.setText(menuList.get(i).serviceName);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PropertyPublicServiceActivity.this.getResources().getDimensionPixelSize(com.bralevan.presenter.R.dimen.x32));

                        textView.setLayoutParams(tabParams);

                        menuLayout.addView(textView);

                        // Copied to a final local so the click listener captures this tab's index
                        // rather than the loop variable.
                        final int position = i;

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Entries with children open a popup listing those children;
                                // entries without children jump directly.
                                if (menuList.get(position).childList != null && (menuList.get(position).childList.size() > 0)) {
                                    showChildMenu(menuList.get(position).childList, count, position, textView);
                                } else {
                                    JumpHelper.jumpToMenu(PropertyPublicServiceActivity.this, menuList.get(position));
                                }
                            }
                        });

                        // Dividers go only between tabs. With three tabs, dividers follow the
                        // first and second, two in all, each 1 px wide and x48 tall, centred
                        // vertically.
                        if (i < count - 1) {
                            View v = new View(PropertyPublicServiceActivity.this);
                            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, ScreenUtils.getDimenPixelSize(PropertyPublicServiceActivity.this, com.bralevan.presenter.R.dimen.x48));
                            dividerParams.gravity = Gravity.CENTER_VERTICAL;
                            v.setLayoutParams(dividerParams);
                            v.setBackgroundColor(PropertyPublicServiceActivity.this.getResources().getColor(com.bralevan.presenter.R.color.divider_color_l));
                            menuLayout.addView(v);
                        }
                    }
                } else {
                    // With no tabs left, for example when the only menu was the notice entry, the
                    // whole bottom bar is hidden.
                    PropertyPublicServiceActivity.this.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.act_propertypublicservice;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The screen title comes from the stored service number info read through
        // ServiceNumberPreferences.
        ServiceNumberPreferences serviceNumberPreferences = ServiceNumberPreferences.getInstance();
        ServiceNumberInfo serviceNumberInfo = serviceNumberPreferences.getServiceNumberInfo();

        findViewById(R.id.LButton).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(serviceNumberInfo.serviceNumberName);

        rightButton = (Button) findViewById(R.id.RButton);
        rightButton.setOnClickListener(this);

        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);

        refreshListView = (PullToRefreshListView) findViewById(R.id.content_list);
        refreshListView.setOnRefreshListener(refreshListener);

        // The adapter and item clicks go on the inner ListView, not on the pull-to-refresh
        // wrapper.
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setSelector(getResources().getDrawable(R.drawable.transparent));

        // mPresenter must already exist here, because the adapter takes its data list from the
        // presenter.
        messageAdapter = new PublicServiceMessageAdapter(this, ((PropertyPublicServiceContract.PropertyPublicServicePresenterApi) mPresenter).getMessages());
        listView.setAdapter(messageAdapter);

        addFootView(listView);
    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Messages and menus are requested separately, and each result arrives through the view
        // callbacks above.
        loadMessages();
        loadMenus();
    }

    private void loadMessages() {
        ((PropertyPublicServiceContract.PropertyPublicServicePresenterApi) mPresenter).loadMessagesFromNet();
    }

    private void loadMenus() {
        ((PropertyPublicServiceContract.PropertyPublicServicePresenterApi) mPresenter).loadMenus();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.LButton) {
            finish();
        } else if (viewId == R.id.RButton) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof NewMenuInfo) {
                JumpHelper.jumpToMenu(PropertyPublicServiceActivity.this, (NewMenuInfo) tag);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Messages with an empty type are not navigable; all others are routed by type through
        // JumpHelper.
        MessageInfo item = messageAdapter.getItem(position);
        if (!TextUtils.isEmpty(item.type)) {
            JumpHelper.jumpByMessageType(PropertyPublicServiceActivity.this, item);
        }
    }

    // -------------------------------------
    // 下拉刷新监听器
    // -------------------------------------
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down asks the presenter for messages again; pull-up does nothing.
            loadMessages();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    };

    /**
     * Places a new popup of child menus above the tapped tab, one per tap. Worked example with x20
     * taken as 20 px: a middle tab at x=300, 360 px wide, with a 240 px popup gives 300 + (360 -
     * 240) / 2 = 360, which centres the popup. The first tab adds 20 px and the last subtracts 20,
     * nudging the popup inward from the ends of the bar.
     */
    private void showChildMenu(ArrayList<NewMenuInfo> menus, int totalSize, int position, TextView textView) {
        // 计算widget的绝对坐标
        int[] mLocation = new int[2];
        textView.getLocationOnScreen(mLocation);

        ServiceNumberMenuPopup subMenuPopup = new ServiceNumberMenuPopup(this, menus,totalSize);

        final int PAD = ScreenUtils.getDimenPixelSize(this,R.dimen.x20);
        // The popup's top is the tab's top minus the popup height minus a gap, so it sits just
        // above the tab. For example, a tab top of 1800, a height of 300 and a gap of 20 give
        // 1480.
        final int yMargin = mLocation[1] - subMenuPopup.getContentHeight() - PAD;
        subMenuPopup.getContentHeight();
        // With Gravity.NO_GRAVITY, the x and y passed to showAtLocation are offsets from the
        // top-left, matching the screen coordinates read above.
        final int contentWidth = subMenuPopup.getContentWidth();
        final int buttonWidth = textView.getMeasuredWidth();
        int xMargin = 0;
        // A single tab is only centred. A totalSize of 0 would leave xMargin at 0, but showMenus
        // creates no tabs in that case.
        if (totalSize == 1) {
            xMargin = mLocation[0] + (buttonWidth - contentWidth) / 2;
        } else if (totalSize > 1) {
            if (position == 0) {
                xMargin = mLocation[0] + (buttonWidth - contentWidth) / 2 + ScreenUtils.getDimenPixelSize(this,R.dimen.x20);
            } else if ((position + 1) == totalSize) {
                xMargin = mLocation[0] + (buttonWidth - contentWidth) / 2 - ScreenUtils.getDimenPixelSize(this,R.dimen.x20);
            } else {
                xMargin = mLocation[0] + (buttonWidth - contentWidth) / 2;
            }
        }
        // 显示PopupWindow
        subMenuPopup.showAtLocation(textView, Gravity.NO_GRAVITY,xMargin, yMargin);
    }

}
