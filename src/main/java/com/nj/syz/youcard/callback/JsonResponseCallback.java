/*
 * Wraps Volley string requests so subclasses only implement onSuccess and onError.
 * createSuccessListener and createErrorListener build listeners that log the result, show a toast
 * for known error kinds, and then call the abstract hooks. Both listeners are kept in static
 * fields, so every instance shares them and each create call replaces the previous pair. The
 * constructor also overwrites them with whatever it receives.
 */
package com.nj.syz.youcard.callback;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.nj.syz.youcard.util.LogUtil;
import com.nj.syz.youcard.util.ToastUtil;

public abstract class JsonResponseCallback {
    public Context context;
    public static final String tag = JsonResponseCallback.class.getSimpleName();
    /**
     * Shared by all instances; the order fragments pass these same static values back into the
     * constructor.
     */
    public static Response.Listener<String> successListener;
    public static Response.ErrorListener errorListener;

    public JsonResponseCallback(Context context, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        this.context = context;
        JsonResponseCallback.successListener = successListener;
        JsonResponseCallback.errorListener = errorListener;
    }

    public abstract void onSuccess(String response);

    public abstract void onError(VolleyError error);

    public Response.Listener<String> createSuccessListener() {
        successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.logDebug("请求成功的结果：",response);
                 onSuccess(response);
            }
        };
        return successListener;
    }

    public Response.ErrorListener createErrorListener() {
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Compares exact classes, not instanceof: Volley's NoConnectionError subclasses
                // NetworkError, but here it matches only its own branch and shows the
                // no-connection toast.
                Class<? extends VolleyError> clazz = error.getClass();
                if (clazz == AuthFailureError.class) {
                    LogUtil.logDebug(tag, "AuthFailureError");
                  ToastUtil.show("未授权");
                }  else if (clazz == NetworkError.class) {
                    LogUtil.logDebug(tag, "NetworkError");
                    ToastUtil.show("网络连接错误");
                } else if (clazz == NoConnectionError.class) {
                    LogUtil.logDebug(tag, "NoConnectionError");
                    ToastUtil.show("网络连接失败,请检查网络设置");
                } else if (clazz == ServerError.class) {
                    LogUtil.logDebug(tag, "ServerError");
                    ToastUtil.show("服务器未知错误");
                } else if (clazz == TimeoutError.class) {
                    LogUtil.logDebug(tag, "TimeoutError");
                    ToastUtil.show("连接超时");
                } else if (clazz == ParseError.class) {
                    LogUtil.logDebug(tag, "ParseError");
                } else if (clazz == VolleyError.class) {
                    LogUtil.logDebug(tag, "General error");
                }
                // Runs for every error kind after the branch chain, so onError always receives the
                // error.
                LogUtil.logError("请求失败的结果：",error.toString());
                onError(error);
            }
        };
        return errorListener;
    }

}
