package com.fenletix.agreement;

/**
 * 隐私保护相关常量数据
 */
public class Constants {

    // sp存储，是否同意当前版本协议 true 表示用户已经同意当前版本协议
    public static final String AGREEMENT_STATE = "agreement_state";

    // sp存储，当前版本隐私协议信息
    public static final String SERVER_AGREEMENT_DATA = "server_agreement_data";

    // sp存储，本地版本隐私协议信息，与服务器版本比较，进行版本信息更新
    public static final String LOCAL_AGREEMENT_VERSION = "local_agreement_version";

    // sp存储，上次检测隐私协议时间
    public static final String AGREEMENT_LAST_CHECK_TIME = "agreement_last_check_time";

    // 隐私保护配置SDK版本
    public static final String AGREEMENT_SDK_VERSION = "2.16.3";

    // sp存储，缓存的隐私协议行为日志
    public static final String AGREEMENT_ACTION_INFO = "agreement_action_info";

}
