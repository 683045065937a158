package com.bratano.android.model;

/**
 * A preset recharge: price (yuan, a string as sent) buys jifen points. checked is local
 * selection state and is not sent by the server.
 */
public class RechargeModel {

    private String price;
    private int jifen;
    private boolean checked;

    public String getPrice() {
        return price;
    }

    public int getJifen() {
        return jifen;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
