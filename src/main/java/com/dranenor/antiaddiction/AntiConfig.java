/*
 * Plain mutable settings bean in which each field has one getter and one setter and no checks.
 * Unset strings stay null and release stays false until set. Nothing here validates or copies the
 * values.
 */
package com.dranenor.antiaddiction;

/**
 * What AntiManager needs: the app and channel ids, the key that signs heartbeats, the release
 * flag and the anti-addiction server's base url.
 */
public class AntiConfig {
    private String appId;
    private String channelId;
    private String appKey;
    private boolean release;
    private String host;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isRelease() {
        return release;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
