package com.bratano.android.model;

import java.util.List;

/**
 * Goods as the server sends it in lists and details. Prices, points and freight are strings
 * exactly as sent; callers parse them where they calculate. litpic and imgs are paths relative to
 * the server.
 */
public class GoodsModel {

    private int id;
    private String title;
    private String litpic;
    private int kucun;
    private int shou_nums;
    private int hits;
    private int is_price;
    private String price;
    private String y_price;
    private String jifen;
    private String yunfei;
    private int is_shouchang;
    private String body;
    private List<String> imgs;
    private List<SKUModel> guige;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }

    public int getKucun() {
        return kucun;
    }

    public int getShou_nums() {
        return shou_nums;
    }

    public int getHits() {
        return hits;
    }

    /**
     * 1 means sold for money (price), anything else for points (jifen).
     */
    public int getIs_price() {
        return is_price;
    }

    public String getPrice() {
        return price;
    }

    public String getY_price() {
        return y_price;
    }

    public String getJifen() {
        return jifen;
    }

    public String getYunfei() {
        return yunfei;
    }

    /**
     * 0 means not in the user's favourites.
     */
    public int getIs_shouchang() {
        return is_shouchang;
    }

    public String getBody() {
        return body;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<SKUModel> getGuige() {
        return guige;
    }
}
