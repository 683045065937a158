/*
 * Stand-in for com.lzy.okgo.request.base.Request (OkGo 3.x, not served by Maven): a request being
 * built (url, tag, params), run on OkHttp by execute.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds the params, in the map's order; null adds none. */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    /** The OkHttp request for url, tag and params. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Sends the request asynchronously. The callback's convertResponse runs on OkHttp's thread; its
     * other methods are posted to the main thread.
     */
    public void execute(final AbsCallback<T> callback) {
        // Built first, so a bad url throws here, before any callback.
        okhttp3.Request request = generateRequest();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    result = Response.success(callback.convertResponse(response));
                } catch (Throwable t) {
                    result = Response.error(t);
                } finally {
                    response.close();
                }
                deliver(main, callback, result);
            }
        });
    }

    private void deliver(Handler main, final AbsCallback<T> callback, final Response<T> result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }
}
