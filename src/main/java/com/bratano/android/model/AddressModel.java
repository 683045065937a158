package com.bratano.android.model;

import java.io.Serializable;

/**
 * Delivery address. Serializable because the address list hands the chosen one back in an Intent.
 * areaname holds province, city and district joined by spaces.
 */
public class AddressModel implements Serializable {

    private int id;
    private String name;
    private String phone;
    private String province_id;
    private String city_id;
    private String district_id;
    private String areaname;
    private String address;
    private int isdefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 1 marks the default address.
     */
    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }
}
