/*
 * Contract for the SDK plugin that XFGame.Init gives to XFLuaJavaThreadSafer: the on* methods
 * follow the host activity's callbacks, and each sdk* method takes one request from Lua, whose
 * text argument, in the tests, is fields joined by |.
 */
package com.xf.Plugins.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Lifecycle hooks mirror the activity's, and each SDK call carries the Lua function to answer.
 */
public interface XFSdkDelegate {
	public void onCreate(Context ctx);
	public void onStart();
	public void onStop();
	public void onResume();
	public void onPause();
	public void onDestroy();
	public void onRestart();
	public void onNewIntent(Intent intent);
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void sdkInit(int handlerIndex);
	public void sdkLogin(int handlerIndex, String cpInfo);
	public void sdkLogout(int handlerIndex);
	public void sdkPay(int handlerIndex, String payInfo);
	public void sdkExit(int handlerIndex);
	public void sdkMiscellany(int handlerIndex, String miscellanyInfo);
}
