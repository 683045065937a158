package com.bratano.android.model;

/**
 * Server envelope {code, message, info}. info is whatever the call carries: an object, a list or
 * a plain string, as given by the type argument.
 */
public class Result<T> {

    private int code;
    private String message;
    private T info;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", info=" + info +
                '}';
    }
}
