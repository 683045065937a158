package com.bratano.android.api;

import com.bratano.android.callback.JsonCallback;
import com.lzy.okgo.OkGo;

import java.util.Map;

/**
 * GET and POST through OkGo. The tag marks the request; params may be null.
 */
public class ApiData {

    private static ApiData mInstance;

    private ApiData() {
    }

    public static ApiData getInstance() {
        if (mInstance == null) {
            synchronized (ApiData.class) {
                if (mInstance == null) {
                    mInstance = new ApiData();
                }
            }
        }
        return mInstance;
    }

    /**
     * GET请求
     *
     * @param url
     * @param tag
     * @param params   null for none
     * @param callback
     */
    public <T> void getData(String url, String tag, Map<String, String> params, JsonCallback<T> callback) {
        OkGo.<T>get(url).tag(tag).params(params).execute(callback);
    }

    /**
     * POST请求
     *
     * @param url
     * @param tag
     * @param params   null for none
     * @param callback
     */
    public <T> void postData(String url, String tag, Map<String, String> params, JsonCallback<T> callback) {
        OkGo.<T>post(url).tag(tag).params(params).execute(callback);
    }
}
