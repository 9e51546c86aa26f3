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
import com.bralevan.basic.R;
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
                findView(R.id.refresh_empty).setVisibility(View.GONE);
                MessageCenterDIYFragment.this.showMessageList();
                //发送消息
                Log.e("DEBUG", "showMessageListView()...");

                ArrayList<MessageInfo> messages = ((MessageCenterContract.MessageCenterPresenterApi)presenter).getMessages();
                int count = 0;
                if (messages == null || messages.isEmpty()) {
                    EventBus.getDefault().post(new IntCodeWrapper(0));
                } else {
                    for (MessageInfo info : messages) {
                        if (info.unReadCount > 0) {
                            count += info.unReadCount;
                        }
                    }
                    EventBus.getDefault().post(new IntCodeWrapper(count));
                }
            }

            @Override
            public void showEmptyView() {
                findView(R.id.refresh_empty).setVisibility(View.VISIBLE);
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
                    tabView.clearWidgets();
                }
                tabView.buildWidgets(list);
                //设置TabBar控件
                if (tabView.isSpecialWidgetFound()) {
                    if (tabView.getSpecialWidget() != null) {
                        LinearLayout container = (LinearLayout) findView(R.id.title_content);
                        container.removeAllViews();
                        //原来已经设置过的控件要remove掉
                        if(tabView.getSpecialWidget().getParent() != null) {
                            tabView.getSpecialWidget().detach();
                        }
                        tabView.getSpecialWidget().attachTo(container);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_message_diy;
    }

    @Override
    protected void loadData() {
        AppInfoUtils.sNowSite = "99996";
        ((MessageCenterContract.MessageCenterPresenterApi)presenter).loadNetMessages();
    }

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            ((MessageCenterContract.MessageCenterPresenterApi)presenter).loadNetMessages();
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Button button = (Button) findView(R.id.LButton);
        button.setOnClickListener(this);

        refreshList = (PullToRefreshListView) findView(R.id.refresh_list);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setPullLoadEnabled(false);
        refreshList.setScrollLoadEnabled(false);
        listView = (ListView) refreshList.getRefreshableView();
        refreshList.setOnRefreshListener(refreshListener);
        listView.setDivider(getResources().getDrawable(R.drawable.message_item_divider));
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setSelector(R.drawable.selector_listview_item);
        listView.setOnItemClickListener(this);

        // 设置占位状态栏
        View v = findView(R.id.home_message_diy_v_status_bar);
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
    protected void handleArguments(Bundle a) {
        super.handleArguments(a);
        if(a != null){
            formType = a.getInt("form", 0);
        }
    }

    @Override
    protected void initView(){
        if(formType == 1) {
            TextView title = (TextView) findView(R.id.title);
            title.setText(R.string.title_message);
            findView(R.id.LButton).setOnClickListener(this);
        }else{
            findView(R.id.headRy).setVisibility(View.GONE);
            ((MessageCenterContract.MessageCenterPresenterApi)presenter).loadLocalMenu();
            ((MessageCenterContract.MessageCenterPresenterApi)presenter).loadNetMenu();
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
        if(v.getId() == R.id.LButton){
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppInfoUtils.sNowSite = "99996";
        ((MessageCenterContract.MessageCenterPresenterApi)presenter).loadNetMessages();
        if(tabView != null){
            tabView.onPrepare();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(tabView != null){
            tabView.onExecute();
        }
    }

    @Override
    public void onDestroy() {
        if(tabView != null){
            tabView.onFinish();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < ((MessageCenterContract.MessageCenterPresenterApi)presenter).getMessages().size()) {

            String key = "RES_MESSAGE";
            //消息状态
            String[] resCodes = key.split(",");
            RedPointSharedPreferences.getInstance().removeMenuSettingsIdByResCode(resCodes);

            MessageInfo info = ((MessageCenterContract.MessageCenterPresenterApi)presenter).getMessages().get(position);
            if (info.unReadCount > 0) {
                //发送未读消息数
                EventBus.getDefault().post(new IntCodeHolder(info.unReadCount));
            }

            // 更新消息状态
            HashMap<String, String> parameterHM = new HashMap<>();
            parameterHM.put("groupId", info.groupId);
            postRequest(MessageProcessor.getInstance(), MessageActionType.UPDATE_MESSAGE_STATUS_DB, parameterHM);

            // 进行跳转
            JumpHelper.jumpByMessageGroup(getActivity(), info);
        }
    }

    private void showMessageList() {
        if(messageAdapter == null) {
            messageAdapter = new MessageGroupAdapter(getContext(),
                    ((MessageCenterContract.MessageCenterPresenterApi)presenter).getMessages(),
                    R.layout.owner_message_center_item);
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
        return resourceId > 0 ? this.getResources().getDimensionPixelSize(resourceId) : -1;
    }
}//end of class
