package com.bratano.android.httpresponse;

/**
 * Plain reply {code, message} of the user-info service. Nothing reads its fields yet.
 */
public class BaseResponse {

    private int code;
    private String message;
}
