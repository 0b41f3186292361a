/*
 * Stand-in for the store channel SDK (sign-in and billing are not rebuilt):  thrown by the channel SDK's calls.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
