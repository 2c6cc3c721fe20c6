/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not rebuilt.
 */
package cn.gundam.sdk.shell.even;

/**
 * Base of a receiver given to UCGameSdk.registerSDKEventReceiver; its @Subscribe methods get the events.
 */
public abstract class SDKEventReceiver {
}
