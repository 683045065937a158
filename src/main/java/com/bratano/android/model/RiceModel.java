package com.bratano.android.model;

/**
 * One entry of the points (米粒) history. type 0 is income, any other value spending; jifen is the
 * unsigned amount.
 */
public class RiceModel {

    private String title;
    private String create_time;
    private int type;
    private int jifen;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getType() {
        return type;
    }

    public int getJifen() {
        return jifen;
    }
}
