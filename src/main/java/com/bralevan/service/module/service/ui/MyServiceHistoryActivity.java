package com.bralevan.service.module.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.notice.PushEventListener;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.service.R;
import com.bralevan.service.module.service.api.OrderApiRequest;
import com.bralevan.service.module.service.model.PaginatorInfo;
import com.bralevan.service.module.service.model.ServiceHistoryInfo;
import com.bralevan.service.module.service.model.ServiceHistoryListV2;
import com.bralevan.service.module.service.processor.ServiceOrderProcessorV2;
import com.bralevan.service.module.service.timeline.ServiceHistoryAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业服务查询界面
 */

public class MyServiceHistoryActivity extends BaseActivity implements View.OnClickListener, PushEventListener {

    /**
     * Service history list with pull-down refresh and pull-up paging; push events reload page 1.
     */
    private TextView titleView;
    private PullToRefreshListView refreshListView;
    private ListView innerListView;
    private ServiceHistoryAdapter historyAdapter;

    private ArrayList<ServiceHistoryInfo> serviceHistoryList = new ArrayList<>();

    public final static int MSG_REFRESH = 0;

    /**
     * The handler holds the activity through a weak reference so pending delayed messages do not
     * keep a finished activity alive.
     */
    MessageHandler handler = new MessageHandler(this);

    private static class MessageHandler extends Handler {
        WeakReference<MyServiceHistoryActivity> activityRef;
        MessageHandler(MyServiceHistoryActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the activity was collected are dropped.
            if (activityRef.get() != null) {
                activityRef.get().handleRefreshMessage(msg);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.LButton) {
            finish();
        }
    }

    public void handleRefreshMessage(Message msg) {
        if (msg.what == MSG_REFRESH) {
            refreshRedPoints();
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_refreshlv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button backButton = (Button) findViewById(R.id.LButton);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        // Uses the menu title when one was passed in, otherwise the default string.
        titleView.setText(TextUtils.isEmpty(mMenuTitle)? getResources().getString(R.string.myappointment) : mMenuTitle);

        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        // Paging happens only by pull-up, not by scrolling to the end.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);

        innerListView = refreshListView.getRefreshableView();
        innerListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        innerListView.setVerticalScrollBarEnabled(false);
        innerListView.setOnItemClickListener(itemClickListener);
        innerListView.setDivider(getResources().getDrawable(R.drawable.line));
        innerListView.setSelector(R.drawable.selector_listview_item);
        refreshListView.setOnRefreshListener(refreshListener);

        historyAdapter = new ServiceHistoryAdapter(getActivity(), serviceHistoryList, R.layout.appointment_history_item);
        innerListView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        // Removed again in onDestroy; without that the manager would keep calling a destroyed
        // activity.
        PushEventListenerManager.addListener(this);
        createLoadingDialog(true, getResources().getString(R.string.loading));
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoadingDialog();
        // Reloads page 1 every time the screen resumes, so returning from details or cancel shows
        // fresh state.
        loadHistory(1);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions include header rows; subtracting the header count maps them to list
            // indexes, e.g. position 3 with 1 header is item 2.
            int index = position;
            if (innerListView.getHeaderViewsCount() != 0) {
                index = (int) (position - innerListView.getHeaderViewsCount());
            }

            ServiceHistoryInfo historyInfo = serviceHistoryList.get(index);
            // Opening an item clears its unread marker, keyed by prefix plus order id.
            RedPointSharedPreferences.getInstance().removeMenuSettingsId("RES_PROPERTY_SERVICE" + historyInfo.serviceOrderId);
            // categoryId 为 "9" 的工单不打开详情
            if (!"9".equals(historyInfo.categoryId)) {
                Intent intent = new Intent(getActivity(),
                        ServiceDetailActivity.class);
                intent.putExtra("extra_data1", historyInfo.serviceOrderId);
                intent.putExtra("extra_data2", historyInfo.templateName);
                intent.putExtra("extra_data3", historyInfo.organId);
                startActivity(intent);
            }
        }
    };

    private void loadHistory(int pageNo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            jsonObject.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
            // Page size is fixed at 20 and sent as a string.
            jsonObject.put("pageLength", "20");
            jsonObject.put("pageNo", pageNo);
            processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.CUST_HISTORY_ORDERS,
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            loadHistory(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            PullToRefreshListView listView = refreshListView;
            // The tag holds the paging info from the last reply; without it there is no next page,
            // so the pull is just ended.
            Object tag = listView.getTag();
            if (tag != null && tag instanceof PaginatorInfo) {
                PaginatorInfo paginatorInfo = (PaginatorInfo)tag;
                // An empty page number gives 0; otherwise the next page, e.g. "2" becomes 3.
                int pagNo = TextUtils.isEmpty(paginatorInfo.pageNo) ? 0 : Integer.parseInt(paginatorInfo.pageNo) + 1;
                loadHistory(pagNo);
            } else {
                listView.onPullUpRefreshComplete();
            }
        }
    };

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        // Both pull states are ended on every reply, since either one may have started it.
        if (refreshListView != null) {
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
        }
        if (request.getActionId() == OrderApiRequest.CUST_HISTORY_ORDERS) {
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    ServiceHistoryListV2 historyList = (ServiceHistoryListV2) response.getResultData();
                    if (historyList.mPaginatorInfo != null) {
                        if (refreshListView != null) {
                            refreshListView.setTag(historyList.mPaginatorInfo);
                        }
                        // Page "1" replaces the list; any other page appends. This throws if the
                        // server omits pageNo.
                        if (historyList.mPaginatorInfo.pageNo.equals("1")) {
                            serviceHistoryList.clear();
                        }
                        serviceHistoryList.addAll(historyList.mServiceHistoryInfos);
                        // The empty view shows only when the merged list is empty, not when a
                        // later page is empty.
                        if (serviceHistoryList.size() == 0) {
                            showEmptyState(0);
                        }
                    }
                    // Unread markers are recomputed for every row after each load.
                    refreshRedPoints();
                }
                else {
                    showEmptyState(0);
                }
                historyAdapter.notifyDataSetChanged();
            } else {
                show(TextUtils.isEmpty(response.getResultDesc()) ? getString(R.string.req_fail) :
                        response.getResultDesc());
                showEmptyState(1);
            }
        }
    }

    /**
     * stateCode is not read; both success and failure show the same no-data view and hide the
     * list, which nothing here shows again.
     */
    private void showEmptyState(int stateCode) {
        refreshListView.setVisibility(View.GONE);
        findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
        setEmptyViewImgAndText(0, R.string.data_null);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        // Assumes initViews ran, unlike the success path, which checks for null.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (request.getActionId() == OrderApiRequest.CUST_HISTORY_ORDERS) {
            showEmptyState(1);
        }
    }

    private void refreshRedPoints() {
        if (serviceHistoryList != null && serviceHistoryList.size() > 0) {
            for (ServiceHistoryInfo historyInfo : serviceHistoryList) {
                historyInfo.isNew = RedPointSharedPreferences.getInstance().isHasId("RES_PROPERTY_SERVICE" + historyInfo.serviceOrderId);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending delayed refreshes are dropped before teardown so none run on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        PushEventListenerManager.removeListener(this);
    }

    @Override
    public void onRaised(String tag, Object message) {
        // The 300 ms delay lets marker storage update before rows are re-read.
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 300);
        loadHistory(1);
    }

    @Override
    public void onRemove() {
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 300);
    }

    @Override
    protected void createLoadingDialog(boolean showText, CharSequence text) {

    }

}
