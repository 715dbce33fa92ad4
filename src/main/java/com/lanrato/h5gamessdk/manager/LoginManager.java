/*
 * Keeps one string on a single shared instance, which the login flow writes and callers read
 * through getUserActionTjWay.
 */
package com.lanrato.h5gamessdk.manager;

/**
 * Keeps the tj_way of the user's login action, which the login flow hands in.
 */
public class LoginManager {
    private LoginManager(){

    }
    private static LoginManager instance;
    public static LoginManager getInstance(){
        if(instance == null){
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Starts as an empty string, not null, so a read before login gives ""; the setter stores any
     * value, null included.
     */
    private String userActionTjWay = "";

    public String getUserActionTjWay() {
        return userActionTjWay;
    }

    public void setUserActionTjWay(String userActionTjWay) {
        this.userActionTjWay = userActionTjWay;
    }
}
