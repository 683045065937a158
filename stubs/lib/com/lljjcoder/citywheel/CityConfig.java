/*
 * Stand-in for com.lljjcoder.citywheel.CityConfig of the city picker library (not served by
 * Maven): the dialog title, button text sizes and the region to preselect for the stand-in
 * CityPickerView.
 */
package com.lljjcoder.citywheel;

public class CityConfig {

    private final int cancelTextSize;
    private final int confirmTextSize;
    private final String title;
    private final String province;
    private final String city;
    private final String district;

    private CityConfig(Builder builder) {
        cancelTextSize = builder.cancelTextSize;
        confirmTextSize = builder.confirmTextSize;
        title = builder.title;
        province = builder.province;
        city = builder.city;
        district = builder.district;
    }

    /** Cancel button text size in sp. */
    public int getCancelTextSize() {
        return cancelTextSize;
    }

    /** Confirm button text size in sp. */
    public int getConfirmTextSize() {
        return confirmTextSize;
    }

    public String getTitle() {
        return title;
    }

    /** Name of the province to preselect, or null for the first. */
    public String getProvince() {
        return province;
    }

    /** Name of the city to preselect, or null for the first. */
    public String getCity() {
        return city;
    }

    /** Name of the district to preselect, or null for the first. */
    public String getDistrict() {
        return district;
    }

    public static class Builder {
        private int cancelTextSize = 16;
        private int confirmTextSize = 16;
        private String title = "选择地区";
        private String province;
        private String city;
        private String district;

        public Builder cancelTextSize(int size) {
            cancelTextSize = size;
            return this;
        }

        public Builder confirmTextSize(int size) {
            confirmTextSize = size;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** Accepted and ignored: the stand-in's NumberPicker columns always show three rows. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
