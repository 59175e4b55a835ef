/*
 * A mutable player record. Its strings start as empty text rather than null, its level at 0 and
 * its login flag at false. toJson turns the five fields into one flat JSON object whose keys match
 * the field names.
 */
package com.drateno.sdk.adapter.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player: the channel's player id and the backend's uid.
 */
public class User {
    /**
     * Because of the empty-string defaults, a fresh User serialises all five keys, each with a
     * value.
     */
    private String playerId = "";
    private String opsUid = "";
    private String nickName = "";
    private int level;
    private boolean isLogin;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getOpsUid() {
        return opsUid;
    }

    public void setOpsUid(String opsUid) {
        this.opsUid = opsUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * org.json removes a key when put receives null. So a string field set to null is missing from
     * the output rather than present as null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("playerId", playerId);
            json.put("opsUid", opsUid);
            json.put("nickName", nickName);
            json.put("level", level);
            json.put("isLogin", isLogin);
        } catch (JSONException e) {
            // put only throws for a non-finite number
        }
        return json.toString();
    }
}
