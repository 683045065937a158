/*
 * Holds day as a String and is_qiandao and jifen as ints that default to 0. The fields are public,
 * so direct access and the getters and setters see the same value.
 */
package com.bratano.android.model;

public class SignModel {

    public String day;
    public int is_qiandao;
    public int jifen;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getIs_qiandao() {
        return is_qiandao;
    }

    public void setIs_qiandao(int is_qiandao) {
        this.is_qiandao = is_qiandao;
    }

    public int getJifen() {
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }
}
