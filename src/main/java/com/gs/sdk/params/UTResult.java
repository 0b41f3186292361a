/*
 * Holds the verified user as a bean: strings for ids, token and sign, ints for platform, channel
 * and age, and a new-account flag; only sdkUserID's setter does more than assign.
 */
package com.gs.sdk.params;

import com.alibaba.fastjson.JSON;

/**
 * The logged-in user, as the server's login verification gives it. Empty until login.
 */
public class UTResult {
    private String userId;
    private String userName;
    private String sdkUserID;
    private String sdkUserName;
    /**
     * token, sign and timestamp are kept as given; nothing here recomputes or checks the sign.
     */
    private String token;
    private String sign;
    private String timestamp;
    private String extension;
    private String loginData;
    /**
     * false until set, like the ints below that stay 0, so a missing key reads as an old account
     * with platform, channel and age 0.
     */
    private boolean newAccount;
    private int platformID;
    private int channelID;
    private int userAge;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    /**
     * Takes Object so the parser can pass a number or a string: 12345 is stored as "12345", null
     * stays null, and the getter always returns the String form.
     */
    public void setSdkUserID(Object sdkUserID) {
        this.sdkUserID = sdkUserID == null ? null : String.valueOf(sdkUserID);
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getLoginData() {
        return loginData;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    public boolean isNewAccount() {
        return newAccount;
    }

    public void setNewAccount(boolean newAccount) {
        this.newAccount = newAccount;
    }

    public int getPlatformID() {
        return platformID;
    }

    public void setPlatformID(int platformID) {
        this.platformID = platformID;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    /** The user as JSON, as the game receives it with the old login form. */
    @Override
    public String toString() {
        // With fastjson's default of skipping nulls, a fresh instance prints only its primitives,
        // such as "newAccount":false and "userAge":0, while each unset String is left out.
        return JSON.toJSONString(this);
    }
}
