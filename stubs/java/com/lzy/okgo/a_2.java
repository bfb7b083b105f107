// Stand-in for OkGo (com.lzy.okgo.OkGo): starts GET and POST requests that run on okhttp.
package com.lzy.okgo;

import com.lzy.okgo.h.c;
import com.lzy.okgo.h.d;

import okhttp3.OkHttpClient;

public class a_2 {

    private static OkHttpClient client;

    /** A GET request to the url. */
    public static c a(String url) {
        return new c(url);
    }

    /** A POST request to the url. */
    public static d b(String url) {
        return new d(url);
    }

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
