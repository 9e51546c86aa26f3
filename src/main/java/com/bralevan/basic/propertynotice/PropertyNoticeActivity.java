/*
 * Shows a paged list of property notices under three radio tabs, each tab mapped to a sort code
 * sent with the query. Tab changes, pull-to-refresh and load-more all go through loadList. The
 * base activity's success and fail callbacks then route the result to showList or to spinner and
 * footer handling. The shared fields pageNo and refreshing carry state between a request and its
 * response, and tapping a row opens a web detail screen through an implicit intent.
 */
package com.bralevan.basic.propertynotice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业公告
 */
public class PropertyNoticeActivity extends BaseActivity  implements View.OnClickListener{

    /**
     * Intent extra holding the starting tab: 1 and 2 select the second and third tabs, and any
     * other value or a missing extra selects the first.
     */
    public static final String EXTRA_DEFAULT_INDEX = "arg_int_default_index";

    private static final int PAGE_LIMIT = 5;
    private static final int FIRST_PAGE = 1;

    private SwipeRefreshLayout refreshLayout;

    private PropertyNoticeAdapter adapter;
    private final List<PropertyNoticeResult.NoticeItem> items = new ArrayList<>();

    /**
     * Sort code for the selected tab, set in selectTab before any query is sent.
     */
    private String sortCode;
    /**
     * 页数
     */
    private int pageNo = FIRST_PAGE;
    /**
     * 是否正在刷新
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button leftButton = (Button) findViewById(R.id.LButton);
        if (leftButton != null){
            leftButton.setOnClickListener(this);
        }
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null){
            title.setText(R.string.activity_property_notice_title);
        }

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.basic_property_notice_rg_tab);
        // Registered before the default tab is checked below, so setChecked fires onTabChecked and
        // starts the first list load.
        radioGroup.setOnCheckedChangeListener(tabCheckListener);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.basic_property_notice_srl);
        refreshLayout.setColorSchemeResources(R.color.theme);
        refreshLayout.setOnRefreshListener(this::refresh);

        RecyclerView rv = (RecyclerView) findViewById(R.id.basic_property_notice_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PropertyNoticeAdapter(items);
        adapter.setOnItemClickListener(this::openNoticeDetail);
        // When the list nears its end the adapter calls loadMore, which requests the page held in
        // pageNo.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
        rv.setAdapter(adapter);

        LinearLayout empty = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_empty_view,rv, false);
        empty.setVisibility(View.VISIBLE);
        // The adapter shows this view whenever its item list is empty.
        adapter.setEmptyView(empty);

        int tabIndex = 0;
        Intent intent = getIntent();
        if (intent != null){
            tabIndex = intent.getIntExtra(EXTRA_DEFAULT_INDEX, 0);
        }
        // For example, an extra of 2 checks the third button, whose listener sets the third sort
        // code and loads page one.
        switch (tabIndex){
            case 1:
                RadioButton radioButton2 = radioGroup.findViewById(R.id.basic_property_notice_rb_2);
               radioButton2.setChecked(true);
                break;
            case 2:
                RadioButton radioButton3 = radioGroup.findViewById(R.id.basic_property_notice_rb_3);
                radioButton3.setChecked(true);
                break;
            default:
                RadioButton radioButton1 = radioGroup.findViewById(R.id.basic_property_notice_rb_1);
                radioButton1.setChecked(true);
                break;
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.property_notice_activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton){
            finish();
        }
    }

    /**
     * Maps the checked button to a tab index from 0 to 2, so selectTab's default branch is never
     * reached from here.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        if (R.id.basic_property_notice_rb_1 == checkedId) {
            selectTab(0);
        } else if (R.id.basic_property_notice_rb_2 == checkedId) {
            selectTab(1);
        } else if (R.id.basic_property_notice_rb_3 == checkedId) {
            selectTab(2);
        }
    }

    /**
     * 按 tab 下标设置 sortCode 并重新加载列表
     */
    private void selectTab(int tabIndex) {
        Log.e("DEBUG", "refreshTabListData() : tabIndex=" + tabIndex);
        switch (tabIndex) {
            case 0:
                sortCode = "cf_sqgg";
                // Resetting pageNo makes showList take its replace branch for the first response
                // of the new tab.
                pageNo = FIRST_PAGE;
                break;
            case 1:
                sortCode = "cf_sqwh";
                pageNo = FIRST_PAGE;
                break;
            case 2:
                sortCode = "cf_wyjb";
                pageNo = FIRST_PAGE;
                break;
            default:
                sortCode = "";
                break;
        }

        Log.e("DEBUG", "refreshTabListData() : mSortCode=" + sortCode);
        // Neither a refresh nor a load-more, so loadList asks for page one.
        loadList(false, false);
    }

    /**
     * 列表刷新。
     */
    private void refresh() {
        loadList(true, false);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        loadList(false, true);
    }

    /**
     * 加载列表
     *
     * @param isRefresh  是否是刷新
     * @param isLoadMore 是否是触底加载
     */
    private void loadList(boolean isRefresh, boolean isLoadMore) {
        Log.e("DEBUG", "doListLoad() : isLoadMore = " + isLoadMore);

        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

        Map<String, String> request = new HashMap<>();
        // Recorded before sending so the success or fail callback can tell a swipe-triggered
        // response apart.
        refreshing = isRefresh;
        // Refresh and tab loads request page one; only load-more uses pageNo, which showList left
        // pointing at the next unread page.
        int page = isRefresh ? FIRST_PAGE : isLoadMore ? pageNo : FIRST_PAGE;
        request.put("pageNo", String.valueOf(page));
        request.put("pageLimit", String.valueOf(PAGE_LIMIT));
        request.put("communityId", userInfo.communityId);
        request.put("platform", "cflife");
        request.put("sortCode", sortCode);

        // The answer comes back through onProcessSuccessResult or onProcessFailResult, tagged with
        // this action id.
        processNetAction(PropertyNoticeProcessor.shared(), PropertyNoticeRequest.ACTION_QUERY_INFO_PAGE, request);
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);

        // Only notice-query responses whose payload is a PropertyNoticeResult reach showList;
        // everything else gets only the base handling above.
        if (PropertyNoticeRequest.ACTION_QUERY_INFO_PAGE == request.getActionId()) {
            if (response.getResultData() instanceof PropertyNoticeResult) {
                PropertyNoticeResult data = (PropertyNoticeResult) response.getResultData();
                showList(data.getItems(), data.getPaginator());
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // For the notice query, a failed refresh only stops the spinner, a failed first-page load
        // goes to the base class, and a failed later page marks the load-more footer as failed;
        // other actions get no handling here.
        if (request.getActionId() == PropertyNoticeRequest.ACTION_QUERY_INFO_PAGE) {
            if (refreshing) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
            } else if (pageNo == FIRST_PAGE) {
                super.onProcessFailResult(request, response);
            } else {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }

    private void showList(List<PropertyNoticeResult.NoticeItem> items, PropertyNoticeResult.Paginator paginator) {
        // After a refresh pageNo names the next page, so a following load-more response goes
        // through the append branch below.
        if (refreshing) {
            adapter.setList(items);
            pageNo = FIRST_PAGE + 1;
            refreshLayout.setRefreshing(false);
            refreshing = false;
        } else if (pageNo == FIRST_PAGE) {
            adapter.setList(items);
            pageNo = pageNo + 1;
        } else {
            adapter.addData(items);
                // pageNo still names the page just appended: with 3 total pages, appending page 2
                // gives 1 > 0 and loading stays on, while appending page 3 gives 0 and ends it.
                if (paginator.getTotalPages() - pageNo > 0) {
                   adapter.getLoadMoreModule().loadMoreComplete();
                } else if (paginator.getTotalPages() - pageNo <= 0){
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            pageNo = pageNo + 1;
        }
    }

    /**
     * Initialised at construction, so it is already set when onCreate registers it, even though it
     * is declared further down.
     */
    private final RadioGroup.OnCheckedChangeListener tabCheckListener =
            (group, checkedId) -> onTabChecked(group, checkedId);

    /**
     * 跳转详情
     */
    private void openNoticeDetail(BaseQuickAdapter adapter, View view, int position){
        PropertyNoticeAdapter na = (PropertyNoticeAdapter) adapter;
        PropertyNoticeResult.NoticeItem item = na.getItem(position);
        Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
        // Detail URL is the configured base URL plus a fixed H5 route, with the notice id as
        // infoId.
        intent.putExtra("params_url",AppConfig.BASE_URL + "h5/business-module-h5/#/content/contentDetail?infoId=" + item.getId());
        intent.putExtra("arg_string_middle_title",item.getTitle());
        // Cover URL uses the same image host prefix as the list thumbnails in
        // PropertyNoticeAdapter.
        String img = "https://pic.community-app.example" + item.getImage();
        intent.putExtra("arg_string_cover_url", img);
        startActivity(intent);
    }
}
