/*
 * Pairs a category id with its tab label; both stay 0 and null until a setter or a parser fills
 * them.
 */
package com.bratano.android.model;

/**
 * Goods category (a shop tab).
 */
public class CategoryModel {

    private int id;
    private String catname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
