package com.bratano.android.model;

/**
 * An article: title, publish time and HTML body.
 */
public class ArticleModel {

    private String title;
    private String create_time;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBody() {
        return body;
    }
}
