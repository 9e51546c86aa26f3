/*
 * Touch handling is split in two: onInterceptTouchEvent decides from a drag past the touch slop
 * whether a header or footer pull starts and records its direction in mPulling, and onTouchEvent
 * scrolls this layout by a damped distance, feeds the layout its states, then on release starts
 * the work or snaps back. The header and footer classes are static and read in the constructor, so
 * they must be set before any instance is built. mPullDownRefreshing and mPullUpRefreshing block
 * new gestures until the matching complete method is called.
 */
package com.framework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout of header, refreshable view and footer. The header and footer sit just outside
 * the visible area (negative padding); pulling the content down at its top (or up at its end)
 * scrolls them into view, and releasing past their content size starts a refresh (or a load) and
 * tells the {@link OnRefreshListener}. The caller ends it with onPullDownRefreshComplete() /
 * onPullUpRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Pulled distance is the finger's distance divided by this. */
    private static final float OFFSET_RADIO = 2.5f;

    /**
     * Null leaves that end without a layout; its size then counts as 0, so any release of a pull
     * at that end starts the refresh or load.
     */
    private static Class<? extends LoadingLayout> sHeaderClass;
    private static Class<? extends LoadingLayout> sFooterClass;

    /**
     * Sets the header and footer classes every list made afterwards uses (each needs a
     * (Context) constructor).
     */
    public static void setHeaderAndFooter(Class<? extends LoadingLayout> headerClass,
                                          Class<? extends LoadingLayout> footerClass) {
        sHeaderClass = headerClass;
        sFooterClass = footerClass;
    }

    protected T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener<T> mRefreshListener;

    private boolean mPullRefreshEnabled = true;
    /**
     * Pull-down refresh is on by default, pull-up loading off.
     */
    private boolean mPullLoadEnabled = false;
    /**
     * With scroll loading on, the subclass starts loading when scrolling stops at the end, and
     * startLoading does not scroll the footer into view.
     */
    private boolean mScrollLoadEnabled = false;
    private boolean mPullDownRefreshing = false;
    private boolean mPullUpRefreshing = false;

    private final int mTouchSlop;
    /**
     * Y of the last processed event in this view's coordinates; set again on every ACTION_DOWN.
     */
    private float mLastMotionY = -1;
    /** 1 while pulling the header, -1 while pulling the footer, 0 otherwise. */
    private int mPulling = 0;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Drags shorter than this slop never start a pull, so taps and small jitters stay with the
        // child.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = newLoadingLayout(context, sHeaderClass);
        mFooterLayout = newLoadingLayout(context, sFooterClass);
        // createRefreshableView runs during this superclass constructor, before subclass fields
        // are initialized.
        mRefreshableView = createRefreshableView(context, attrs);
        if (mHeaderLayout != null) {
            addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Height 0 with weight 1 gives the content all space left after header and footer.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (mFooterLayout != null) {
            addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static LoadingLayout newLoadingLayout(Context context, Class<? extends LoadingLayout> cls) {
        if (cls == null) {
            return null;
        }
        try {
            // Needs a public (Context) constructor; any failure to build one is printed and leaves
            // that end without a layout.
            return cls.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very top, so a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its very end, so a pull up may start. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mPullDownRefreshing;
    }

    public boolean isPullLoading() {
        return mPullUpRefreshing;
    }

    private int headerHeight() {
        return mHeaderLayout == null ? 0 : mHeaderLayout.getContentSize();
    }

    private int footerHeight() {
        return mFooterLayout == null ? 0 : mFooterLayout.getContentSize();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps header and footer just outside the visible area.
        int top = -(mHeaderLayout == null ? 0 : mHeaderLayout.getHeight());
        int bottom = -(mFooterLayout == null ? 0 : mFooterLayout.getHeight());
        // setPadding requests a new layout, so it is called only when a header or footer height
        // has changed. A 120 px header gives top padding -120, placing it just above the visible
        // area until the view scrolls to -120.
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh or load runs no pull starts and every event passes to the child.
        if (mPullDownRefreshing || mPullUpRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down only records the start and is never intercepted, so the child still
                // receives it.
                mLastMotionY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastMotionY;
                // E.g. slop 16 and a 20 px downward move while the content is at its top sets
                // mPulling to 1; with that end disabled or the content not at its edge it stays 0
                // and the child keeps scrolling.
                if (Math.abs(deltaY) > mTouchSlop) {
                    if (deltaY > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                        mPulling = 1;
                    } else if (deltaY < 0 && mPullLoadEnabled && isReadyForPullUp()) {
                        mPulling = -1;
                    }
                    if (mPulling != 0) {
                        // Restarts the measurement at the interception point so the slop distance
                        // is not added to the pull.
                        mLastMotionY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes over the gesture: the child receives a cancel and later events go
        // to onTouchEvent.
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                // Returning false on a down means no further events of that gesture reach this
                // method.
                return mPulling != 0;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0) {
                    return false;
                }
                // Finger movement is divided by 2.5, e.g. a 50 px drag pulls 20 px.
                float deltaY = (ev.getY() - mLastMotionY) / OFFSET_RADIO;
                mLastMotionY = ev.getY();
                if (mPulling > 0) {
                    // The header side uses negative scroll Y; min with 0 stops it from passing the
                    // rest position, e.g. scrollY -30 and deltaY 20 give -50, a pulled distance of
                    // 50.
                    int y = Math.min(0, (int) (getScrollY() - deltaY));
                    scrollTo(0, y);
                    onPulled(mHeaderLayout, -y, headerHeight());
                } else {
                    // The footer side mirrors this with positive scroll Y, never below 0.
                    int y = Math.max(0, (int) (getScrollY() - deltaY));
                    scrollTo(0, y);
                    onPulled(mFooterLayout, y, footerHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling == 0) {
                    return false;
                }
                // Released at or past the layout's size the work starts and the layout stays
                // shown; short of it the view snaps back and the layout resets, e.g. a 120 px
                // header released at 90 snaps back.
                int distance = Math.abs(getScrollY());
                if (mPulling > 0 && distance >= headerHeight()) {
                    startRefreshing();
                } else if (mPulling < 0 && distance >= footerHeight()) {
                    startLoading();
                } else {
                    scrollTo(0, 0);
                    if (mPulling > 0 && mHeaderLayout != null) mHeaderLayout.setState(ILoadingLayout.State.RESET);
                    if (mPulling < 0 && mFooterLayout != null) mFooterLayout.setState(ILoadingLayout.State.RESET);
                }
                // Cleared on up and cancel alike, so the next gesture starts fresh.
                mPulling = 0;
                return true;
            default:
                return false;
        }
    }

    private void onPulled(LoadingLayout layout, int distance, int size) {
        if (layout == null) {
            return;
        }
        // The state flips to RELEASE_TO_REFRESH exactly when the distance reaches the size, the
        // same test used on release.
        layout.setState(distance >= size ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        // E.g. 60 of 120 px gives 0.5; a size of 0 reports 1 instead of dividing by zero.
        layout.onPull(size > 0 ? (float) distance / size : 1f);
    }

    /** Shows the header as refreshing and asks the listener for fresh data. */
    protected void startRefreshing() {
        // Further calls do nothing until onPullDownRefreshComplete clears the flag.
        if (mPullDownRefreshing) {
            return;
        }
        mPullDownRefreshing = true;
        // Scrolls exactly one header height so the header's content stays in view while
        // refreshing.
        scrollTo(0, -headerHeight());
        if (mHeaderLayout != null) {
            mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** Shows the footer as loading and asks the listener for the next page. */
    protected void startLoading() {
        if (mPullUpRefreshing) {
            return;
        }
        mPullUpRefreshing = true;
        // With scroll loading on, the footer is not scrolled into view; it only gets the
        // REFRESHING state.
        if (!mScrollLoadEnabled) {
            scrollTo(0, footerHeight());
        }
        if (mFooterLayout != null) {
            mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * Starts a pull-down refresh as if the user had pulled, after delayMillis.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Posted to this view, so startRefreshing runs on the UI thread; if a refresh is already
        // running by then, nothing happens.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // Acts only while a refresh runs; clearing the flag lets touches start pulls again.
        if (mPullDownRefreshing) {
            mPullDownRefreshing = false;
            scrollTo(0, 0);
            if (mHeaderLayout != null) {
                mHeaderLayout.setState(ILoadingLayout.State.RESET);
            }
        }
    }

    public void onPullUpRefreshComplete() {
        // Acts only while a load runs; clearing the flag lets touches start pulls again.
        if (mPullUpRefreshing) {
            mPullUpRefreshing = false;
            scrollTo(0, 0);
            if (mFooterLayout != null) {
                mFooterLayout.setState(ILoadingLayout.State.RESET);
            }
        }
    }
}
