// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (library not served): a pull-down header view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
