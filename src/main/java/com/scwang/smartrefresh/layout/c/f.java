package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.i;

public interface f {

    /**
     * The parameter type i comes from the api package, not layout.a.
     */
    void a(i refreshContent, com.scwang.smartrefresh.layout.b.b oldState, com.scwang.smartrefresh.layout.b.b newState);

}
