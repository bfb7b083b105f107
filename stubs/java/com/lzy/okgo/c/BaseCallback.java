// Stand-in for OkGo's callback base: what a request reports, all on the main thread.
package com.lzy.okgo.c;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseCallback<T> {

    /** Before the request is sent. */
    public void a(com.lzy.okgo.h.b request) {
    }

    /** The request succeeded with the converted body. */
    public abstract void a(T t, Call call, Response response);

    /** The request failed; the response is null when none came. */
    public void a(Call call, Response response, Exception e) {
    }

    /** After success or failure; t is null after a failure. */
    public void a(T t, Exception e) {
    }

    /** Upload progress. */
    public void a(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Download progress. */
    public void b(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Turns a successful response into the result, on okhttp's thread; progress goes to main. */
    public abstract T convert(Response response, Handler main) throws Exception;
}
