/*
 * Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smartrefresh.layout.b.c): how a header
 * or footer moves with the pull. The project's header interface names the type; nothing uses a value
 * of it.
 */
package com.scwang.smartrefresh.layout.b;

/**
 * Empty here; SmartRefreshLayout's SpinnerStyle has values such as Translate and Scale.
 */
public enum c {
}
