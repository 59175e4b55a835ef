package com.drateno.sdk.account;

import com.drateno.sdk.adapter.entity.User;

/**
 * The player as the ops backend signed them in: the backend's yid and the user.
 */
public class Yodo1OpsUser {
    private static Yodo1OpsUser instance;

    private String yid = "";
    private User user = new User();

    private Yodo1OpsUser() {
    }

    public static synchronized Yodo1OpsUser getInstance() {
        if (instance == null) {
            instance = new Yodo1OpsUser();
        }
        return instance;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public User getUser() {
        return user;
    }

    /**
     * Signs the player out.
     */
    public void clear() {
        yid = "";
        user = new User();
    }
}
