/*
 * Shows a paged, pull-to-refresh list of activities. initData wires up the list view and adapter,
 * then requests page 1. Pulling down reloads page 1; pulling up requests the next page while the
 * PageInfo stored in the list view's tag reports more pages. The presenter calls back into
 * showActList, which records the page numbers, replaces the rows on page 1 or appends them
 * otherwise, toggles the empty view and refreshes the adapter. Tapping a row opens a detail screen
 * chosen by actType and passes along the actId.
 */
package com.bralevan.activities.module.actmanage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.ActListItemAdapter;
import com.bralevan.activities.module.actmanage.ui.ActManageDetailActivity;
import com.bralevan.activities.module.actmanage.ui.ActManageSignDetailActivity;
import com.bralevan.activities.module.actmanage.ui.TouchLotteryActivity;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.model.activities.actmanage.model.ActListInfo;
import com.bralevan.model.activities.actmanage.model.ActListItemInfo;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.presenter.activities.actmanage.contract.ActListContract;
import com.bralevan.presenter.activities.actmanage.presenter.ActListPresenter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 活动列表
 */

public class ActListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance. loadData reads the arguments back with getArguments
     * and hands the whole bundle to the presenter.
     */
    private static final String recommendKey = "is_recommend";
    private static final String mineKey = "is_mine";
    private PullToRefreshListView refreshListView;
    private ActListItemAdapter adapter;
    /**
     * Backing list shared with the adapter, which is built with this same instance. showActList
     * changes it in place and then calls notifyDataSetChanged.
     */
    private List<ActListItemInfo> items = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent;
            // An actType of "6" opens ActManageSignDetailActivity. Any other value, null included,
            // opens ActManageDetailActivity.
            if ("6".equals(items.get(position).actType)) {
                intent = new Intent(getActivity(), ActManageSignDetailActivity.class);
            } else {
                intent = new Intent(getActivity(), ActManageDetailActivity.class);
            }

            // The actId is sent as a string under the key "extra_data1".
            intent.putExtra("extra_data1", String.valueOf(items.get(position).actId));
            startActivity(intent);
        }
    };

    /**
     * The context argument is not stored by the constructor. The two strings travel only in the
     * argument bundle.
     */
    public static ActListFragment newInstance(Context context, String recommend, String myactivity) {
        ActListFragment fragment = new ActListFragment(context);
        Bundle bundle = new Bundle();
        bundle.putString(recommendKey, recommend);
        bundle.putString(mineKey, myactivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ActListContract.ActListIPresenter createPresenter() {
        return new ActListPresenter(new ActListContract.ActListView(this) {
            @Override
            public void showActList(ActListInfo actListInfo) {
                // Skips a result that arrives before initData has found the list view.
                if (refreshListView == null) {
                    return;
                }
                PageInfo pageInfo = new PageInfo();
                pageInfo.pageNo = actListInfo.pageNo;
                pageInfo.totalPage = actListInfo.totalPage;
                // This tag is the only paging state. onPullUpToRefresh reads it to decide which
                // page to request next.
                refreshListView.setTag(pageInfo);
                // Page 1 is a fresh load, so the old rows are cleared before the new ones are
                // added. Later pages append. For example, after pages 1 and 2 with 10 rows each,
                // items holds 20.
                if (1 == actListInfo.pageNo) {
                    refreshListView.onPullDownRefreshComplete();
                    items.clear();
                } else {
                    refreshListView.onPullUpRefreshComplete();
                }

                items.addAll(actListInfo.actInfoList);
                // The empty view depends on the combined list, not on the size of the last page.
                if (items.size() == 0) {
                    findView(R.id.refresh_empty).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.refresh_empty).setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadComplete() {
                // Ends both refresh animations, because this callback does not say which direction
                // started the request.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Both constructors are empty, and all inputs come from the arguments. The no-argument
     * constructor is the one the framework uses to recreate the fragment.
     */
    public ActListFragment(Context context) {
    }

    public ActListFragment() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.common_refreshlistview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshListView = (PullToRefreshListView) findView(R.id.refresh_list);
        // Pull-up loading is on and auto-loading on scroll is off, so further pages load only on
        // an explicit pull-up.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);
        ListView listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        refreshListView.setOnRefreshListener(refreshListener);

        // The adapter is built over the shared items list. Rows added later appear after
        // notifyDataSetChanged.
        adapter = new ActListItemAdapter(getActivity(), items, R.layout.actmanage_list_item);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Requests the first page only after the list view and adapter exist, so showActList has
        // something to update.
        loadData("1");
    }

    @Override
    protected void loadData() {

    }

    /**
     * Shows the loading indicator before passing the page number, as a string, to the presenter.
     */
    private void loadData(String pageNo) {
        Bundle bundle = getArguments();
        showLoadingRes(true, R.string.loading);
        showLoadingDialog();
        ((ActListContract.ActListIPresenter) presenter).loadActList(pageNo,bundle);
    }

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            loadData("1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // If the tag is null, no page has arrived yet and no request is sent.
            Object tag = refreshListView.getTag();
            if (tag != null) {
                PageInfo pageInfo = (PageInfo) tag;
                // For example, at pageNo 2 of totalPage 5 this requests "3". At pageNo 5 no
                // request is made and the pull-up is ended. If the presenter reports more data, a
                // toast suggests swiping left.
                if (pageInfo.pageNo < pageInfo.totalPage) {
                    int pageNo = pageInfo.pageNo + 1;
                    loadData(String.valueOf(pageNo));
                } else {
                    refreshListView.onPullUpRefreshComplete();
                    if(((ActListContract.ActListIPresenter) presenter).hasMoreData()) {
                        showToast((CharSequence) "试试左滑，发现更多精彩活动！");
                    }
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Only the pop_lottery view is handled, and it opens TouchLotteryActivity.
        if(v.getId()== R.id.pop_lottery ){
            startActivity(new Intent(getActivity(), TouchLotteryActivity.class));
        }
    }
}
