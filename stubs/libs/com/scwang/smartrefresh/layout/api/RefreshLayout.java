// Stand-in for the SmartRefreshLayout library (not served here): a pull-to-refresh layout as its
// header and listener see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);
}
