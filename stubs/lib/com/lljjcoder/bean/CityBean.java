/*
 * Stand-in for com.lljjcoder.bean.CityBean of the city picker library (not served by Maven): one
 * entry of the stand-in CityPickerView's region list.
 */
package com.lljjcoder.bean;

public class CityBean {

    private final String id;
    private final String name;

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
