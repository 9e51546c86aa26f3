/*
 * Lists community search results under a header row, and lets the user pick one or, when nothing
 * fits, submit the fallback "add" action. The host must be CommunityManagerActivityNew, since
 * every path casts getActivity to it. A tapped row is matched by index against the host
 * presenter's result list. In the registration flow (fromSource 1000) the pick confirms
 * registration with the community id; otherwise it is added through this fragment's own presenter.
 * fromSource is read again from the host on each resume.
 */
package com.bralevan.basic.community.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.basic.community.adapter.CommunityAdapter;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.basic.owner.model.CommunityInfo;
import com.bralevan.presenter.basic.commuity.contract.CommunityManagerContract;
import com.bralevan.presenter.basic.commuity.presenter.CommunityManagerPresenter;

import java.util.ArrayList;

public class CommunitySearchFragment extends BaseFragment implements View.OnClickListener {
    private View emptyView;
    private ListView resultList;
    private View headerView;
    private CommunityAdapter resultAdapter;
    /**
     * Stays -1 until onResume reads the host's extra_from; 1000 means the registration flow.
     */
    private int fromSource = -1;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps on the header row are ignored.
            if (view == headerView) {
                return;
            }

            if (parent instanceof ListView && getActivity() != null) {
                // ListView positions count header rows, so the header count is subtracted; with
                // one header, position 3 maps to item 2.
                int index = ((ListView) parent).getHeaderViewsCount();
                ArrayList<CommunityInfo> items = ((CommunityManagerActivityNew) getActivity()).getCommunityList();
                if(getActivity() instanceof CommunityManagerActivityNew && items != null ) {
                    int len = items.size();
                    if (len >= position - index) {
                        // 1000: opened from registration
                        if (fromSource == 1000) {
                            ((CommunityManagerActivityNew) getActivity()).confirmCommunity(String.valueOf(items.get(position - index).id));
                        } else {
                            ((CommunityManagerContract.CommunityManagerIPresenter) presenter).addCommunity(items.get(position - index).id);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void loadData() {
    }

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    protected CommunityManagerContract.CommunityManagerIPresenter buildPresenter() {
        // The view callbacks forward to the host: the community list comes from the host's
        // presenter, and change notices go out through the host's EventBus post.
        return new CommunityManagerPresenter(new CommunityManagerContract.CommunityManagerView(this) {

            @Override
            public ArrayList<CommunityInfo> getCommunityList() {
                if (getActivity() != null) {
                    return ((CommunityManagerActivityNew) getActivity()).getCommunityList();
                }
                return null;
            }

            @Override
            public void notifyCommunityChanged() {
                if (getActivity() != null) {
                    ((CommunityManagerActivityNew) getActivity()).notifyCommunityChanged();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_search_fragment;
    }

    @Override
    protected void initData(Bundle parm1) {
        super.initData(parm1);

        resultList = (ListView) findView(R.id.search_list);
        resultList.setOnItemClickListener(itemClickListener);
        resultList.setOnScrollListener(scrollListener);
        emptyView = findView(R.id.refresh_empty);
        ((TextView) findView(R.id.add)).setOnClickListener(this);
        // The empty view is set once with the no-result image and text, and its top image is
        // hidden.
        showEmptyImageAndText(R.drawable.pic_default_search, R.string.search_noresult_tv);
        ((TextView) findView(R.id.add)).setText(R.string.ok);
        emptyView.findViewById(R.id.empty_top_img).setVisibility(View.GONE);

        // The header is inflated with no parent and attached through initListView; updateAdapter
        // may later remove or re-add it.
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.search_city_result_header, null);
        initListView(resultList);
    }

    private void initListView(ListView listView) {
        listView.addHeaderView(headerView);
    }


    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Touch scrolling or a fling hides the keyboard, using this fragment's root view for
            // the window token.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) { //手指擦屏滚动 ||  惯性滑动
                FragmentActivity activity = getActivity();
                if(activity instanceof CommunityManagerActivityNew) {
                    ((CommunityManagerActivityNew) activity).hideKeyBoard(CommunitySearchFragment.this.getView());
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    protected void onSearchStateChanged(boolean start, CharSequence s) {

    }

    protected void loadSourceFlag() {
        if (null != getActivity()){
            fromSource = ((CommunityManagerActivityNew)getActivity()).getFromSource();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSourceFlag();
    }

    @Override
    public void onClick(View v) {
        // In the registration flow, the add button registers with type "1" and sets the failure
        // flag that the host's retryRegisterSearch later uses. In other flows it adds community 1
        // and submits search feedback.
        if (R.id.add == v.getId()){
            if (fromSource == 1000){//注册
                if (getActivity() != null && getActivity() instanceof CommunityManagerActivityNew){
                    ((CommunityManagerActivityNew) getActivity()).confirmCommunity("1");
                    UHomeCommonPreferences.getInstance().setIsRegisterSearchCommunityFail(true);
                }
            }else{
                if (getActivity() != null && getActivity() instanceof CommunityManagerActivityNew){
                    ((CommunityManagerContract.CommunityManagerIPresenter) presenter).addCommunity(1);
                    ((CommunityManagerContract.CommunityManagerIPresenter) presenter).submitSearchFeedback();
                }
            }
        }
    }

    public void showResults(ArrayList<CommunityInfo> items) {
        // A non-empty list fills the adapter and shows the results and the add button; a null or
        // empty list shows the empty view and hides the add button.
        if (items != null && items.size() > 0) {
            updateAdapter(items);
            findView(R.id.search_result_ll).setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            findView(R.id.add).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.search_result_ll).setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            findView(R.id.add).setVisibility(View.GONE);
        }
    }

    private void updateAdapter(ArrayList<CommunityInfo> items) {

        // The header row is kept only while the host has no current city name: it is added when
        // the name is empty and removed once a city is known.
        if (null != getActivity()){
            if (TextUtils.isEmpty(((CommunityManagerActivityNew)getActivity()).getCurrentCity())){
                if (0 == resultList.getHeaderViewsCount()){
                    resultList.addHeaderView(headerView);
                }
            }else{
                if (0 != resultList.getHeaderViewsCount()){
                    resultList.removeHeaderView(headerView);
                }
            }
        }

        // The adapter is created on the first results and reused with setItems after that.
        if (resultAdapter == null) {
            resultAdapter = new CommunityAdapter(getActivity(), items, R.layout.owner_choose_community_item);
            resultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.setItems(items);
        }
    }

}
