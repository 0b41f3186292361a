/*
 * Holds the role the game uploads as a bean with no checks; GSWrapperPlatform builds it from the
 * game's string map by property name, and toString prints it as JSON.
 */
package com.gs.sdk.params;

import com.alibaba.fastjson.JSON;

/**
 * The game's current role, as it uploads it.
 */
public class RoleParams {
    private String roleID;
    private String roleName;
    /**
     * Starts as "0", so a map without roleLevel still gives a level rather than null.
     */
    private String roleLevel = "0";
    /**
     * A long that stays 0 when not given; a numeric string in the game's map is converted to it by
     * the parser.
     */
    private long roleCreateTime;
    private String serverID;
    private String serverName;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "RoleParams" + JSON.toJSONString(this);
    }
}
