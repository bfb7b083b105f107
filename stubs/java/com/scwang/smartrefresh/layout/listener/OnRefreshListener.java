/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh.layout.listener):
 * called when a refresh starts, by a pull or by an automatic refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.i;

public interface OnRefreshListener {

    void onRefresh(i refreshLayout);
}
