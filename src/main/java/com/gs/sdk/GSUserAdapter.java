/*
 * Default IUser with every action empty and isSupportMethod false, so a caller that asks before
 * calling is refused for every method. The overloads that take cpParams drop the parameters and
 * delegate, so a subclass that overrides only login() or openAccountCenter() covers both forms of
 * each.
 */
package com.gs.sdk;

import com.gs.sdk.params.RoleParams;
import com.gs.sdk.plugin.api.IUser;

/**
 * An account plugin that does nothing; a channel overrides what it supports.
 */
public class GSUserAdapter implements IUser {

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

    @Override
    public void delayInitSDK() {
    }

    @Override
    public void login() {
    }

    @Override
    public void login(String cpParams) {
        login();
    }

    @Override
    public void authSuccess() {
    }

    @Override
    public void genCitationCode(String citationCode) {
    }

    @Override
    public void switchUser() {
    }

    @Override
    public void bindUser() {
    }

    @Override
    public void openAccountCenter() {
    }

    @Override
    public void openAccountCenter(String cpParams) {
        openAccountCenter();
    }

    @Override
    public void logout() {
    }

    @Override
    public void uploadRole(RoleParams roleParams) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void exit() {
    }
}
