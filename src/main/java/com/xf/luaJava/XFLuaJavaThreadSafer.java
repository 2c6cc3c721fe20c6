/*
 * Singleton Android Handler that receives messages sent by XFSdkLuaJavaBridge and dispatches them
 * by Message.what to an SDK delegate or a tracking delegate on the handler's looper thread.
 * Delegates are registered first through the setters, which accept one only if the matching plugin
 * entry in XFConfigManager is non-empty. The remaining methods work the other way round, running
 * Lua callbacks on the Cocos2d-x GL thread. The no-argument Handler constructor binds the instance
 * to the looper of the thread that first calls getInstance, and again after destroy().
 */
package com.xf.luaJava;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.Plugins.tacking.XFTrackingDelegate;
import com.xf.XFConfigManager;
import com.xf.define.XFMsgHandlerDefine;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class XFLuaJavaThreadSafer extends Handler {

	private static XFLuaJavaThreadSafer sLuaJavaThreadSafer = null;
	private XFSdkDelegate mXFSdkDelegate;
	private XFTrackingDelegate mXFTrackingDelegate;

	private XFLuaJavaThreadSafer() {

	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized XFLuaJavaThreadSafer getInstance() {
		if (sLuaJavaThreadSafer == null) {
			sLuaJavaThreadSafer = new XFLuaJavaThreadSafer();
		}
		return sLuaJavaThreadSafer;
	}

	public void setXFSdkDelegate(XFSdkDelegate sdkDelegate) {
		String sdkValue = XFConfigManager.getInstance().getPlugins()
				.get("XF_SDK");
		// When the entry is empty the delegate is ignored and the field keeps its previous value.
		if (!sdkValue.equals("")) {
			mXFSdkDelegate = sdkDelegate;
		} else {
			Log.e("XFLuaJavaThreadSafer", "check xfConfig.ini if XF_SDK has been set");
		}

	}

	public void setXFTrackingDelegate(XFTrackingDelegate trackDelegate) {
		String trackValue = XFConfigManager.getInstance().getPlugins()
				.get("XF_TRACKING");
		if (!trackValue.equals("")) {
			mXFTrackingDelegate = trackDelegate;
		} else {
			Log.e("XFLuaJavaThreadSafer",
					"check xfConfig.ini if XF_TRACKING has been set");
		}
	}

	public void handleMessage(Message msg) {
		Bundle luaBundle = msg.getData();
		int luaFunc = luaBundle.getInt("MSG_BUNDLE_LUA_FUNC");
		String param = luaBundle.getString("MSG_BUNDLE_PARAM");

		// Every message, tracking codes included, is dropped while no SDK delegate is set.
		if (this.mXFSdkDelegate == null) {
			Log.e("XFLuaJavaThreadSafer",
					"must setSdkDelegate before call sendmessage");
			return;
		}
		// Both switches see every message; a code matches a case in at most one of them.
		switch (msg.what) {
		case XFMsgHandlerDefine.SDK_INIT_MESSAGE:
			this.mXFSdkDelegate.sdkInit(luaFunc);
			break;
		case XFMsgHandlerDefine.SDK_LOGIN_MESSAGE:
			this.mXFSdkDelegate.sdkLogin(luaFunc, param);
			break;
		case XFMsgHandlerDefine.SDK_LOGOUT_MESSAGE:
			this.mXFSdkDelegate.sdkLogout(luaFunc);
			break;
		case XFMsgHandlerDefine.SDK_PAY_MESSAGE:
			this.mXFSdkDelegate.sdkPay(luaFunc, param);
			break;
		case XFMsgHandlerDefine.SDK_EXIT_MESSAGE:
			this.mXFSdkDelegate.sdkExit(luaFunc);
			break;
		case XFMsgHandlerDefine.SDK_MISCELLANY_MESSAGE:
			this.mXFSdkDelegate.sdkMiscellany(luaFunc, param);
			break;
		default:
			break;
		}

		// By this point an SDK message has already been handled, so for it a missing tracking
		// delegate only produces the log.
		if (this.mXFTrackingDelegate == null) {
			Log.e("XFLuaJavaThreadSafer", "must setTrackDelegate  before call sendmessage");
			return;
		}
		switch (msg.what) {
		case XFMsgHandlerDefine.TRACKING_ONREGIST:
			this.mXFTrackingDelegate.onRegister(param);
			break;
		case XFMsgHandlerDefine.TRACKING_ONLOGIN:
			this.mXFTrackingDelegate.onLogin(param);
			break;
		case XFMsgHandlerDefine.TRACKING_ONCREATEROLE:
			this.mXFTrackingDelegate.onCreateRole(param);
			break;
		case XFMsgHandlerDefine.TRACKING_ONPAY:
			this.mXFTrackingDelegate.onPay(param);
			break;
		case XFMsgHandlerDefine.TRACKING_ONCUSTOMEVENT:
			this.mXFTrackingDelegate.onCustEvent(param);
			break;
		case XFMsgHandlerDefine.TRACKING_ONPAYSUCCESS:
			this.mXFTrackingDelegate.onPaySuccess(param);
			break;
		case XFMsgHandlerDefine.TRACKING_ONLVUP:
			this.mXFTrackingDelegate.onLvUp(param);
			break;
		default:
			break;
		}

	}

	public void callLuaFunctionWithString(Activity activity,
			final int luaFunc, final String param) {
		// The activity must be a Cocos2dxActivity, or the cast throws ClassCastException.
		Cocos2dxActivity actv = (Cocos2dxActivity) activity;
		actv.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The handle is released right after the call, so a handle passed here must not be
				// used again afterwards.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, param);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			}
		});

	}

	public void callLuaGlobalFunctionWithString(Activity activity,
			final String luaFunc, final String param) {
		Cocos2dxActivity actv = (Cocos2dxActivity) activity;
		actv.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// A global function is looked up by name, so there is no handle to release.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunc,
						param);
			}
		});
	}

	public void releaseLuaFunction(Activity activity, final int luaFunc) {
		Cocos2dxActivity actv = (Cocos2dxActivity) activity;
		actv.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			}
		});
	}

	public static void destroy() {
		// The next getInstance creates a fresh instance with no delegates set.
		sLuaJavaThreadSafer = null;
	}

}
