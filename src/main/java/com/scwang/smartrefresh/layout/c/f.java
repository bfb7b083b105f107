package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.i;

public interface f {

    /**
     * Called when the layout's state changes, with the layout and the old and new state.
     */
    void a(i refreshContent, com.scwang.smartrefresh.layout.b.b oldState, com.scwang.smartrefresh.layout.b.b newState);

}
