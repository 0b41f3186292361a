/*
 * Stand-in for the store channel SDK (sign-in and billing are not rebuilt):  the parameters of a channel call.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
