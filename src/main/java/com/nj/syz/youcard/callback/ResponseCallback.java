/*
 * Receives request outcomes: cached or fresh string bodies, a converted body stream, transfer
 * progress, and failures with response and exception.
 */
package com.nj.syz.youcard.callback;

import okhttp3.Response;

public interface ResponseCallback {

    void onCacheReady(String response, int what);

    void onStringReady(String response, int what);

    void onConvert(com.lzy.okgo.h.b bodyStream, int what);

    void onProgress(long progress, long total, float zoom, long downloadSpeed, int what);

    void onFailure(Response response, Exception ex, int what);
}
