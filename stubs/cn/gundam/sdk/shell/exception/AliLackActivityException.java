/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not rebuilt.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
