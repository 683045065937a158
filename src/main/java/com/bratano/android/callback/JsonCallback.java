package com.bratano.android.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

/**
 * OkGo callback whose response body is parsed by Gson into the class given to the constructor.
 * Callers implement onSuccess.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * 解析返回的JSON
     *
     * @param response
     * @return
     * @throws Throwable
     */
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The request closes the response after this returns.
        return new Gson().fromJson(response.body().charStream(), clazz);
    }
}
