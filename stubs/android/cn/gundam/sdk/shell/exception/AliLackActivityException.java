/*
 * Stand-in for the store channel SDK (sign-in and billing are not rebuilt):  thrown by the channel SDK's calls.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
