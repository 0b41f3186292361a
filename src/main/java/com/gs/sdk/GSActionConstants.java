package com.gs.sdk;

/**
 * @Description: 数数日志类型常量
 */
public class GSActionConstants {

    /**--------------------------------- 开发者相关 start ---------------------------------*/
    /**
     * 初始化 - 打开隐私政策弹窗
     */
    public static final String EVENT_INIT_PRIVACY_WINDOW_SHOW = "event_init_privacy_window_show";
    /**
     * 初始化 - 点击同意隐私政策
     */
    public static final String EVENT_INIT_PRIVACY_WINDOW_AGREE_CLICK = "event_init_privacy_window_agree_click";
    /**
     * 初始化 - 点击不同意隐私政策
     */
    public static final String EVENT_INIT_PRIVACY_WINDOW_DISAGREE_CLICK = "event_init_privacy_window_disagree_click";
    /**
     * 初始化 - 点击阅读隐私政策
     */
    public static final String EVENT_INIT_PRIVACY_CLICK = "event_init_privacy_click";
    /**
     * 初始化 - 打开隐私政策二次确认弹窗
     */
    public static final String EVENT_INIT_PRIVACY_RECONFIRM_WINDOW_SHOW = "event_init_privacy_reconfirm_window_show";
    /**
     * 初始化 - 点击不同意隐私政策二次确认弹窗“重新阅读”
     */
    public static final String EVENT_INIT_PRIVACY_RECONFIRM_WINDOW_REREAD_CLICK = "event_init_privacy_reconfirm_window_reread_click";
    /**
     * 初始化 - 点击不同意隐私政策二次确认弹窗“退出游戏”
     */
    public static final String EVENT_INIT_PRIVACY_RECONFIRM_WINDOW_QUIT_CLICK = "event_init_privacy_reconfirm_window_quit_click";

    /**
     * 初始化 - 隐私政策关闭
     */
    public static final String EVENT_INIT_PRIVACY_WINDOW_SHUT = "event_init_privacy_window_shut";

    /**
     * 初始化 - 调用隐私政策
     */
    public static final String EVENT_INIT_PRIVACY_WINDOW_CALL = "event_init_privacy_window_call";

    /**
     * 初始化相关 - 初始化渠道接口调用
     */
    public static final String EVENT_INIT_CHANNELSDK_INIT_API_CALL = "event_init_channelsdk_init_api_call";

    /**
     * 初始化相关 - 初始化渠道接口调用完成
     */
    public static final String EVENT_INIT_CHANNELSDK_INIT_API = "event_init_channelsdk_init_api";

    /**
     * 初始化相关 - 初始化GS接口调用
     */
    public static final String EVENT_INIT_FENLETIX_INIT_API_CALL = "event_init_fenletix_init_api_call";

    /**
     * 初始化相关 - 初始化GS接口调用完成
     */
    public static final String EVENT_INIT_FENLETIX_INIT_API = "event_init_fenletix_init_api";

    /**
     * 初始化相关 - GS SDK模块加载
     */
    public static final String EVENT_INIT_FENLETIX_MODULE_LOAD = "event_init_fenletix_module_load";

    /**
     * 初始化相关 - GS SDK启动监控
     */
    public static final String EVENT_INIT_FENLETIX_MONITOR = "event_init_fenletix_monitor";

    /**
     * 帐号 - 调用渠道登录接口
     */
    public static final String EVENT_LOGIN_CHANNELAPI_CALLED = "event_login_channelapi_called";

    /**
     * 帐号 - 渠道登录操作返回后
     */
    public static final String EVENT_LOGIN_CHANNEL = "event_login_channel";

    /**
     * 帐号 - 调用GS接口
     */
    public static final String EVENT_LOGIN_GSAPI_CALLED = "event_login_gsapi_called";

    /**
     * 帐号 - GS接口登录操作返回后
     */
    public static final String EVENT_LOGIN_GSAPI = "event_login_gsapi";

    /**
     * 权限弹窗
     */
    public static final String EVENT_PERMISSION_WINDOW = "event_permission_window";

    /**
     * 权限弹窗打开
     */
    public static final String EVENT_PERMISSION_WINDOW_SHOW = "event_permission_window_show";

    /**
     * 权限弹窗关闭
     */
    public static final String EVENT_PERMISSION_WINDOW_SHUT = "event_permission_window_shut";

    /**
     * 权限申请接口调用
     */
    public static final String EVENT_PERMISSION_API_CALL = "event_permission_api_call";

    /**
     * 支付 - 订单创建接口调用
     */
    public static final String EVENT_PAY_ORDER_GSCREATE_API_CALL = "event_pay_order_gscreate_api_call";

    /**
     * 支付 - 订单创建
     */
    public static final String EVENT_PAY_ORDER_PAYCENTER_CREATE = "event_pay_order_paycenter_create";

    /**
     * 支付 - 调用支付中台创建订单接口
     */
    public static final String EVENT_PAY_ORDER_PAYCENTER_CREATE_API_CALL = "event_pay_order_paycenter_create_api_call";

    /**
     * 支付 - 调用渠道支付接口
     */
    public static final String EVENT_PAY_CHANNEL_API_CALLED = "event_pay_channel_api_called";

    /**
     * 支付 - 渠道接口支付操作返回后
     */
    public static final String EVENT_PAY_CHANNEL = "event_pay_channel";
    /**--------------------------------- 开发者相关 end ---------------------------------*/

    /**--------------------------------- 玩家相关 start ---------------------------------*/
    /**
     * 登录操作
     */
    public static final String ACTION_ACCOUNT = "account";

    /**
     * 充值
     */
    public static final String ACTION_PAY = "pay";

    /**
     * 购买道具
     */
    public static final String ACTION_PURCHASE = "ticket";

    /**
     * 异常
     */
    public static final String ACTION_CRASH = "crash";

    /**
     * 基础
     */
    public static final String ACTION_BASE = "base";

    /**
     * 自定义数据
     */
    public static final String ACTION_CUSTOM = "custom";

    /**
     * 操作成功
     */
    public static final String ACTION_SUCCESS = "0";

    /**
     * 操作失败
     */
    public static final String ACTION_FAIL = "1";

    /**--------------------------------- 玩家相关 end ---------------------------------*/
}
