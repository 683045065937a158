/*
 * Holds the logged-in user's id, nickname, avatar path, phone, token and points balance. id,
 * username, faceimg and phone have setters for local edits, while token and jifen can only be read
 * here.
 */
package com.bratano.android.model;

/**
 * The logged-in user as the server sends it. token is only present in login/register replies.
 */
public class UserModel {

    private int id;
    private String username;
    private String faceimg;
    private String phone;
    private String token;
    /**
     * Points balance as a plain int, unlike GoodsModel, which keeps jifen as a string.
     */
    private int jifen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public int getJifen() {
        return jifen;
    }
}
