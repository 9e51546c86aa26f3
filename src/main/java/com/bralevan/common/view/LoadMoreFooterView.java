/*
 * Supplies LoadMoreView with the layout for the list's load-more footer and the ids of the
 * loading, load-failed and load-ended views inside it. It keeps no state of its own, and each of
 * its four overrides returns a fixed resource id.
 */
package com.bralevan.common.view;

import com.bralevan.common.R;
import com.framework.lib.adapter.recycler.loadmore.LoadMoreView;

/**
 * 功能描述：加载更多控件
 */
public final class LoadMoreFooterView extends LoadMoreView {
    /**
     * 功能描述：获取布局id
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more;
    }

    /**
     * 功能描述：获取加载中视图id
     *
     * @return 加载中视图id
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    /**
     * 功能描述：获取加载失败视图id
     *
     * @return 加载失败视图id
     */
    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    /**
     * 功能描述：获取加载结束视图id
     *
     * @return 加载结束视图id
     */
    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }


}
