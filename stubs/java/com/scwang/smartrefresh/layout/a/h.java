/*
 * Stand-in for SmartRefreshLayout's RefreshKernel (com.scwang.smartrefresh.layout.a.h): what a header
 * or footer is handed to reach the layout it sits in.
 */
package com.scwang.smartrefresh.layout.a;

public interface h {

    /**
     * The layout this kernel drives.
     */
    i a();
}
