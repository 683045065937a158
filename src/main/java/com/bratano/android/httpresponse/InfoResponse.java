/*
 * Gson leaves data null when the reply has no data object, so check it before getId.
 */
package com.bratano.android.httpresponse;

/**
 * User-info reply {code, message, data: {id}}.
 */
public class InfoResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int id;

        public int getId() {
            return id;
        }
    }
}
