/*
 * Message codes that the Lua bridge puts in Message.what and that XFLuaJavaThreadSafer switches on
 * to pick a delegate call.
 */
package com.xf.define;

/**
 * Codes 1000 to 1100 go to the SDK delegate and 2000 to 2006 to the tracking delegate.
 */
public class XFMsgHandlerDefine {
	public static final int SDK_INIT_MESSAGE = 1000;
	public static final int SDK_LOGIN_MESSAGE = 1001;
	public static final int SDK_LOGOUT_MESSAGE = 1002;
	public static final int SDK_PAY_MESSAGE = 1003;
	public static final int SDK_EXIT_MESSAGE = 1004;
	/**
	 * The SDK range has a gap: only 1000 to 1004 and 1100 are defined, and any other code between
	 * them matches no case.
	 */
	public static final int SDK_MISCELLANY_MESSAGE = 1100;
	public static final int TRACKING_ONREGIST = 2000;
	public static final int TRACKING_ONLOGIN = 2001;
	public static final int TRACKING_ONCREATEROLE = 2002;
	public static final int TRACKING_ONPAY = 2003;
	public static final int TRACKING_ONCUSTOMEVENT = 2004;
	public static final int TRACKING_ONPAYSUCCESS = 2005;
	public static final int TRACKING_ONLVUP  = 2006;

}
