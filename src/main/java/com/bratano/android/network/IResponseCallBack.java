/*
 * Callback used by NetworkManager's get and post, which pass the raw body string to onSuccess.
 */
package com.bratano.android.network;

public abstract class IResponseCallBack<T> {
    public abstract void onSuccess(T response);

    public abstract void onError(Exception e);
}
