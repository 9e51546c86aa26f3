/*
 * Lists the house's security zones with pull-to-refresh and load-more, and opens the detail screen
 * for a tapped zone. Both gestures set pageNum and loadType, then loadData fetches the full device
 * list. Its callback reads loadType to close the right gesture and uses pageNum to decide whether
 * more data remains. The activity is subscribed to the event bus from onCreate to onDestroy, so a
 * "visitorRefresh" event posted by the closing detail screen starts a fresh pull.
 */
package com.bralevan.basic.innopro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.basic.R;
import com.bralevan.basic.cflbase.EventMessage;
import com.bralevan.basic.visitor.ListLoadingType;
import com.bralevan.base.net.HttpClientProvider;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.innopro.Innopro;
import com.bralevan.model.basic.innopro.InnoproResult;
import com.bralevan.presenter.basic.security.HomeSecurityApi;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InnoproListActivity extends BaseActivity {
    private RelativeLayout emptyLayout;
    /**
     * Records which gesture started the current load. finishLoading and the response callback
     * branch on it, so it must be set before loadData runs.
     */
    private ListLoadingType loadType;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page counter starting at 1. Load-more adds one before loading, a failed load-more subtracts
     * it back, and refresh resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private final String baseUrl = System.getProperty("uhome.iot.url", "https://gw.smart.example/smart-iot-ms/");
    /**
     * Created with its list at construction, so onCreate can attach listeners before any data
     * arrives; loads fill the adapter's own list.
     */
    private final InnoproListAdapter adapter = new InnoproListAdapter(new ArrayList());

    @Override
    protected int bindLayoutId() {
        return R.layout.innopro_list_activity;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Button button = (Button) findViewById(R.id.LButton);
        if (button != null) {
            button.setOnClickListener(view -> onBackClick(view));
        }
        TextView textView = (TextView) findViewById(R.id.title);
        if (textView != null) {
            textView.setText(R.string.innopro_list_title);
        }
        this.emptyLayout = (RelativeLayout) findViewById(R.id.base_innopro_empty_default_layout);
        this.recyclerView = (RecyclerView) findViewById(R.id.base_innopro_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.base_innopro_srl);
        this.refreshLayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.theme)).setAccentColor(getResources().getColor(R.color.white)));
        this.refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                InnoproListActivity.this.pageNum++;
                InnoproListActivity.this.loadType = ListLoadingType.LoadMore;
                InnoproListActivity.this.loadData();
            }
        });
        // autoRefresh fires the refresh listener, which loads page 1; finishRefresh(5000) closes
        // the header after five seconds if no reply has closed it first.
        this.refreshLayout.autoRefresh();
        this.refreshLayout.finishRefresh(5000);
        // Registered after refreshLayout is set, because onEvent uses it; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // The Innopro travels as a Serializable extra, and the detail screen reads it back under
        // the same key.
        Innopro innopro = (Innopro) quickAdapter.getItem(position);
        Intent intent = new Intent(this, InnoproDetailActivity.class);
        intent.putExtra(InnoproDetailActivity.EXTRA_INNOPRO_INFO, innopro);
        startActivity(intent);
    }

    private void onRefresh(RefreshLayout layout) {
        this.pageNum = 1;
        this.loadType = ListLoadingType.Refresh;
        loadData();
    }

    /**
     * Closes whichever gesture is running when no data came back. For load-more it also undoes the
     * page increment, so a failed load of page 3 leaves pageNum at 2.
     */
    private void finishLoading() {
        if (this.loadType == ListLoadingType.Refresh) {
            this.refreshLayout.finishRefresh();
        } else {
            this.pageNum--;
            this.refreshLayout.finishLoadMore(false);
        }
    }

    private void loadData() {
        // Only the house and community ids are sent; no page number or size reaches the server.
        new Retrofit.Builder().client(HttpClientProvider.getClient()).baseUrl(this.baseUrl).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(HomeSecurityApi.class).getDeviceList(UserInfoPreferences.getInstance().getUserInfo().houseId, UserInfoPreferences.getInstance().getUserInfo().communityId).enqueue(new Callback<InnoproResult>() {
            @Override
            public void onResponse(Call<InnoproResult> call, Response<InnoproResult> response) {
                if (!response.isSuccessful()) {
                    InnoproListActivity.this.finishLoading();
                    return;
                }
                InnoproResult result = response.body();
                if (result == null) {
                    InnoproListActivity.this.finishLoading();
                    return;
                }
                if (result.success) {
                    // A success with a null result is handled below like a failure: the gesture
                    // closes, the page is restored, and the message and the empty view are shown.
                    if (result.result != null) {
                        // The request sends no page number, so each answer holds the whole list
                        // and replaces the rows shown.
                        InnoproListActivity.this.adapter.getData().clear();
                        if (InnoproListActivity.this.loadType == ListLoadingType.Refresh) {
                            InnoproListActivity.this.refreshLayout.finishRefresh();
                            // Compares the rows paged so far with the list length. With pageSize
                            // 10 and 25 zones, page 1 gives 10 < 25, so load-more stays on; page 3
                            // gives 30 >= 25 and turns it off.
                            if (InnoproListActivity.this.pageNum * InnoproListActivity.this.pageSize >= result.result.size()) {
                                InnoproListActivity.this.refreshLayout.setNoMoreData(true);
                            }
                        } else if (InnoproListActivity.this.pageNum * InnoproListActivity.this.pageSize >= result.result.size()) {
                            InnoproListActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            InnoproListActivity.this.refreshLayout.finishLoadMore();
                        }
                        for (Innopro innopro : result.result) {
                            InnoproListActivity.this.adapter.addData(innopro);
                        }
                        // Redraws all rows after the list was cleared directly and refilled row by
                        // row.
                        InnoproListActivity.this.adapter.notifyDataSetChanged();
                        // An empty but non-null result still hides the empty view.
                        InnoproListActivity.this.emptyLayout.setVisibility(View.GONE);
                        return;
                    }
                    if (InnoproListActivity.this.loadType == ListLoadingType.Refresh) {
                        InnoproListActivity.this.refreshLayout.finishRefresh();
                    } else {
                        InnoproListActivity.this.pageNum--;
                        InnoproListActivity.this.refreshLayout.finishLoadMore(false);
                    }
                    InnoproListActivity.this.showToast(result.message);
                    InnoproListActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // A success flag of false closes the gesture as an HTTP error does, but also shows
                // the server message and the empty view.
                InnoproListActivity.this.finishLoading();
                InnoproListActivity.this.showToast(result.message);
                InnoproListActivity.this.emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<InnoproResult> call, Throwable throwable) {
                // The empty view is shown, and a later successful load hides it again.
                InnoproListActivity.this.finishLoading();
                InnoproListActivity.this.dismissLoading();
                InnoproListActivity.this.emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if ("visitorRefresh".equals(eventMessage.getTag())) {
            this.refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
