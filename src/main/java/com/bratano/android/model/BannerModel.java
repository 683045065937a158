package com.bratano.android.model;

/**
 * One banner page: the full URL of its image.
 */
public class BannerModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
