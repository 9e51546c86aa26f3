/*
 * Subclasses supply the footer's layout resource and the ids of its child views for the loading,
 * failed and ended states.
 */
package com.framework.lib.adapter.recycler.loadmore;

/**
 * The footer shown while more rows load: its layout and the views for each load state.
 */
public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
