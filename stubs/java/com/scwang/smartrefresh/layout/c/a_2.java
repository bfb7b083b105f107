/*
 * Stand-in for SmartRefreshLayout's CoordinatorLayout listener (com.scwang.smartrefresh.layout.c.a_2):
 * told whether an AppBarLayout above the content leaves room to pull for a refresh or a load-more.
 */
package com.scwang.smartrefresh.layout.c;

public interface a_2 {

    void a(boolean enableRefresh, boolean enableLoadMore);
}
