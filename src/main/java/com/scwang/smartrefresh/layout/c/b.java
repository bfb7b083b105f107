package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.i;

public interface b {

    /**
     * Called when a load-more starts, with the layout that runs it.
     */
    void a(i content);

}
