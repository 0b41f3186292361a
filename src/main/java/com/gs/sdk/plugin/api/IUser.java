/*
 * Declares the account calls a plugin implements; the String variants take the game's params as
 * JSON text.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.params.RoleParams;

/**
 * A channel's account plugin; its results reach FENLETIX as listener results.
 */
public interface IUser {

    boolean isSupportMethod(String method);

    void delayInitSDK();

    void login();

    void login(String cpParams);

    void authSuccess();

    void genCitationCode(String citationCode);

    void switchUser();

    void bindUser();

    void openAccountCenter();

    void openAccountCenter(String cpParams);

    void logout();

    /**
     * Takes the bean GSWrapperPlatform builds from the game's role map.
     */
    void uploadRole(RoleParams roleParams);

    void realNameRegister();

    void exit();
}
