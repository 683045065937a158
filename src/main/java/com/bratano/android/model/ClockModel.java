package com.bratano.android.model;

import java.io.Serializable;

/**
 * An alarm clock, or a quick template of one. times holds ";"-joined "HH:mm" entries, datetype
 * ","-joined weekdays (Monday 1 … Sunday 7), songtype the bell title, bofang_num how often the
 * bell plays, is_open 1 when on, type 1 for a single time set with the time picker.
 * diffTime (time left, shown in the list) and header (a category row in the template picker) are
 * local and not sent by the server. Serializable because it travels to the editor in an Intent.
 */
public class ClockModel implements Serializable {

    private int id;
    private String title;
    private String times;
    private String datetype;
    private String songtype;
    private int bofang_num;
    private int is_open;
    private int type;
    private String diffTime;
    private boolean header;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDatetype() {
        return datetype;
    }

    public void setDatetype(String datetype) {
        this.datetype = datetype;
    }

    public String getSongtype() {
        return songtype;
    }

    public void setSongtype(String songtype) {
        this.songtype = songtype;
    }

    public int getBofang_num() {
        return bofang_num;
    }

    public void setBofang_num(int bofang_num) {
        this.bofang_num = bofang_num;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getType() {
        return type;
    }

    public String getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(String diffTime) {
        this.diffTime = diffTime;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "ClockModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", times='" + times + '\'' +
                ", datetype='" + datetype + '\'' +
                ", songtype='" + songtype + '\'' +
                ", bofang_num=" + bofang_num +
                ", is_open=" + is_open +
                ", type=" + type +
                '}';
    }
}
