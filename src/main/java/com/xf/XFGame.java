/*
 * Sets up the app's shared state once at startup: preferences first, then xfConfig.ini, then the
 * two plugin delegates on the XFLuaJavaThreadSafer singleton.
 */
package com.xf;

import android.app.Activity;

import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.Plugins.tacking.XFTrackingDelegate;
import com.xf.common.sp.SpUtil;
import com.xf.luaJava.XFLuaJavaThreadSafer;

/**
 * Runs on the UI thread, so the XFLuaJavaThreadSafer singleton, a Handler, is made there.
 */
public class XFGame {
	public static void Init(Activity activity, XFSdkDelegate sdkDelegate, XFTrackingDelegate trackingDelegate) {
		// Comes first because SpUtil.getInstance returns null until init has run.
		SpUtil.init(activity);
		// The delegates read xfConfig.ini's [Plugin] section, so the config is loaded first.
		XFConfigManager.getInstance().loadConfig(activity);
		XFLuaJavaThreadSafer.getInstance().setXFSdkDelegate(sdkDelegate);
		XFLuaJavaThreadSafer.getInstance().setXFTrackingDelegate(trackingDelegate);
	}
}
