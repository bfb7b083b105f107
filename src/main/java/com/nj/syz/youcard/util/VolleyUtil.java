/*
 * Builds Volley requests against the API base address and queues them on the application's shared
 * request queue. Each request method first cancels queued requests with the same tag, so only the
 * newest request per tag is kept. It then creates the request, stores it in currentRequest, sets
 * its tag (and, except in get, a retry policy) and adds it to the queue. Base addresses can be
 * overridden through system properties. getWithParams puts parameters in the query string via
 * appendParams, while the POST methods supply them through getParams.
 */
package com.nj.syz.youcard.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.nj.syz.youcard.application.MyApplication;
import com.nj.syz.youcard.callback.JsonResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class VolleyUtil {

    public static final String BASE_URL = System.getProperty("youcard.api", "https://www.payserver.example/mpos-api/v1/");
    public static final String LEGACY_URL = System.getProperty("youcard.legacy", "http://203.0.113.10:8082/mpos/");
    public static final String QRCODE_URL = System.getProperty("youcard.qrcode", "http://203.0.113.10:8082/qrCode/");

    /**
     * Refers to the most recently created request of any method; each call overwrites it.
     */
    public static VolleyRequest currentRequest;

    /**
     * Encodes each key and value, joins them after "?" with "&", then drops the trailing
     * separator: {a="x y"} turns base into base?a=x%20y. An empty map leaves only "?", which the
     * substring removes, so the URL comes back unchanged; a null map also returns it unchanged.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params != null) {
            String sign = "?";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // "%" stays as it is: the GET sign arrives already escaped ("+" as "%2b").
                sign += Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue(), "%") + "&";
            }
            url += sign.substring(0, sign.length() - 1);
        }
        return url;
    }

    public static void get(Context context, String url, String tag, final JsonResponseCallback callback) {
        // Cancelling by tag before adding means a new call with the same tag drops the earlier
        // request's pending response.
        MyApplication.getRequestQueue().cancelAll(tag);//取消链接
        currentRequest = new VolleyRequest(Request.Method.GET, url, callback.createSuccessListener(), callback.createErrorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Accept", "application/json");
                return headers;
            }

        };
        // No retry policy is set here, so Volley's default applies.
        currentRequest.setTag(tag);
        MyApplication.getRequestQueue().add(currentRequest);
    }

    public static void getWithParams(Context context, String path, String tag, Map<String, String> params, final JsonResponseCallback callback) {
        MyApplication.getRequestQueue().cancelAll(tag);//取消链接
        String url = appendParams(BASE_URL + path, params);
        currentRequest = new VolleyRequest(Request.Method.GET, url, callback.createSuccessListener(), callback.createErrorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Accept", "application/json");
                return headers;
            }

        };
        LogUtil.logDebug("VolleyUtil", "get --->URL:" + appendParams(BASE_URL + path, params));
        // A 10000 ms timeout, 2 retries and backoff multiplier 1 mean each attempt keeps a 10 s
        // timeout, so a failing call makes up to three attempts.
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1));
        currentRequest.setTag(tag);
        MyApplication.getRequestQueue().add(currentRequest);

    }

    public static void postWithParams(Context context, String path, String tag, final Map<String, String> params, final JsonResponseCallback callback) {
        boolean isSting = false;
        MyApplication.getRequestQueue().cancelAll(tag);//取消链接
        // The body comes from getParams, which returns the caller's map as given.
        currentRequest = new VolleyRequest(Request.Method.POST, BASE_URL + path, callback.createSuccessListener(), callback.createErrorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The sorted query string is built only for this log line; the request itself does not use
        // it.
        LogUtil.logDebug("VolleyUtil", "post --->URL:" + BASE_URL + path + "?" + SignUtil.buildSortedQuery(params, isSting, false));
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1));
        currentRequest.setTag(tag);
        MyApplication.getRequestQueue().add(currentRequest);
    }

    public static void postWithLongTimeout(Context context, String path, String tag, final Map<String, String> params, final JsonResponseCallback callback) {
        MyApplication.getRequestQueue().cancelAll(tag);//取消链接
        // Headers are overridden with an empty map, so no Accept or Content-Type header is added
        // here, unlike in the other calls.
        currentRequest = new VolleyRequest(Request.Method.POST, BASE_URL + path, callback.createSuccessListener(), callback.createErrorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Same retry count as the other calls, but with a 20000 ms timeout per attempt.
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 2, 1));
        currentRequest.setTag(tag);
        MyApplication.getRequestQueue().add(currentRequest);
    }

    public static void postUrl(Context context, String url, String tag, final Map<String, String> params, final JsonResponseCallback callback) {
        MyApplication.getRequestQueue().cancelAll(tag);//取消链接
        // Takes a full URL rather than a path, so BASE_URL is not prepended.
        currentRequest = new VolleyRequest(Request.Method.POST, url, callback.createSuccessListener(), callback.createErrorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1));
        currentRequest.setTag(tag);
        MyApplication.getRequestQueue().add(currentRequest);
    }

}
