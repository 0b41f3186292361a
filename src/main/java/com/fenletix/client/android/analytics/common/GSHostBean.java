/*
 * Holds the main and backup upload addresses for core and non-core events. Each getter returns the
 * stored address only when it starts with "http", and otherwise returns null, so a caller can
 * treat null as no usable host.
 */
package com.fenletix.client.android.analytics.common;

/**
 * des: 获取上报实体
 */
public class GSHostBean {

    private String coreHost;
    private String noCoreHost;

    private String backupCoreHost;
    private String backupNoCoreHost;

    public String getCoreHost() {
        if (coreHost.startsWith("http") || coreHost.startsWith("https")) {
            return coreHost;
        }
        return null;
    }

    public void setCoreHost(String coreHost) {
        this.coreHost = coreHost;
    }

    public String getNoCoreHost() {
        if (noCoreHost.startsWith("http") || noCoreHost.startsWith("https")) {
            return noCoreHost;
        }
        return null;
    }

    public void setNoCoreHost(String noCoreHost) {
        this.noCoreHost = noCoreHost;
    }

    /**
     * Same rule as the main hosts: unset throws, and a value without the http prefix returns null.
     */
    public String getBackupCoreHost() {
        if (backupCoreHost.startsWith("http") || backupCoreHost.startsWith("https")) {
            return backupCoreHost;
        }
        return null;
    }

    public void setBackupCoreHost(String backupCoreHost) {
        this.backupCoreHost = backupCoreHost;
    }

    public String getBackupNoCoreHost() {
        if (backupNoCoreHost.startsWith("http") || backupNoCoreHost.startsWith("https")) {
            return backupNoCoreHost;
        }
        return null;
    }

    public void setBackupNoCoreHost(String backupNoCoreHost) {
        this.backupNoCoreHost = backupNoCoreHost;
    }
}
