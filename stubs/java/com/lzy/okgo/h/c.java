// Stand-in for OkGo's GET request: the parameters go into the query string.
package com.lzy.okgo.h;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class c extends b<c> {

    public c(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder withQuery = parsed.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            withQuery.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(withQuery.build()).get();
    }
}
