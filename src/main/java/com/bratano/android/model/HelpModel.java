package com.bratano.android.model;

/**
 * A help entry or video course. video is the stream URL, used as is.
 */
public class HelpModel {

    private int id;
    private String title;
    private String video;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }
}
