package com.bratano.android.model;

/**
 * A document (service terms, privacy terms, about, help entry): title and HTML body. Lists carry
 * id and title only.
 */
public class ServiceModel {

    private int id;
    private String title;
    private String body;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
