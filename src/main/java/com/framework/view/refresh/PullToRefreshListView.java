/*
 * Supplies a ListView as the refreshable content and judges readiness from the first and last
 * visible rows. The list's own scroll listener is always this object, which hands events to the
 * caller's listener and, with scroll loading on, starts a load when scrolling stops at the end.
 */
package com.framework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A {@link PullToRefreshBase} around a ListView: pull down at the first row refreshes, pull up at
 * the last row loads more, and with scroll loading on, reaching the last row loads more by itself.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /** The caller's scroll listener; the list's own listener is this view, which hands events on. */
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Because the list's listener is this object, callers must use this class's
        // setOnScrollListener; setting one on the list itself would replace this one and stop
        // scroll loading.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // An unset, empty or not yet laid out list counts as ready, so a pull works even with no
        // rows.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // Ready only when row 0 is the first visible and its top is not above the list's top
        // padding, i.e. fully scrolled up.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // Ready when the adapter's last row is visible and its bottom lies within the padded
        // height; e.g. list height 800, padding 0 and last row bottom 810 is not ready.
        return listView.getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /** Shows the list's last row. */
    public void scrollToBottom() {
        ListAdapter adapter = getRefreshableView().getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            // setSelection brings the last row into view.
            getRefreshableView().setSelection(adapter.getCount() - 1);
        }
    }

    /** Ends a running pull-down refresh or pull-up load, so the list is back at rest. */
    public void resetState() {
        // Each call is guarded by its own flag, so with nothing running this has no effect.
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Loads only when scrolling has stopped at the end, with rows present and no refresh
        // running; startLoading ignores a repeat while a load runs.
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && !isPullRefreshing()
                && view.getAdapter() != null && !view.getAdapter().isEmpty() && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
