/*
 * Stand-in for com.lzy.okgo.model.Response (OkGo 3.x, not served by Maven): the outcome handed to
 * a callback, either a converted body or the exception that stopped the request.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    /** The converted body; null for a failed request. */
    public T body() {
        return body;
    }

    /** What made the request fail; null for a successful one. */
    public Throwable getException() {
        return exception;
    }
}
