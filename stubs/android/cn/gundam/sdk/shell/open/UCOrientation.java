/*
 * Stand-in for the store channel SDK (sign-in and billing are not rebuilt):  the game's screen orientation.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
