/*
 * Stand-in for com.lzy.okgo.OkGo (OkGo 3.x, not served by Maven): the entry point for GET and POST
 * requests, whose work is handed to OkHttp.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkHttpClient sClient;

    /** A GET of url; params go into the query. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** A POST of url; params go into a form body. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** The client every request runs on. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
