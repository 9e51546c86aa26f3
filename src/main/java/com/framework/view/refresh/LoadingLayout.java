/*
 * Header and footer base: the constructor asks the subclass for its content view and adds it at
 * full width. setState is final and turns each real change of state into one onXxx hook. Labels,
 * onPull and the hooks default to doing nothing.
 */
package com.framework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the pull-to-refresh header and footer: holds the view made by
 * {@link #createLoadingView(Context, AttributeSet)} and turns state changes into the onXxx hooks.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    protected Context mContext;

    private State mCurState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Runs inside this superclass constructor, so field initializers of the subclass have not
        // run yet; a null result adds no view.
        View content = createLoadingView(context, attrs);
        if (content != null) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    @Override
    public final void setState(State state) {
        // Setting the same state again does nothing, so hooks fire only on a change; repeated
        // PULL_TO_REFRESH during one drag calls onPullToRefresh once.
        if (mCurState != state) {
            State oldState = mCurState;
            // The new state is stored before the hook runs, so getState() inside a hook already
            // returns it.
            mCurState = state;
            onStateChanged(state, oldState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    protected void onStateChanged(State curState, State oldState) {
        switch (curState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            // NONE has no hook.
            default:
                break;
        }
    }

    @Override
    public int getContentSize() {
        // The content size is the view's laid-out height, so it is 0 until the first layout pass.
        return getHeight();
    }

    @Override
    public void onPull(float scale) {
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }
}
