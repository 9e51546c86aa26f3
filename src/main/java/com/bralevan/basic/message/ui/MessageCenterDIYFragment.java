package com.bralevan.basic.message.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.annotation.TypeTag;
import com.bralevan.base.event.IntCodeHolder;
import com.bralevan.base.event.IntCodeWrapper;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.DensityUtils;
import com.bralevan.basic.AppResources.ColorRes;
import com.bralevan.basic.AppResources.DrawableRes;
import com.bralevan.basic.AppResources.Layout2;
import com.bralevan.basic.AppResources.StringRes;
import com.bralevan.basic.AppResources.ViewIds;
import com.bralevan.basic.message.adapter.MessageGroupAdapter;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.MenuViewBase;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.utils.AppInfoUtils;
import com.bralevan.presenter.basic.message.MessageCenterContract;
import com.bralevan.presenter.basic.message.MessageCenterPresenter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@TypeTag(value = "TAB_MESSAGE")
public class MessageCenterDIYFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private int formType = 0;

    private MessageGroupAdapter messageAdapter;
    private MenuViewBase tabView;

    /** 消息表的刷新view **/
    private PullToRefreshListView refreshList;
    private ListView listView;


    @Override
    protected IBasePresenter createPresenter() {
        return createMessageCenterPresenter();
    }

    protected MessageCenterContract.MessageCenterPresenterApi createMessageCenterPresenter() {
        return new MessageCenterPresenter(new MessageCenterContract.MessageCenterView(this) {
            @Override
            public void showMessageList() {
                findView(ViewIds.refresh_empty).setVisibility(View.GONE);
                MessageCenterDIYFragment.this.showMessageList();
                //发送消息
                Log.e("DEBUG", "showMessageListView()...");

                ArrayList<MessageInfo> messages = ((MessageCenterContract.MessageCenterPresenterApi)mPresenter).getMessages();
                int count = 0;
                if (messages == null || messages.isEmpty()) {
                    EventBus.getDefault().d(new IntCodeWrapper(0));
                } else {
                    for (MessageInfo info : messages) {
                        if (info.unReadCount > 0) {
                            count += info.unReadCount;
                        }
                    }
                    EventBus.getDefault().d(new IntCodeWrapper(count));
                }
            }

            @Override
            public void showEmptyView() {
                findView(ViewIds.refresh_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void setAdVisible(boolean isVisible) {
            }

            @Override
            public void hideRedPoint() {
                refreshList.onPullDownRefreshComplete();
                refreshList.onPullUpRefreshComplete();
            }

            @Override
            public void showMenus(ArrayList<MenuInfoGroupParent> list) {
                if(tabView == null) {
                    tabView = new MenuViewBase(getContext(), null, "TAB_MESSAGE");
                }else{
                    tabView.reset();
                }
                tabView.setMenuData(list);
                //设置TabBar控件
                if (tabView.isSpecialWidgetFound()) {
                    if (tabView.getSpecialWidget() != null) {
                        LinearLayout container = (LinearLayout) findView(ViewIds.title_content);
                        container.removeAllViews();
                        //原来已经设置过的控件要remove掉
                        if(tabView.getSpecialWidget().getParent() != null) {
                            tabView.getSpecialWidget().removeFromParent();
                        }
                        tabView.getSpecialWidget().attachTo(container);
                    }
                }
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return Layout2.home_message_diy;
    }

    @Override
    protected void loadData() {
        AppInfoUtils.sNowSite = "99996";
        ((MessageCenterContract.MessageCenterPresenterApi)mPresenter).loadNetMessages();
    }

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            ((MessageCenterContract.MessageCenterPresenterApi)mPresenter).loadNetMessages();
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        Button button = (Button) findView(ViewIds.LButton);
        button.setOnClickListener(this);

        refreshList = (PullToRefreshListView) findView(ViewIds.refresh_list);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setPullLoadEnabled(false);
        refreshList.setScrollLoadEnabled(false);
        listView = (ListView) refreshList.getRefreshableView();
        refreshList.setOnRefreshListener(refreshListener);
        listView.setDivider(getResources().getDrawable(DrawableRes.message_item_divider));
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(getResources().getColor(ColorRes.transparent));
        listView.setSelector(DrawableRes.selector_listview_item);
        listView.setOnItemClickListener(this);

        // 设置占位状态栏
        View v = findView(ViewIds.home_message_diy_v_status_bar);
        if(v != null) {
            int statusBarHeight = this.getStatusBarHeight(this.getActivity());
            if(statusBarHeight <= 0) {
                statusBarHeight = DensityUtils.dpToPx(32.0F);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)v.getLayoutParams();
            layoutParams.height = statusBarHeight;
            v.setLayoutParams(layoutParams);
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void readArguments(Bundle a) {
        super.readArguments(a);
        if(a != null){
            formType = a.getInt("form", 0);
        }
    }

    @Override
    protected void setupTitleBar(){
        if(formType == 1) {
            TextView title = (TextView) findView(ViewIds.title);
            title.setText(StringRes.title_message);
            findView(ViewIds.LButton).setOnClickListener(this);
        }else{
            findView(ViewIds.headRy).setVisibility(View.GONE);
            ((MessageCenterContract.MessageCenterPresenterApi)mPresenter).loadLocalMenu();
            ((MessageCenterContract.MessageCenterPresenterApi)mPresenter).loadNetMenu();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        if (!hidden) {
            super.onHiddenChanged(hidden);
        } else {
            AppInfoUtils.sNowSite = "";
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ViewIds.LButton){
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppInfoUtils.sNowSite = "99996";
        ((MessageCenterContract.MessageCenterPresenterApi)mPresenter).loadNetMessages();
        if(tabView != null){
            tabView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(tabView != null){
            tabView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if(tabView != null){
            tabView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < ((MessageCenterContract.MessageCenterPresenterApi)mPresenter).getMessages().size()) {

            String key = "RES_MESSAGE";
            //消息状态
            String[] resCodes = key.split(",");
            RedPointSharedPreferences.getInstance().removeMenuSettingsIdByResCode(resCodes);

            MessageInfo info = ((MessageCenterContract.MessageCenterPresenterApi)mPresenter).getMessages().get(position);
            if (info.unReadCount > 0) {
                //发送未读消息数
                EventBus.getDefault().d(new IntCodeHolder(info.unReadCount));
            }

            // 更新消息状态
            HashMap<String, String> parameterHM = new HashMap<>();
            parameterHM.put("groupId", info.groupId);
            submitRequest(MessageProcessor.getInstance(), MessageActionType.UPDATE_MESSAGE_STATUS_DB, parameterHM);

            // 进行跳转
            JumpHelper.jumpByMessageGroup(getActivity(), info);
        }
    }

    private void showMessageList() {
        if(messageAdapter == null) {
            messageAdapter = new MessageGroupAdapter(getContext(),
                    ((MessageCenterContract.MessageCenterPresenterApi)mPresenter).getMessages(),
                    Layout2.owner_message_center_item);
            listView.setAdapter(messageAdapter);
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * @param activity 需要得到statusbar高度的activity
     * @return statusbar高度，单位px
     */
    private int getStatusBarHeight(Activity activity) {
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resourceId > 0 ? this.getResources().getDimensionPixelSize(resourceId) : -1;
        return statusBarHeight;
    }
}//end of class
