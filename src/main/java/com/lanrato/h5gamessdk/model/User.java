/*
 * Holds the uid and login account on the object that UserInformation.getmUser returns. Both stay
 * null until set, and the enter_game sign begins with them.
 */
package com.lanrato.h5gamessdk.model;

/**
 * The logged-in user; empty until login hands in its fields.
 */
public class User {
    private String uid;
    private String login_account;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }
}
