// Stand-in for OkGo's string callback: the response body as text.
package com.lzy.okgo.c;

import android.os.Handler;

import okhttp3.Response;

public abstract class d extends BaseCallback<String> {

    @Override
    public String convert(Response response, Handler main) throws Exception {
        return response.body().string();
    }
}
