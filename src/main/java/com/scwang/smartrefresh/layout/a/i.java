/*
 * Exposes the layout ViewGroup, chainable d and h calls returning i, and a boolean query j.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

public interface i {

    ViewGroup getLayout();

    i d(boolean enableRefresh);
    i h(boolean enableLoadMore);
    i d(float dragRate);

    boolean j();

}
