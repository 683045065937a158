package com.bratano.android.model;

import java.util.List;

/**
 * The sign-in page: the user's run of signed days and this week's days, Monday first.
 */
public class SignInfo {

    private User user;
    private List<SignModel> myqd_list;

    public User getUser() {
        return user;
    }

    public List<SignModel> getMyqd_list() {
        return myqd_list;
    }

    /**
     * The sign-in part of the user.
     */
    public static class User {

        private int qiandao_days;

        public int getQiandao_days() {
            return qiandao_days;
        }
    }
}
