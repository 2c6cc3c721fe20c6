/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not rebuilt.
 */
package cn.gundam.sdk.shell.param;

import java.util.TreeMap;

/**
 * The named values of one SDK call; sorted, so that a logged call reads the same each time.
 */
public class SDKParams extends TreeMap<String, Object> {
}
