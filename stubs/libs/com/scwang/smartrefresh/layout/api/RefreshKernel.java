// Stand-in for the SmartRefreshLayout library (not served here): the layout handed to a header at setup.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
