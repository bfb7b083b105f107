package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.i;

public interface b {

    /**
     * The parameter type i comes from the api package, not layout.a.
     */
    void a(i content);

}
