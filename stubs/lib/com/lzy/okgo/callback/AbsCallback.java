/*
 * Stand-in for com.lzy.okgo.callback.AbsCallback (OkGo 3.x, not served by Maven): the callback of a
 * request. convertResponse runs on OkHttp's thread; the others run on the main thread, in the order
 * onStart, then onSuccess or onError, then onFinish.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    /** Before the request is sent. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** With the body that convertResponse made. */
    public abstract void onSuccess(Response<T> response);

    /** With the exception of a failed call or of convertResponse. */
    public void onError(Response<T> response) {
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }

    /** Turns the HTTP response into the body given to onSuccess. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
