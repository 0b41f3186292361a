/*
 * Stand-in for the store channel SDK (sign-in and billing are not rebuilt):  the base of an app's event receiver,
 * whose @Subscribe methods get the channel's events.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
