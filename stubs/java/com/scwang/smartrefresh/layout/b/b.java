/*
 * Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smartrefresh.layout.b.b): what the
 * layout is doing at the moment.
 */
package com.scwang.smartrefresh.layout.b;

/**
 * SmartRefreshLayout's RefreshState also has pulling, releasing and finishing states.
 */
public enum b {
    None,
    Refreshing,
    Loading
}
