/*
 * Result callback whose before and after hooks do nothing unless overridden.
 */
package com.bratano.android.network;

public abstract class IResultCallBack<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(Exception e);

    public void onBefore() {

    }

    public void onAfter() {

    }
}
