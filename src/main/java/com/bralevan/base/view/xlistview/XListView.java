/*
 * ListView that adds elastic pull-down refresh and pull-up load-more by handling its own touch
 * moves. While the first row is visible, a downward drag grows the XHeaderView; while the last row
 * is visible, an upward drag grows the footer's bottom margin. Both are damped by PULL_RATIO
 * squared. On release, the header or footer either passes a threshold and starts a refresh or load
 * reported through RefreshListener, or a Scroller animates it back, with computeScroll applying
 * each frame to whichever part scrollTarget names. The list is its own OnScrollListener, forwards
 * events to the caller's listener and caches the item count that touch handling needs. The
 * refreshing and loading flags stay set until stopRefresh or stopLoad, which a Handler can call
 * automatically.
 */
package com.bralevan.base.view.xlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.bralevan.R;
import com.framework.lib.crash.Logger;

/**
 * Class Name: XListView
 * 带回弹、下拉刷新和上拉加载更多的ListView
 * <p/>
 */
@SuppressWarnings("ALL")
public class XListView extends ListView implements OnScrollListener {

    /**
     * Drag distance is divided by 1.8 * 1.8 = 3.24, so a 100 px finger move changes the header
     * height or footer margin by 30 px after the int cast.
     */
    private final static float PULL_RATIO = 1.8f;
    // the edge need to load more
    private final static int FOOTER_PULL_THRESHOLD = 50;
    /**
     * Duration in milliseconds of every snap-back animation started by resetHeader or resetFooter.
     */
    private static final int SCROLL_DURATION = 400; // scroll back duration
    // for mScroller, scroll to bottom
    private static final int SCROLL_FOOTER = 1;
    /**
     * Values of scrollTarget that tell computeScroll whether the running Scroller drives the
     * header height or the footer bottom margin.
     */
    private static final int SCROLL_HEADER = 0;
    // y of the last touch event, -1 when no touch is being tracked
    private float mLastY = -1;
    /**
     * The caller's listener, stored by the overridden setOnScrollListener. The list itself stays
     * registered with the superclass and forwards each event here.
     */
    private OnScrollListener scrollListener;
    private Scroller scroller;
    private XHeaderView headerView;
    /**
     * Content view inside the header. Its height becomes headerContentHeight and its visibility
     * follows setPullRefreshEnable.
     */
    private View headerContent;
    /**
     * Wraps footerView so it can be added as a single list footer in setAdapter.
     */
    private LinearLayout footerContainer;
    private XFooterView footerView;
    /**
     * Makes setAdapter add the footer only once across repeated adapter changes.
     */
    private boolean footerAdded = false;
    private boolean pullRefreshEnable = true;// 刷新模块：使能刷新
    /**
     * Set when a refresh starts and cleared only by stopRefresh. While set, drags no longer switch
     * the header between NORMAL and READY, and resetHeader keeps the content height visible.
     */
    private boolean refreshing = false; // whether is refreshing.
    private boolean pullLoadEnable = true; // 加载模块：使能加载
    private boolean autoLoadEnable = false;
    /**
     * Set by startLoad and cleared by stopLoad or by enabling pull load. While set, pulling the
     * footer does not change its state and a release does not trigger another load.
     */
    private boolean loading = false; // whether is loading.
    private RefreshListener refreshListener;
    /**
     * Item count from the last onScroll callback; touch handling compares getLastVisiblePosition
     * with totalItemCount - 1 to know the end is in view.
     */
    private int totalItemCount;
    /**
     * A header taller than this on release starts a refresh, and this is the height the header
     * rests at while refreshing. It stays 0 until the first global layout pass.
     */
    private int headerContentHeight; // header view content, use it to
    // calculate the Header's height. And
    // hide it when disable pull refresh.
    private int scrollTarget;
    /**
     * When pull load is disabled, chooses between showing the footer's bottom line and hiding the
     * footer.
     */
    private boolean showBottomLine; // 显示底部小尾巴
    // 刷新自动停止变量
    private long refreshAutoStopDuration = 2000;
    /**
     * When enabled, every refresh or load start reported to a listener also schedules
     * stopRefreshRunnable or stopLoadRunnable after refreshAutoStopDuration, which is 2000 ms
     * unless changed.
     */
    private boolean refreshAutoStopEnable = false;
    /**
     * Created with the constructing thread's looper, so the delayed stops run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable stopRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            stopRefresh();
        }
    };
    private Runnable stopLoadRunnable = new Runnable() {
        @Override
        public void run() {
            stopLoad();
        }
    };
    private ScrollViewListener scrollViewListener = null;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The decelerate interpolator makes snap-backs slow down as they near their end height.
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers with the superclass directly because this class's setOnScrollListener only
        // stores the caller's listener; without this, onScroll would never update totalItemCount.
        super.setOnScrollListener(this);

        // The header is added here as a list header, while the footer waits for setAdapter.
        headerView = new XHeaderView(context);
        headerContent = headerView.findViewById(R.id.header_content);
        addHeaderView(headerView);

        footerView = new XFooterView(context);
        footerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        footerParams.gravity = Gravity.CENTER;
        footerContainer.addView(footerView, footerParams);

        // headerContentHeight can only be read after the header is laid out. A one-shot global
        // layout listener records it and then unregisters, using the pre-API-16 method name on
        // older platforms.
        ViewTreeObserver observer = headerView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerContentHeight = headerContent.getHeight();
                    ViewTreeObserver observe = getViewTreeObserver();
                    if (observe != null) {
                        if (Build.VERSION.SDK_INT < 16) {
                            // noinspection deprecation
                            observe.removeGlobalOnLayoutListener(this);
                        } else {
                            observe.removeOnGlobalLayoutListener(this);
                        }

                    }
                }
            });
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adds the footer container the first time an adapter is set, so it appears after the
        // adapter's rows.
        if (footerAdded == false) {
            footerAdded = true;
            addFooterView(footerContainer);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull refresh feature.
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // INVISIBLE hides the header content without removing the space it takes.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // When disabled, the footer's click reports onFooterClick and it shows only the bottom
        // line or is hidden. When enabled, a pending loading flag is cleared and a click starts a
        // load. The normal footer is then shown unless auto load will fetch on scroll instead.
        if (!pullLoadEnable) {
            footerView.setBottomMargin(0);
            footerView.setPadding(0, 0, 0, 0);
            footerView.setState(0); // 普通状态
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null)
                        refreshListener.onFooterClick();
                }
            });
            if (showBottomLine)
                footerView.showBottomLine();
            else
                footerView.hideFooter();
        } else {
            loading = false;
            footerView.setPadding(0, 0, 0, 0);
            footerView.setState(0); // 普通状态
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoad();
                }
            });
            if (!autoLoadEnable) {
                footerView.showNormalLayout();
            } else {
                footerView.hideFooter();
            }
        }
    }

    /**
     * enable or disable auto load more feature
     *
     * @param enable
     */
    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
        // Turning auto load off hides the footer and removes its click listener; calling
        // setPullLoadEnable(true) afterwards brings back the clickable footer.
        if (!autoLoadEnable) {
            footerView.hideFooter();
            footerView.setPadding(0, 0, 0, 0);
            footerView.setState(0); // 普通状态
            footerView.setOnClickListener(null);
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Cancels a pending automatic stop first. refreshing is cleared before resetHeader so the
        // header collapses to 0 instead of resting at the content height.
        handler.removeCallbacks(stopRefreshRunnable);// 移除runnable
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoad() {
        // Cancels a pending automatic stop, then returns the footer to state 0 if a load was
        // running.
        handler.removeCallbacks(stopLoadRunnable);// 移除runnable
        if (loading) {
            loading = false;
            footerView.setState(0); // 普通状态
        }
    }

    /**
     * set refresh time in header.
     *
     * @param time
     */
    public void setRefreshTime(String time) {
        headerView.setRefreshTime(time);
    }

    /**
     * 设置刷新手势监听器
     *
     * @param l
     */
    public void setXListViewListener(RefreshListener l) {
        refreshListener = l;
    }

    /**
     * 开始刷新，并显示刷新手势
     */
    public void startRefresh() {
        // Setting the height one pixel past headerContentHeight shows the whole header. If refresh
        // is enabled and idle, it also takes the READY branch, so the header passes through READY
        // before REFRESHING as a drag would. refreshing is set regardless. Only onRefreshStarted
        // is reported here, not onRefresh.
        headerView.setVisibleHeight(headerContentHeight + 1);
        if (pullRefreshEnable && !refreshing) { // 开启了刷新且不是正在刷新状态
            if (headerView.getVisibleHeight() > headerContentHeight) { // 滑动距离大于可视距离
                headerView.setState(XHeaderView.STATE_READY);
            } else {
                headerView.setState(XHeaderView.STATE_NORMAL);
            }
        }
        refreshing = true; // 开始刷新
        headerView.setState(XHeaderView.STATE_REFRESHING);  // 刷新中状态
        // 开始刷新，回调各种刷新接口
        notifyRefreshStarted();
    }

    /**
     * Called on every header drag step and every snap-back frame; only a scroll listener that also
     * implements ListViewScrollListener receives it.
     */
    private void notifyScrollListener() {
        if (scrollListener instanceof ListViewScrollListener) {
            ((ListViewScrollListener) scrollListener).onListViewScroll(this);
        }
    }

    /**
     * 根据刷新距离调整header view
     * 若偏移距离大于可视距离则进入触发刷新状态，反之则进入普通状态
     *
     * @param deltaY
     */
    @SuppressLint("ClickableViewAccessibility")
    private void pullHeader(float deltaY) {
        // Adds the damped delta to the current height, which setVisibleHeight clamps at 0. Unless
        // a refresh is running, it then picks READY or NORMAL by comparing with
        // headerContentHeight. setSelection(0) keeps the first row pinned while the header grows.
        headerView.setVisibleHeight((int) deltaY + headerView.getVisibleHeight());
        if (pullRefreshEnable && !refreshing) { // 开启了刷新且不是正在刷新状态
            if (headerView.getVisibleHeight() > headerContentHeight) {
                headerView.setState(XHeaderView.STATE_READY);
            } else {
                headerView.setState(XHeaderView.STATE_NORMAL);
            }
        }
        setSelection(0); // 滑动到指定位置，防止出现顶部内容显示不完全
    }

    /**
     * reset header view's height.
     * 重置为头部初始状态
     */
    private void resetHeader() {
        // Does nothing for a closed header or, during a refresh, for a header at or below the
        // content height. Otherwise it animates to the content height while refreshing, or to 0.
        // For example, a refreshing header at 250 with content 200 scrolls by -50 over 400 ms.
        int height = headerView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        if (refreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing) { // 刷新过程中，设置为可视高度
            finalHeight = headerContentHeight;
        }
        scrollTarget = SCROLL_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        invalidate();
    }

    //显示刷新结果状态
    public void setStateRefresed(String refreshSize) {
        // Stops any snap-back so computeScroll cannot overwrite the height set next, then shows
        // the result text at the x80 dimension height. refreshing stays set until stopRefresh.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        headerView.setVisibleHeight(getResources().getDimensionPixelSize(R.dimen.x80));
        headerView.setRefreshSize(refreshSize);
        headerView.setState(XHeaderView.STATE_DONE);
    }

    /**
     * 根据上拉距离更新
     *
     * @param deltaY
     */
    private void pullFooter(float deltaY) {
        // Footer state 1 is chosen once the new margin would exceed 50, otherwise 0. The margin is
        // written after the state and is not clamped here.
        int newDis = (int) deltaY + footerView.getBottomMargin();
        if (pullLoadEnable && !loading) {
            if (newDis > FOOTER_PULL_THRESHOLD) {
                footerView.setState(1); // 触发加载状态
            } else {
                footerView.setState(0); // 普通状态
            }
        }
        footerView.setBottomMargin(newDis);
    }

    /**
     * Animates a positive bottom margin back to 0; a margin of 0 or less starts nothing.
     */
    private void resetFooter() {
        int dis = footerView.getBottomMargin();
        if (dis > 0) {
            scrollTarget = SCROLL_FOOTER;
            scroller.startScroll(0, dis, 0, -dis, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * 上拉加载更多
     * 改变状态
     * 发送请求
     */
    private void startLoad() {
        // Marks loading before notifying. With auto load the footer stays in state 0 rather than
        // showing state 2.
        loading = true;
        if (autoLoadEnable) {
            footerView.setState(0); // 普通状态
        } else {
            footerView.setState(2); // 加载中状态
        }
        notifyLoadStarted();// 开始加载
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mLastY is -1 when no gesture is tracked, so an event stream that starts without
        // ACTION_DOWN still gets a starting point, and its first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) { // 按下状态
            mLastY = ev.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) { // 滑动状态
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // At the top, drags feed the header whenever it is already open or the finger moves
            // down, so an upward move first shrinks an open header. The same applies to the footer
            // margin at the end, with the sign flipped. For example, a 90 px downward move adds 90
            // / 3.24 = 27 px to the header.
            if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                pullHeader(deltaY / (PULL_RATIO * PULL_RATIO)); // 上下滑动，刷新头部
                notifyScrollListener();
            } else if (getLastVisiblePosition() == totalItemCount - 1
                    && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                pullFooter(-deltaY / (PULL_RATIO * PULL_RATIO)); // 上
                Logger.debug("TAG_TEST", "deltaY " + deltaY);
            }
        } else {
            // Any other action, such as up or cancel, ends the gesture and resets the tracking
            // point.
            mLastY = -1;
            if (getFirstVisiblePosition() == 0) { // 正在滑动第一个
                // A release past headerContentHeight starts a refresh. The flag and REFRESHING
                // state are set before the callbacks, and resetHeader then settles the header at
                // the content height.
                if (pullRefreshEnable && headerView.getVisibleHeight() > headerContentHeight) {
                    refreshing = true;
                    headerView.setState(XHeaderView.STATE_REFRESHING);
                    triggerRefresh();
                }
                resetHeader();
            } else if (getLastVisiblePosition() == totalItemCount - 1) { // 正在滑动最后一个
                // A release with the margin past 50 calls onLoadMore and then startLoad.
                // resetFooter runs either way and springs the margin back.
                if (pullLoadEnable && !loading && footerView.getBottomMargin() > FOOTER_PULL_THRESHOLD) {
                    triggerLoadMore();
                }
                resetFooter();
            }
        }
        // The event is always passed on so the list keeps its normal scrolling and item clicks.
        return super.onTouchEvent(ev);
    }

    /**
     * 触发上拉加载更多接口
     */
    private void triggerLoadMore() {
        // Pull gestures report onLoadMore first, then startLoad reports onLoadStarted; a footer
        // click goes to startLoad alone.
        if (pullLoadEnable && refreshListener != null) {
            refreshListener.onLoadMore();
        }
        startLoad();
    }

    /**
     * 触发下拉刷新接口
     */
    private void triggerRefresh() {
        // Pull gestures report onRefresh and then onRefreshStarted, while startRefresh reports
        // only onRefreshStarted.
        if (pullRefreshEnable && refreshListener != null) {
            refreshListener.onRefresh();
        }

        notifyRefreshStarted();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame writes its current Y into the target and posts
        // another invalidate to request the next frame.
        if (scroller.computeScrollOffset()) {
            // 滚动未完
            if (scrollTarget == SCROLL_HEADER) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The caller's listener hears the state change before any auto load runs.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // send to user's listener
        if (scrollState == SCROLL_STATE_IDLE && autoLoadEnable) { // 自动上拉且空闲
            // On becoming idle with auto load enabled and the last row visible, a load starts.
            // getCount here includes the header and footer rows.
            if (getLastVisiblePosition() == getCount() - 1) {
                startLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached before forwarding because onTouchEvent needs it and has no other source for it.
        this.totalItemCount = totalItemCount;

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    /**
     * Delay in milliseconds for the automatic stop; it only matters while refreshAutoStopEnable is
     * true.
     */
    public void setRefreshAutoStopDuration(long refreshAutoStopDuration) {
        this.refreshAutoStopDuration = refreshAutoStopDuration;
    }

    public void setRefreshAutoStopEnable(boolean refreshAutoStopEnable) {
        this.refreshAutoStopEnable = refreshAutoStopEnable;
    }

    /**
     * 发送通知：开始刷新
     */
    private void notifyRefreshStarted() {
        // Nothing is reported or scheduled unless pull refresh is enabled and a listener is set,
        // so with no listener the automatic stop is never posted.
        if (pullRefreshEnable && refreshListener != null) {
            refreshListener.onRefreshStarted();
            if (refreshAutoStopEnable) {
                handler.postDelayed(stopRefreshRunnable, refreshAutoStopDuration);
            }
        }
    }

    /**
     * 发送通知：开始加载
     */
    private void notifyLoadStarted() {
        // Loads follow the same rule: nothing is reported or scheduled without pull load enabled
        // and a listener.
        if (pullLoadEnable && refreshListener != null) {
            refreshListener.onLoadStarted();
            if (refreshAutoStopEnable) {
                handler.postDelayed(stopLoadRunnable, refreshAutoStopDuration);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwards each scroll-position change, together with getScrollY, to the listener set
        // through setOnScrollViewListener.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollViewChanged(getScrollY(), l, t, oldl, oldt);
        }
    }

    public void setOnScrollViewListener(ScrollViewListener l) {
        scrollViewListener = l;
    }

    /**
     * 刷新接口响应
     */
    public interface RefreshListener {
        /**
         * 下拉刷新触发
         */
        void onRefresh();

        /**
         * 刷新开始
         */
        void onRefreshStarted();

        /**
         * 上拉加载更多触发
         */
        void onLoadMore();

        /**
         * loading start.
         */
        void onLoadStarted();

        /**
         * footer点击
         */
        void onFooterClick();
    }

    /**
     * Receives the values passed to onScrollChanged plus getScrollY.
     */
    public interface ScrollViewListener {
        void onScrollViewChanged(int scrollY, int l, int t, int oldl, int oldt);
    }

    /**
     * A scroll listener implementing this also gets onListViewScroll calls during header drags and
     * snap-back frames.
     */
    public interface ListViewScrollListener extends OnScrollListener {

        public void onListViewScroll(View view);
    }
}
