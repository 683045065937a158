package com.bratano.android.model;

/**
 * One spec option of a goods item. checked is local selection state and is not sent by the
 * server.
 */
public class SKUModel {

    private String name;
    private String img;
    private int kucun;
    private String price;
    private String jifen;
    private boolean checked;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getKucun() {
        return kucun;
    }

    public String getPrice() {
        return price;
    }

    public String getJifen() {
        return jifen;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
