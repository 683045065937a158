package com.bratano.android.model;

/**
 * A selectable row with an id and a label: a weekday (Monday 1 … Sunday 7) on the cycle screen,
 * a play count on the play screen. Built locally.
 */
public class ClockCycleModel {

    private int id;
    private String name;
    private boolean select;

    public ClockCycleModel(int id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
