package com.bratano.android.model;

import java.util.List;

/**
 * A category of quick clock templates.
 */
public class ClockTypeModel {

    private String name;
    private List<ClockModel> childs;

    public String getName() {
        return name;
    }

    public List<ClockModel> getChilds() {
        return childs;
    }
}
