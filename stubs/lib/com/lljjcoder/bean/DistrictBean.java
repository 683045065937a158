/*
 * Stand-in for com.lljjcoder.bean.DistrictBean of the city picker library (not served by Maven): one
 * entry of the stand-in CityPickerView's region list.
 */
package com.lljjcoder.bean;

public class DistrictBean {

    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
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
