/*
 * Data holder of seven int fields, each with a getter and a setter that store the value unchanged.
 * Every field reads 0 until it is set.
 */
package com.bratano.android.model;

public class TaskModel {

    /**
     * These four are private and can be reached only through their getters and setters.
     */
    private int is_band_phone;
    private int is_qiandao_call;
    private int is_share_today;
    private int today_qiandao;
    /**
     * These three are public, so code can also read or write them directly without the accessors.
     */
    public int gg_count;
    public int ad_nums;
    public int jf_adsaddnums;

    public int getGg_count() {
        return gg_count;
    }

    public void setGg_count(int gg_count) {
        this.gg_count = gg_count;
    }

    public int getAd_nums() {
        return ad_nums;
    }

    public void setAd_nums(int ad_nums) {
        this.ad_nums = ad_nums;
    }

    public int getJf_adsaddnums() {
        return jf_adsaddnums;
    }

    public void setJf_adsaddnums(int jf_adsaddnums) {
        this.jf_adsaddnums = jf_adsaddnums;
    }

    public int getIs_band_phone() {
        return is_band_phone;
    }

    public void setIs_band_phone(int is_band_phone) {
        this.is_band_phone = is_band_phone;
    }

    public int getIs_share_today() {
        return is_share_today;
    }

    public void setIs_share_today(int is_share_today) {
        this.is_share_today = is_share_today;
    }

    public int getIs_qiandao_call() {
        return is_qiandao_call;
    }

    public void setIs_qiandao_call(int is_qiandao_call) {
        this.is_qiandao_call = is_qiandao_call;
    }

    public int getToday_qiandao() {
        return today_qiandao;
    }

    public void setToday_qiandao(int today_qiandao) {
        this.today_qiandao = today_qiandao;
    }
}
