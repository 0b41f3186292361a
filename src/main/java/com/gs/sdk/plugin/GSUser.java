/*
 * Forwards account actions to the user-type plugin chosen by PluginFactory. init falls back to
 * SimpleDefaultUser when none can be built. Most public calls first report user-plugin activation
 * to GSPluginActivateUtils and then call the plugin if one is set. Both login variants also send a
 * "login API called" channel event. uploadRole keeps the latest role in memory and persists its
 * server id and name to the "airisdk_shared" preferences. The channel version and name setters
 * write into FENLETIX's developer params.
 */
package com.gs.sdk.plugin;

import android.text.TextUtils;

import com.gs.sdk.Constants;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.impl.SimpleDefaultUser;
import com.gs.sdk.net.GSPluginActivateUtils;
import com.gs.sdk.params.RoleParams;
import com.gs.sdk.plugin.api.IUser;
import com.gs.sdk.utils.LogUtils;
import com.fenletix.core.util.sp.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class GSUser {
    private static GSUser instance;


    private IUser userPlugin;

    /**
     * Holds the last role passed to uploadRole. getRoleParams substitutes a new empty RoleParams
     * while this is null.
     */
    private RoleParams roleParams;


    public static GSUser getInstance() {
        if (instance == null) {
            instance = new GSUser();
        }
        return instance;
    }

    public void init() {
        // Null here means sdk_plugins.xml listed no user-type class or its construction failed.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);
        if (userPlugin == null) {
            LogUtils.d("用户功能没有实现，请检查【SDK平台】配置");
            userPlugin = new SimpleDefaultUser();
        }
    }

    public boolean isSupport(String method) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        // The tracking event is sent before the plugin check, so it is recorded even when no
        // plugin is set.
        actionEvent("");
        if (isPluginInited()) {
            userPlugin.login();
        }

    }

    public void authSuccess() {
        if (isPluginInited()) {
            userPlugin.authSuccess();
        }
    }

    public void login(String cp) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        actionEvent(cp);
        if (isPluginInited()) {
            userPlugin.login(cp);
        }
    }

    public void genCitationCode(String citationCode) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        if (isPluginInited()) {
            userPlugin.genCitationCode(citationCode);
        }
    }

    public void switchUser() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        if (isPluginInited()) {
            // Plugins that do not report "switchUser" support get a logout instead.
            if (isSupport("switchUser")) {
                userPlugin.switchUser();
            } else {
                userPlugin.logout();
            }
        }
    }

    public void bindUser() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        if (isPluginInited()) {
            userPlugin.bindUser();
        }
    }

    public void openAccountCenter() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        if (isPluginInited()) {
            userPlugin.openAccountCenter();
        }
    }

    public void openAccountCenter(String cpParams) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        if (isPluginInited()) {
            // These are substring tests on cpParams, with "bind" tested first, so "bind_switch"
            // opens binding. cpParams must be non-null because contains is called on it.
            if (cpParams.contains("bind")) {
                userPlugin.bindUser();
            } else if (cpParams.contains("switch")) {
                userPlugin.switchUser();
            } else {
                userPlugin.openAccountCenter(cpParams);
            }
        }
    }

    public void logout() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        if (isPluginInited()) {
            userPlugin.logout();
        }
    }

    public void uploadRole(RoleParams roleParams) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        if (isPluginInited()) {
            userPlugin.uploadRole(roleParams);
        }
        // The role is stored even when no plugin is set. It must be non-null, because
        // setRoleParams reads its server id and name.
        setRoleParams(roleParams);
    }

    public void realNameRegister() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
        if (isPluginInited()) {
            userPlugin.realNameRegister();
        }
    }

    /**
     * Only records activation; no plugin method is called.
     */
    public void queryAntiAddiction() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_USER,"用户组件");
    }

    /**
     * delayInitSDK and exit skip the activation report that the other calls make.
     */
    public void delayInitSDK(){
        if(isPluginInited()){
            userPlugin.delayInitSDK();
        }
    }


    public void exit(){
        if(isPluginInited()){
            userPlugin.exit();
        }
    }


    private boolean isPluginInited() {
        if (userPlugin == null) {
            LogUtils.e("The user plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    public void setChannelVersion(String version) {
        FENLETIX.getInstance().getDevelopParams().put("channel_version",version);
    }

    public void setChannelName(String name) {
        FENLETIX.getInstance().getDevelopParams().put("channel_name",name);
    }

    public RoleParams getRoleParams() {
        return roleParams == null ? new RoleParams() : roleParams;
    }

    private void setRoleParams(RoleParams roleParams) {
        this.roleParams = roleParams;
        // The server id is saved as its String.valueOf text, so server id 12 is stored as "12".
        SpUtils.getInstance().saveStringWithCommit(FENLETIX.getInstance().getApp().getApplicationContext(), "airisdk_shared", "srv_id", String.valueOf(roleParams.getServerID()));
        SpUtils.getInstance().saveStringWithCommit(FENLETIX.getInstance().getApp().getApplicationContext(),"airisdk_shared","name",roleParams.getServerName());
    }

    private void actionEvent(String cp){
        //埋点
        Map m = new HashMap();
        // An empty or null cp gives the plain message, and otherwise cp is appended after the
        // colon.
        if(!TextUtils.isEmpty(cp)){
            m.put("$event_message","GSSDK登录接口被调用："+cp);
        }else{
            m.put("$event_message","GSSDK登录接口被调用");
        }
        m.put("$event_status","0");
        GSAction.getInstance().channelEvent("account","event_login_gsapi_called",m);
    }

}
