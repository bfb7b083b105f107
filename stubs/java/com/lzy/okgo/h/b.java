// Stand-in for OkGo's base request: url, tag and parameters, run on okhttp with the callback
// called on the main thread.
package com.lzy.okgo.h;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.a_2;
import com.lzy.okgo.c.BaseCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class b<R extends b<R>> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected b(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Tags the request. */
    public R a(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Adds parameters; a later value for the same key replaces the earlier one. */
    public R a(Map<String, String> params, boolean... isReplace) {
        // isReplace is ignored here, so a repeated key always replaces the earlier value; OkGo
        // keeps both values for the key when isReplace is false.
        if (params != null) {
            this.params.putAll(params);
        }
        return self();
    }

    protected abstract Request.Builder build();

    /**
     * Runs the request. The callback hears, on the main thread: before; then success, or error;
     * then after.
     */
    public <T> void a(final BaseCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.a(this);
        Request request;
        try {
            request = build().tag(tag).build();
        } catch (RuntimeException e) {
            callback.a(null, null, e);
            callback.a((T) null, e);
            return;
        }
        a_2.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(call, null, e);
                        callback.a((T) null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.convert(response, main);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(result, call, response);
                            callback.a(result, null);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(call, response, e);
                            callback.a((T) null, e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
