package com.gs.sdk;

/**
 * @Description: 常量类
 */
public class GSCode {

    // 登录成功0
    public static final int LOGIN_SUCCESS = 0;
    // 登录失败1
    public static final int LOGIN_FAILED = 1;
    // 支付成功2
    public static final int PAY_SUCCESS = 2;
    // 支付失败3
    public static final int PAY_FAILED = 3;
    // 注销成功4
    public static final int LOGOUT_SUCCESS = 4;
    // 注销失败5
    public static final int LOGOUT_FAILED = 5;
    // 切号成功6
    public static final int SWITCH_SUCCESS = 6;
    // 切号失败7
    public static final int SWITCH_FAILED = 7;
    // 退出游戏成功8
    public static final int EXIT_SUCCESS = 8;
    // 退出游戏失败9
    public static final int EXIT_FAILED = 9;
    // 检测网络可用10
    public static final int CHECK_NET_SUCCESS = 10;
    // 检测网络不可用11
    public static final int CHECK_NET_FAILED = 11;
    // 分享成功12
    public static final int SHARE_SUCCESS = 12;
    // 分享失败13
    public static final int SHARE_FAILED = 13;
    // 特殊功能执行成功14
    public static final int SPECIAL_SUCCESS = 14;
    // 特殊功能执行失败15
    public static final int SPECIAL_FAILED = 15;
    // 翻译成功16
    public static final int TRANSLATE_SUCCESS = 16;
    // 翻译错误17
    public static final int TRANSLATE_FAILED = 17;
    // 初始化成功18
    public static final int INIT_SUCCESS = 18;
    // 初始化失败19
    public static final int INIT_FAILED = 19;
    // 获取实名认证信息成功20
    public static final int QUERY_REAL_NAME_SCUCESS = 20;
    // 获取实名认证信息失败21
    public static final int QUERY_REAL_NAME_FAILED = 21;
    // 初始化未完成22
    public static final int INIT_UNINIT = 22;
    // 未登录23
    public static final int LOGIN_UNLOGIN = 23;
    // 没有网络24
    public static final int NO_NETWORK = 24;
    // 绑定成功25
    public static final int BIND_SUCCESS = 25;
    // 绑定失败26
    public static final int BIND_FAILED = 26;
    // 解绑成功27
    public static final int UNBIND_SUCCESS = 27;
    // 解绑失败28
    public static final int UNBIND_FAILED = 28;
    // 隐私同意29
    public static final int AGREEMENT_ACCEPT = 29;
    // 隐私拒绝30
    public static final int AGREEMENT_REJECT = 30;
    // 设备权限同意31
    public static final int PERMISSION_ACCEPT = 31;
    // 设备权限拒绝32
    public static final int PERMISSION_REJECT = 32;

    // 图片裁剪成功 33
    public static final int CROP_SUCCESS = 33;
    // 图片裁剪失败 34
    public static final int CROP_FAILED = 34;
    // 图片裁剪取消 35
    public static final int CROP_CANCEL = 35;


    // 广告加载失败36
    public static final int ADCODE_LOAD_FAILED = 36;
    // 广告加载超时37
    public static final int ADCODE_LOAD_TIMEOUT = 37;
    // 广告加载错误38
    public static final int ADCODE_LOAD_ERROR = 38;
    // 广告视频加载错误39
    public static final int ADCODE_LOAD_VIDEO_ERROR = 39;
    // 广告展示失败40
    public static final int ADCODE_SHOW_ERROR = 40;

    // 生成签名成功41
    public static final int GEN_PERAMBLE_CODE_SUCCESS = 41;
    // 生成签名失败42
    public static final int GEN_PERAMBLE_CODE_FAILED = 42;
    // 生成设备id成功43
    public static final int GEN_DEVICE_ADID_SUCCESS = 43;
    // 生成设备id失败44
    public static final int GEN_DEVICE_ADID_FAILED = 44;
    // 获取设备唯一id成功45
    public static final int GEN_DEVICE_GAID_SUCCESS = 45;
    // 获取設備唯一id失敗46
    public static final int GEN_DEVICE_GAID_FAILED = 46;
    // 加载服务器组成功47
    public static final int LOAD_SERVER_GROUP_SUCCESS = 47;
    // 加载服务器组失败48
    public static final int LOAD_SERVER_GROUP_FAILED = 48;
    // 加载服务器列表成功49
    public static final int LOAD_SERVERS_SUCCESS = 49;
    // 加载服务器列表失败50
    public static final int LOAD_SERVERS_FAILED = 50;
    // 加载推荐服成功51
    public static final int LOAD_RECOMMEND_SERVER_SUCCESS = 51;
    // 加载推荐服失败52
    public static final int LOAD_RECOMMEND_SERVER__FAILED = 52;
    // 加载默认服成功53
    public static final int LOAD_DEFAULT_SERVER_SUCCESS = 53;
    // 加载默认服失败54
    public static final int LOAD_DEFAULT_SERVER_FAILED = 54;
    // 加载上次登录服成功55
    public static final int LOAD_LAST_SERVER_SUCCESS = 55;
    // 加载上次登录服失败56
    public static final int LOAD_LAST_SERVER_FAILED = 56;
    // 加载广告成功57
    public static final int LOAD_ADS_SUCCESS = 57;
    // 广告显示成功58
    public static final int SHOW_ADS_SUCCESS = 58;
    // 广告显示点击59
    public static final int ADS_CLICKED = 59;
    // 广告显示关闭60
    public static final int ADS_CLOSE = 60;
    // 广告跳过61
    public static final int ADS_SKIP = 61;
    // 广告观看成功奖励62
    public static final int ADS_REWARD = 62;
    // 接收活动网页返回类型成功63
    public static final int RECEIVER_WEB_RESULT_SUCCESS = 63;
    // 获取设备信息成功81
    public static final int GET_DEVICE_SUCCESS = 81;
    // 获取渠道信息成功64
    public static final int GET_CHANNEL_SUCCESS = 64;
    // 反沉迷65
    public static final int ANTIADDICTION_SHOW = 65;
    // 推送通知成功66
    public static final int PUSH_NOTIFY_RESULT_SUCCESS = 66;
    // 推送通知失败67
    public static final int PUSH_NOTIFY_RESULT_FAILED = 67;
    // 推送通知点击68
    public static final int PUSH_NOTIFY_CLICK_RESULT_SUCCESS = 68;
    // 推送通知点击失败69
    public static final int PUSH_NOTIFY_CLICK_RESULT_FAILED = 69;
    // 推送Token成功70
    public static final int PUSH_TOKEN_SUCCESS = 70;
    // 推送Token失败71
    public static final int PUSH_TOKEN_FAILED = 71;
    // 显示评价成功72
    public static final int SHOW_EVALUATE_SUCCESS = 72;
    // 显示评价失败73
    public static final int SHOW_EVALUATE_FAILED = 73;
    // 截图成功74
    public static final int SCREENSHOT_SUCCESS = 74;
    // 截图失败75
    public static final int SCREENSHOT_FAILED = 75;
    // 获取IP成功76
    public static final int GS_GET_CLIENT_IP_INFO_SUCCESS = 76;
    // 获取IP失败77
    public static final int GS_GET_CLIENT_IP_INFO_FAILED = 77;
    // 保存图片成功78
    public static final int GS_SAVE_PIC_SUCCESS = 78;
    // 保存图片失败79
    public static final int GS_SAVE_PIC_FAILED = 79;
    // 判断是否打开通知权限80
    public static final int PUSH_IS_NOTIFICATION_ENABLED = 80;

    // 请求超时10001
    public static final int SDK_NETWORK_TIME_OUT = 10001;

    // 业务取消及未提供接口相关的错误码
    /**
     * 登录取消
     */
    public static final int LOGIN_CANCEL = 111;

    /**
     * 支付取消
     */
    public static final int PAY_CANCEL = 311;

    /**
     * 注销取消
     */
    public static final int LOGOUT_CANCEL = 511;

    /**
     * 切号取消
     */
    public static final int SWITCH_CANCEL = 711;

    /**
     * 切号时游戏未提供切号接口
     */
    public static final int SWITCH_WITHOUT_CHANNEL = 712;

    /**
     * 退出取消
     */
    public static final int EXIT_CANCEL = 911;

    /**
     * 退出时游戏未提供退出接口
     */
    public static final int EXIT_WITHOUT_CHANNEL = 912;

    /**
     * 分享取消
     */
    public static final int SHARE_CANCEL = 1311;

    /**
     * 分享渠道关闭分享页面
     */
    public static final int SHARE_VIEW_CLOSE = 1312;

    /**
     * 分享平台应用未安装
     */
    public static final int SHARE_PLATFORM_APP_UNINSTALL = 1313;

    /**
     * 翻译取消
     */
    public static final int TRANSLATE_CANCEL = 1711;

    /**
     * 初始化取消
     */
    public static final int INIT_CANCEL = 1911;

    /**
     * 获取实名认证信息取消
     */
    public static final int QUERY_REAL_NAME_CANCEL = 2111;

    /**
     * 绑定渠道账号取消
     */
    public static final int BIND_CANCEL = 2611;

    /**
     * 绑定时游戏未提供绑定渠道账号接口
     */
    public static final int BIND_WITHOUT_CHANNEL = 2612;

    /**
     * 解绑渠道账号取消
     */
    public static final int UNBIND_CANCEL = 2811;

    /**
     * 支付 - 查询成功
     */
    public static final int PAY_QUERY_SUCCESS = 2048;

    /**
     * 支付 - 查询失败
     */
    public static final int PAY_QUERY_FAILED = 4096;



    // 未支持错误码
    public static final int UN_SUPPORT = 9999;

}
