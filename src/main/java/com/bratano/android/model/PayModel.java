package com.bratano.android.model;

/**
 * A payment way offered on the pay screens. Built locally, never sent by the server. type is the
 * pay_type sent to the server ("alipay", "wechat" or "jifen"); icon is a drawable resource id.
 */
public class PayModel {

    private String type;
    private String title;
    private int icon;
    private boolean checked;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
