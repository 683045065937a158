package com.bratano.android.model;

/**
 * A selectable text value, e.g. a time of day "HH:mm" on the time grid. Built locally.
 */
public class CommonModel {

    private String value;
    private boolean select;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
