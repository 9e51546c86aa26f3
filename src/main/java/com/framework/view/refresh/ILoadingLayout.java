/*
 * Contract between the pull layout and its header or footer: the pull layout pushes states and
 * pull ratios in, and reads the content size to decide when a release refreshes.
 */
package com.framework.view.refresh;

/**
 * The header or footer of a {@link PullToRefreshBase}: it is told the pull state and how far it is
 * pulled, and tells how tall its content is (the distance a pull must pass to refresh).
 */
public interface ILoadingLayout {

    enum State {
        /**
         * NONE is only the starting value held by LoadingLayout; the pull code never sets it.
         */
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }

    void setState(State state);

    State getState();

    int getContentSize();

    /**
     * @param scale pulled distance over {@link #getContentSize()}, 1 or more once a release refreshes
     */
    void onPull(float scale);

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
