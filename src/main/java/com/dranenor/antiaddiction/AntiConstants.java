/*
 * Holds compile-time constants shared across the anti-addiction code: a version and prefix
 * strings, two sets of small integer codes, network and result codes, event type strings and
 * statistics event names. Each is a static final primitive or String set to a constant, so the
 * compiler inlines the value into every class that reads it. A changed value therefore only
 * reaches those classes once they are recompiled. ActionEventManager takes its three type strings
 * and its callback code from here.
 */
package com.dranenor.antiaddiction;

public class AntiConstants {

  /**
   * Changing this string alone does not update already compiled readers, since the literal is
   * copied into them.
   */
  public static final String SDK_VERSION = "2.17.2";
  /**
   * Already ends with the scheme separator, so a host string can be appended directly with no
   * slash in between.
   */
  public static final String HTTPS = "https://";
  public static final String LOG_TA = "anti_sdk";

  /**
   * Twelve consecutive codes, 1 through 12, where each name's suffix equals its value. A received
   * int outside 1 to 12 matches none of them.
   */
  public static final int GS_ANTIA_ADDICTION1 = 1;
  public static final int GS_ANTIA_ADDICTION2 = 2;
  public static final int GS_ANTIA_ADDICTION3 = 3;
  public static final int GS_ANTIA_ADDICTION4 = 4;
  public static final int GS_ANTIA_ADDICTION5 = 5;
  public static final int GS_ANTIA_ADDICTION6 = 6;
  public static final int GS_ANTIA_ADDICTION7 = 7;
  public static final int GS_ANTIA_ADDICTION8 = 8;
  public static final int GS_ANTIA_ADDICTION9 = 9;
  public static final int GS_ANTIA_ADDICTION10 = 10;
  public static final int GS_ANTIA_ADDICTION11 = 11;
  public static final int GS_ANTIA_ADDICTION12 = 12;

  /**
   * A separate code set whose values 1 to 4 coincide with GS_ANTIA_ADDICTION1 to 4, so an int
   * alone cannot tell which set it belongs to; the set must come from context. The values also do
   * not follow the numeric order in the names: BELOW_TWELVE is 4, after BELOW_EIGHTEEN at 3.
   * Comparing these codes with < or > therefore does not compare those numbers.
   */
  public static final int GS_ANTIA_PAY_BELOW_EIGHT = 1;
  public static final int GS_ANTIA_PAY_BELOW_SIXTEEN = 2;
  public static final int GS_ANTIA_PAY_BELOW_EIGHTEEN = 3;
  public static final int GS_ANTIA_PAY_BELOW_TWELVE = 4;

  /**
   * Codes in the 900 range stay apart from the 1000-range results below and from ACTION_EVENT_CODE
   * at 4000. A single int can therefore be matched against all of them without two names sharing a
   * value.
   */
  public static final int OKHTTP_NET_SUCCESS = 900;
  /**
   * Kept distinct from 902 so a switch on the code can tell these two failure names apart.
   */
  public static final int OKHTTP_NET_FAILED = 901;
  public static final int OKHTTP_BODY_PARSE_JSON_FAILED = 902;

  // 防沉迷结果码
  public static final int ANTI_SUCCESS = 1000;  // 成功
  /**
   * 1000 to 1003 are consecutive, so a switch over these four names covers the whole range. Any
   * other int falls outside it.
   */
  public static final int ANTI_SWITCH_ACCOUNT = 1001;  // 切换账号
  public static final int ANTI_EXIT_GAME = 1002;  // 退出游戏
  public static final int ANTI_LOGOUT = 1003;  // 注销账号

  // 统一事件classType
  public static final String ACTION_EVENT_TYPE_BASE  = "base";
  /**
   * sendAccountEvent in ActionEventManager passes this as the type, so the event JSON carries
   * exactly this lowercase string.
   */
  public static final String ACTION_EVENT_TYPE_ACCOUNT  = "account";
  /**
   * Used by sendPayEvent. Together with "base" and "account", these are the only three type values
   * ActionEventManager ever sets.
   */
  public static final String ACTION_EVENT_TYPE_PAY  = "pay";

  // 统一事件errorcode
  public static final int ACTION_EVENT_CODE  = 4000;

  //防沉迷制作的统计事件埋点
  //充值弹窗显示
  public final static String EVENT_LAW_ADDICTION_WINDOW_PAY_SHOW="event_law_addiction_window_pay_show";
  //充值弹窗的关闭
  public final static String EVENT_LAW_ADDICTION_WINDOW_PAY_SHUT="event_law_addiction_window_pay_shut";
  //充值弹窗中“知道了”按钮的点击行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_PAY_LEARNED_CLICK="event_law_addiction_window_pay_learned_click";


  //eightminor弹窗弹出行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_EIGHTMINOR_SHOW="event_law_addiction_window_eightminor_show";
  //eightminor弹窗关闭行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_EIGHTMINOR_SHUT="event_law_addiction_window_eightminor_shut";
  //eightminor弹窗中“知道了”按钮的点击行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_EIGHTMINOR_LEARNED_CLICK="event_law_addiction_window_eightminor_learned_click";


  //sixteenminor弹窗弹出行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_SIXTEENMINOR_SHOW="event_law_addiction_window_sixteenminor_show";
  //sixteenminor弹窗关闭行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_SIXTEENMINOR_SHUT="event_law_addiction_window_sixteenminor_shut";
  //sixteenminor弹窗“知道了”按钮点击行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_SIXTEENMINOR_LEARNED_CLICK="event_law_addiction_window_sixteenminor_learned_click";


  //twelveminor弹窗弹出行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_TWELVEMINOR_SHOW="event_law_addiction_window_twelveminor_show";
  //twelveminor弹窗关闭行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_TWELVEMINOR_SHUT="event_law_addiction_window_twelveminor_shut";
  //twelveminor弹窗“知道了”按钮点击行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_TWELVEMINOR_LEARNED_CLICK="event_law_addiction_window_twelveminor_learned_click";


  //eighteenminor弹窗弹出行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_EIGHTEEN_MINOR_SHOW="event_law_addiction_window_eighteenminor_show";
  //eighteenminor弹窗关闭行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_EIGHTEEN_MINOR_SHUT="event_law_addiction_window_eighteenminor_shut";
  //eighteenminor弹窗“知道了”按钮点击行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_EIGHTEEN_MINOR_LEARNED_CLICK="event_law_addiction_window_eighteenminor_learned_click";


  //twelveminor提示弹窗显示
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_TWELVEMINOR_SHOW="event_law_addiction_prompt_window_twelveminor_show";
  //twelveminor提示弹窗的关闭
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_TWELVEMINOR_SHUT="event_law_addiction_prompt_window_twelveminor_shut";
  //twelveminor提示弹窗中“知道了”按钮的点击行为
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_TWELVEMINOR_LEARNED_CLICK="event_law_addiction_prompt_window_twelveminor_learned_click";

  //eightminor提示弹窗显示
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_EIGHTMINOR_SHOW="event_law_addiction_prompt_window_eightminor_show";
  //eightminor提示弹窗的关闭
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_EIGHTMINOR_SHUT="event_law_addiction_prompt_window_eightminor_shut";
  //eightminor提示弹窗中“知道了”按钮的点击行为
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_EIGHTMINOR_LEARNED_CLICK="event_law_addiction_prompt_window_eightminor_learned_click";


  //sixteenminor提示弹窗弹出行为
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_SIXTEENMINOR_SHOW="event_law_addiction_prompt_window_sixteenminor_show";
  //sixteenminor提示弹窗关闭行为
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_SIXTEENMINOR_SHUT="event_law_addiction_prompt_window_sixteenminor_shut";
  //sixteenminor提示弹窗“知道了”按钮点击行为
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_SIXTEENMINOR_LEARNED_CLICK="event_law_addiction_prompt_window_sixteenminor_learned_click";


  //eighteenminor提示弹窗弹出行为
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_EIGHTEENMINOR_SHOW="event_law_addiction_prompt_window_eighteenminor_show";
  //eighteenminor提示弹窗关闭行为
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_EIGHTEENMINOR_SHUT="event_law_addiction_prompt_window_eighteenminor_shut";
  //eighteenminor提示弹窗“知道了”按钮点击行为
  public final static String EVENT_LAW_ADDICTION_PROMPT_WINDOW_EIGHTEENMINOR_LEARNED_CLICK="event_law_addiction_prompt_window_eighteenminor_learned_click";

  //用户时长弹窗弹出行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_PLAYTIME_SHOW="event_law_addiction_window_playtime_show";
  //用户时长弹窗关闭行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_PLAYTIME_SHUT="event_law_addiction_window_playtime_shut";

  //游戏时长用尽提示弹出行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_PLAYTIMEOVER_SHOW="event_law_addiction_window_playtimeover_show";
  //游戏时长用尽提示关闭行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_PLAYTIMEOVER_SHUT="event_law_addiction_window_playtimeover_shut";

  //游戏时长累计toast提示弹出行为
  public final static String EVENT_LAW_ADDICTION_TOAST_INPLAY_TIME_SHOW="event_law_addiction_toast_inplaytime_show";
  //游戏时长累计提示弹窗的弹出行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_INPLAYTIME_SHOW="event_law_addiction_window_inplaytime_show";
  //游戏时长累计提示弹窗关闭行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_INPLAYTIME_SHUT="event_law_addiction_window_inplaytime_shut";
  //游戏时长累计提示弹窗“知道了”按钮点击行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_INPLAYTIME_LEARNED_CLICK="event_law_addiction_window_inplaytime_learned_click";

  //退出游戏按钮点击行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_QUIT_CLICK="event_law_addiction_window_quit_click";
  //“知道了”按钮点击行为
  public final static String EVENT_LAW_ADDICTION_WINDOW_LEARNED_CLICK="event_law_addiction_window_learned_click";

  //用户调用public的api接口
  public final static String EVENT_LAW_ADDICTION_API_CALL="event_law_addiction_api_call";

  //游戏内弹出未成年防沉迷弹窗
  public final static String EVENT_LAW_ADDICTION_WINDOW_MINOR_SHOW="event_law_addiction_window_minor_show";
  //点击游戏内未成年防沉迷弹窗的关闭按钮
  public final static String EVENT_LAW_ADDICTION_WINDOW_MINOR_SHUT="event_law_addiction_window_minor_shut";
  //点击游戏内未成年防沉迷弹窗的“知道了”按钮
  public final static String EVENT_LAW_ADDICTION_WINDOW_MINOR_LEARNED_CLICK="event_law_addiction_window_minor_learned_click";
}
