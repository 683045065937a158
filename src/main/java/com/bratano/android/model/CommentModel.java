package com.bratano.android.model;

/**
 * A goods comment: who wrote it (name and avatar URL), the text and when.
 */
public class CommentModel {

    private String username;
    private String faceimg;
    private String content;
    private String create_time;

    public String getUsername() {
        return username;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
