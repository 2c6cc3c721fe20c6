/*
 * Defines the contract for a tracking plugin: lifecycle hooks that mirror the activity callbacks,
 * plus event reports for login, registration, payment, role creation, level-up and custom events,
 * each taking one string message.
 */
package com.xf.Plugins.tacking;

import android.content.Context;
import android.content.Intent;

public interface XFTrackingDelegate {
	public void onCreate(Context ctx);
	public void onStart();
	public void onStop();
	public void onResume();
	public void onPause();
	public void onDestroy();
	public void onRestart();
	public void onNewIntent(Intent intent);
	
	public void onLogin(String msg);
	public void onPaySuccess(String msg);
	public void onRegister(String msg);
	public void onPay(String msg);
	public void onCreateRole(String msg);
	public void onLvUp(String msg);
	public void onCustEvent(String msg);
}
