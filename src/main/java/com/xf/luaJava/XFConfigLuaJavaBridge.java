/*
 * Static methods that forward to the XFConfigManager singleton: three read the channel ID, package
 * type and login type, and one passes a frame value to it.
 */
package com.xf.luaJava;

import com.xf.XFConfigManager;

public class XFConfigLuaJavaBridge {
    // 获取渠道ID
    public static String getChannelID() {
    	return XFConfigManager.getInstance().getChannelID();
	}
    // 获取包类型
    public static String getPackageType() {
    	return XFConfigManager.getInstance().getPackageType();
	}
    // 获取登陆类型
    public static String getLoginType() {
    	return XFConfigManager.getInstance().getLoginType();
	}
    // 设置画面框架
    public static void setFrame(String frame) {
    	XFConfigManager.getInstance().setFrame(frame);
	}
}
