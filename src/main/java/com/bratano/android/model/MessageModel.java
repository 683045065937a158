package com.bratano.android.model;

/**
 * A message, or a message category in the type list (id and title, litpic as its icon).
 * create_time is "YYYY-MM-DD hh:mm…"; litpic a path relative to the server. molds names what the
 * message points at ("shop" or "article") and aid that target's id.
 */
public class MessageModel {

    private int id;
    private String title;
    private String description;
    private String body;
    private String litpic;
    private String create_time;
    private int isread;
    private String molds;
    private int aid;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBody() {
        return body;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * 1 means read.
     */
    public int getIsread() {
        return isread;
    }

    public String getMolds() {
        return molds;
    }

    public int getAid() {
        return aid;
    }
}
